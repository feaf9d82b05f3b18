package com.zenvalor.mealf2019.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The app's folders on external storage. Downloads write straight into them, so they are made
 * when this class is first used.
 */
public class FileUtils {

    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MEALF2019/";
    public static final String DOCUMENT_DIR = BASE_DIR + "documents/";
    public static final String IMAGES_DIR = BASE_DIR + "images/";
    // No trailing separator: callers add "/event<id>" or pass it as a parent File.
    public static final String FLOOR_DIR = BASE_DIR + "floorplans";

    static {
        new File(DOCUMENT_DIR).mkdirs();
        new File(IMAGES_DIR).mkdirs();
        new File(FLOOR_DIR).mkdirs();
    }

    /**
     * JPEG at full quality, Base64 encoded; callers send it with the extension "jpg".
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
