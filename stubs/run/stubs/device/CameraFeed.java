// Stand-in for the camera: hands a scanning screen a preview frame that shows the given text as a QR code.
package stubs.device;

import android.app.Activity;
import android.hardware.Camera;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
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
            p.setPreviewSize(320, 240);
            camera.setParameters(p);
            cb.onPreviewFrame(frame(text, 320, 240), camera);
            return true;
        } catch (Exception e) {
            System.out.println("camera feed failed: " + e);
            return false;
        }
    }

    /** An NV21 frame: the luminance plane holds the QR code, black on white. */
    static byte[] frame(String text, int w, int h) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h, h);
        byte[] data = new byte[w * h * 3 / 2];
        int left = (w - m.getWidth()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int mx = x - left;
                boolean dark = mx >= 0 && mx < m.getWidth() && y < m.getHeight() && m.get(mx, y);
                data[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }
}
