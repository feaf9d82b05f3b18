package com.zenvalor.mealf2019.imageloadingutility;

import android.content.Context;

import java.io.File;

/**
 * Downloaded images on disk, one file per URL under the app's cache folder.
 */
public class FileCache {

    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String url) {
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }
}
