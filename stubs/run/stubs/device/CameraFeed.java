// Stand-in for the camera: hands a scanning screen a preview frame of a badge that shows the given text as a QR code and a barcode.
package stubs.device;

import android.app.Activity;
import android.hardware.Camera;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import java.lang.reflect.Field;

final class CameraFeed {
    private CameraFeed() {
    }

    /** Finds the screen's camera and preview callback and delivers one frame; false when it has none. */
    static boolean feed(Activity a, String text) {
        if (a == null) return false;
        try {
            Camera camera = null;
            Camera.PreviewCallback cb = null;
            for (Class<?> c = a.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    f.setAccessible(true);
                    Object v = f.get(a);
                    if (v instanceof Camera && camera == null) camera = (Camera) v;
                    if (v instanceof Camera.PreviewCallback && cb == null) cb = (Camera.PreviewCallback) v;
                }
            }
            if (camera == null || cb == null) return false;
            Camera.Parameters p = camera.getParameters();
            p.setPreviewSize(480, 480);
            camera.setParameters(p);
            cb.onPreviewFrame(frame(text, 480, 480), camera);
            return true;
        } catch (Exception e) {
            System.out.println("camera feed failed: " + e);
            return false;
        }
    }

    /** An NV21 frame of a badge: the luminance plane holds the text as a QR code and, below it, as a Code 39 barcode, black on white. */
    static byte[] frame(String text, int w, int h) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h / 2, h / 2);
        BitMatrix bar = null;
        // Only text in Code 39's own character set gets a barcode; zxing's writer would otherwise encode it in
        // full-ASCII form, which zbar reads back raw (e.g. "B1004/Z/DL+I+N+A"). Other text: the QR code only.
        if (text.matches("[0-9A-Z .$/+%-]+")) {
            bar = new Code39Writer().encode(text, BarcodeFormat.CODE_39, w - 40, h / 3);
        }
        byte[] data = new byte[w * h * 3 / 2];
        int left = (w - m.getWidth()) / 2, top = h / 2 + 20;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int mx = x - left, bx = x - 20, by = y - top;
                boolean dark = mx >= 0 && mx < m.getWidth() && y < m.getHeight() && m.get(mx, y);
                dark |= bar != null && bx >= 0 && bx < bar.getWidth() && by >= 0 && by < bar.getHeight() && bar.get(bx, by);
                data[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }
}
