// Stand-in for the device's other apps (camera, gallery, photo cropper): they answer the app's requests for a picture with a file;
// and for the apps the share buttons name (Twitter, Facebook, LinkedIn, Google+): the chosen one takes the shared text and link.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

final class OtherApps {
    static final String CROP = "com.android.camera.action.CROP";
    private static final ComponentName CAMERA_APP = new ComponentName("com.android.camera", "com.android.camera.Camera");
    private static final ComponentName GALLERY_APP = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
    private static final ComponentName CROP_APP = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.CropImage");
    private static final String[] SHARE_APPS = {"com.twitter.android", "com.facebook.katana", "com.linkedin.android", "com.google.android.apps.plus"};
    private static int shots;

    private OtherApps() {
    }

    /** Installs the apps, so that the intents they answer resolve. */
    static void install(ShadowPackageManager spm) {
        add(spm, CAMERA_APP, MediaStore.ACTION_IMAGE_CAPTURE, null);
        add(spm, GALLERY_APP, Intent.ACTION_PICK, "image/*");
        add(spm, GALLERY_APP, Intent.ACTION_GET_CONTENT, "image/*");
        add(spm, GALLERY_APP, Intent.ACTION_OPEN_DOCUMENT, "image/*");
        add(spm, CROP_APP, CROP, "image/*");
        for (String app : SHARE_APPS) {
            add(spm, new ComponentName(app, app + ".ShareActivity"), Intent.ACTION_SEND, "text/plain");
            add(spm, new ComponentName(app, app + ".ShareActivity"), Intent.ACTION_SEND, "image/*");
        }
    }

    private static void add(ShadowPackageManager spm, ComponentName c, String action, String type) {
        spm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (type != null) f.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        spm.addIntentFilterForActivity(c, f);
    }

    /** The person takes a photo, picks one or crops it: the caller gets the result. False when none of these apps answers. */
    static boolean answer(Activity caller, ShadowActivity.IntentForResult r) {
        Intent in = r.intent;
        if (Intent.ACTION_CHOOSER.equals(in.getAction()) && in.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            in = in.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String action = String.valueOf(in.getAction());
        ContentResolver cr = caller.getContentResolver();
        // A share counts as answered only when the intent names its package; the chosen app just
        // prints the text and no result goes back.
        ResolveInfo to = action.equals(Intent.ACTION_SEND) && in.getPackage() != null ? caller.getPackageManager().resolveActivity(in, 0) : null;
        if (to != null) {   // the share app the person chose
            System.out.println(to.activityInfo.packageName + " got the shared text: " + in.getStringExtra(Intent.EXTRA_TEXT));
            return true;
        }
        Intent result = new Intent();
        try {
            if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                // Unlike a real camera, the photo is drawn: 640 by 480, saved as JPEG to
                // EXTRA_OUTPUT, or else returned as a 160 by 120 thumbnail.
                Bitmap photo = photo(640, 480);
                Uri out = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    try (OutputStream os = cr.openOutputStream(out)) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    }
                } else {
                    result.putExtra("data", Bitmap.createScaledBitmap(photo, 160, 120, true));
                }
            } else if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_OPEN_DOCUMENT)) {
                File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);   // as on a device: under the storage root
                dir.mkdirs();
                // The counter is shared with photo(), so from zero the first pick writes IMG_1 and
                // draws "photo 2".
                File f = new File(dir, "IMG_" + (++shots) + ".jpg");
                try (OutputStream os = new FileOutputStream(f)) {
                    photo(640, 480).compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
                result.setData(Uri.fromFile(f));
            } else if (action.equals(CROP)) {
                Bitmap src;
                try (InputStream is = cr.openInputStream(in.getData())) {
                    src = BitmapFactory.decodeStream(is);
                }
                if (src == null) return false;
                // The whole picture is scaled to outputX by outputY, not cut to a region; missing
                // extras keep its size.
                Bitmap cropped = Bitmap.createScaledBitmap(src, in.getIntExtra("outputX", src.getWidth()), in.getIntExtra("outputY", src.getHeight()), true);
                Uri out = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    try (OutputStream os = cr.openOutputStream(out)) {
                        cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    }
                    result.setData(out);
                }
                if (in.getBooleanExtra("return-data", false)) result.putExtra("data", cropped);
            } else {
                return false;
            }
        } catch (Exception e) {
            System.out.println(action + " failed: " + e);
            return false;
        }
        System.out.println("another app answered: " + action);
        // Always RESULT_OK; a person backing out is never imitated.
        shadowOf(caller).callOnActivityResult(r.requestCode, Activity.RESULT_OK, result);
        return true;
    }

    /** What the lens sees: a coloured scene with a counter on it. */
    private static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(70, 130, 180));
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(Color.rgb(240, 200, 60));
        c.drawCircle(w / 2f, h / 2f, h / 4f, p);
        p.setColor(Color.WHITE);
        p.setTextSize(32);
        c.drawText("photo " + (++shots), 20, 40, p);
        return b;
    }
}
