/*
 * Turns text into a square barcode bitmap, drawing black modules on white. The constructor fixes
 * the format and the contents, and encodeAsBitmap then encodes the contents with zxing and copies
 * the resulting matrix into pixels.
 */
package com.zenvalor.mealf2019.utils;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a square barcode bitmap (black modules on white) with zxing.
 */
public class QRCodeEncoder {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static final String TEXT_TYPE = "TEXT_TYPE";

    private int dimension;
    private String contents;
    private BarcodeFormat format;

    /** bundle carries structured data for other content types; "TEXT_TYPE" encodes data as it is. */
    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.dimension = dimension;
        // Stays QR_CODE when format is null or names no BarcodeFormat constant.
        this.format = BarcodeFormat.QR_CODE;
        if (format != null) {
            try {
                this.format = BarcodeFormat.valueOf(format);
            } catch (IllegalArgumentException e) {
                XPLog.d("QRCodeEncoder: unknown format " + format);
            }
        }
        // Contents stay null for any other type, or for null or empty data, and encodeAsBitmap
        // then returns null.
        if (TEXT_TYPE.equals(type) && data != null && data.length() > 0) {
            contents = data;
        }
    }

    /** Returns null when there is nothing to encode. */
    public Bitmap encodeAsBitmap() throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // A character-set hint is passed only when some character lies above 0xFF. For example,
        // text with "é" (0xE9) goes without a hint, while "€" (0x20AC) adds UTF-8.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        BitMatrix result;
        try {
            // The same dimension is requested for width and height. The bitmap takes the size of
            // the matrix zxing returns.
            result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException iae) {
            // unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are stored row by row, so (x, y) sits at y * width + x; with width 200, the point
        // (3, 2) is index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
