package com.zenvalor.mealf2019.imageloadingutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.net.MalformedURLException;

/**
 * Images without a view: DisplayImage fetches one ahead into the caches, getBitmap returns it,
 * downloading it on the calling thread when it is not cached yet.
 */
public class ImageLoaderFrmUrl {

    private final ImageLoader imageLoader;

    public ImageLoaderFrmUrl(Context context) {
        imageLoader = new ImageLoader(context);
    }

    public void DisplayImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            imageLoader.preload(url);
        }
    }

    /**
     * Null when the image can't be fetched; a malformed URL is thrown to the caller.
     */
    public Bitmap getBitmap(String url) throws MalformedURLException {
        Bitmap bitmap = imageLoader.getBitmap(url);
        if (bitmap == null) {
            bitmap = imageLoader.loadBitmap(url);
        }
        return bitmap;
    }
}
