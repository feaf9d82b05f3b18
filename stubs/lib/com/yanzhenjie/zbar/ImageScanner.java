// Stand-in for zbar's ImageScanner at run time (the real one needs its native library): decodes frames with zxing.
package com.yanzhenjie.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {

    // zbar config ids (Config.ENABLE, Config.X_DENSITY, Config.Y_DENSITY)
    private static final int ENABLE = 0;
    private static final int X_DENSITY = 256;
    private static final int Y_DENSITY = 257;

    /** zxing format -> zbar symbol type, for the symbologies both read. */
    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<>(BarcodeFormat.class);

    static {
        // Only these symbologies can ever be reported in this stub; zbar's other symbol types
        // never show up.
        TYPES.put(BarcodeFormat.EAN_8, Symbol.EAN8);
        TYPES.put(BarcodeFormat.UPC_E, Symbol.UPCE);
        TYPES.put(BarcodeFormat.UPC_A, Symbol.UPCA);
        TYPES.put(BarcodeFormat.EAN_13, Symbol.EAN13);
        TYPES.put(BarcodeFormat.ITF, Symbol.I25);
        TYPES.put(BarcodeFormat.RSS_14, Symbol.DATABAR);
        TYPES.put(BarcodeFormat.RSS_EXPANDED, Symbol.DATABAR_EXP);
        TYPES.put(BarcodeFormat.CODABAR, Symbol.CODABAR);
        TYPES.put(BarcodeFormat.CODE_39, Symbol.CODE39);
        TYPES.put(BarcodeFormat.PDF_417, Symbol.PDF417);
        TYPES.put(BarcodeFormat.QR_CODE, Symbol.QRCODE);
        TYPES.put(BarcodeFormat.CODE_93, Symbol.CODE93);
        TYPES.put(BarcodeFormat.CODE_128, Symbol.CODE128);
    }

    /** Settings by (symbology << 16 | config); symbology 0 stands for all. */
    private final Map<Integer, Integer> config = new HashMap<>();
    private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

    public ImageScanner() {
    }

    public void setConfig(int symbology, int config, int value) throws IllegalArgumentException {
        // Any symbology, setting and value is stored without checks in this stub, whereas zbar can
        // reject settings with IllegalArgumentException.
        this.config.put(symbology << 16 | config, value);
    }

    public SymbolSet getResults() {
        return results;
    }

    /** Scans a Y800/GREY frame; returns the number of symbols found, 0 for none, -1 on error. */
    public int scanImage(Image image) {
        results = new SymbolSet(Collections.<Symbol>emptyList());
        if (!"Y800".equals(image.format) && !"GREY".equals(image.format)) {
            return -1;
        }
        if (image.data == null || image.data.length < image.width * image.height) {
            return -1;
        }
        // A density of 0 in both directions turns scanning off.
        if (setting(0, X_DENSITY, 1) == 0 && setting(0, Y_DENSITY, 1) == 0) {
            return 0;
        }
        // Densities other than 0 change nothing in this stub and per-symbology densities are never
        // read; in zbar, a density of n scans every nth line.
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (Map.Entry<BarcodeFormat, Integer> e : TYPES.entrySet()) {
            if (setting(e.getValue(), ENABLE, setting(0, ENABLE, 1)) != 0) {
                formats.add(e.getKey());
            }
        }
        if (formats.isEmpty()) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        List<Symbol> found = new ArrayList<>();
        try {
            Result[] decoded = new GenericMultipleBarcodeReader(reader)
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Result r : decoded) {
                Integer type = TYPES.get(r.getBarcodeFormat());
                if (type != null) {
                    found.add(new Symbol(type, r.getText()));
                }
            }
        } catch (NotFoundException e) {
            return 0;
        }
        results = new SymbolSet(found);
        return found.size();
    }

    private int setting(int symbology, int config, int fallback) {
        Integer v = this.config.get(symbology << 16 | config);
        return v == null ? fallback : v;
    }
}
