package com.zenvalor.mealf2019.imageloadingutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows a URL's image in an ImageView: from memory, else from the file cache, else downloaded on
 * a background thread, with the placeholder shown until it arrives.
 */
public class ImageLoader {

    // Decoded images keep at least this many pixels on their shorter side.
    private static final int REQUIRED_SIZE = 512;

    // Shared by every loader, so a clear or an image loaded by one screen is seen by the others.
    private static final MemoryCache memoryCache = new MemoryCache();

    private static final ExecutorService executorService = Executors.newFixedThreadPool(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private final FileCache fileCache;
    // The URL each view should show last, whichever loader was asked; a finished download for an
    // older URL is dropped.
    private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(String url, ImageView imageView, int stubId) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(stubId);
        if (!TextUtils.isEmpty(url)) {
            executorService.submit(new PhotosLoader(url, imageView, stubId));
        }
    }

    /**
     * The bitmap already held in memory or in the file cache, or null; never downloads.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            bitmap = decodeFile(fileCache.getFile(url));
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    public void clearCacheImage(String url) {
        memoryCache.remove(url);
        fileCache.getFile(url).delete();
    }

    /**
     * Decodes the file scaled down by a power of two; null when it is missing or not an image.
     */
    public Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();

            int scale = 1;
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * From the file cache, else downloaded into it. Blocks; null when the download fails.
     */
    Bitmap loadBitmap(String url) throws MalformedURLException {
        File f = fileCache.getFile(url);
        Bitmap b = decodeFile(f);
        if (b != null) {
            return b;
        }
        URL imageUrl = new URL(url);
        File tmp = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            tmp = File.createTempFile("img", ".tmp", f.getParentFile());
            OutputStream os = new FileOutputStream(tmp);
            Utils.CopyStream(is, os);
            os.close();
            is.close();
            conn.disconnect();
            if (!tmp.renameTo(f)) {
                tmp.delete();
            }
            return decodeFile(f);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (tmp != null) {
                tmp.delete();
            }
            if (ex instanceof OutOfMemoryError) {
                memoryCache.clear();
            }
            return null;
        }
    }

    /**
     * Loads url into both caches on a background thread.
     */
    void preload(final String url) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bmp = loadBitmap(url);
                    if (bmp != null) {
                        memoryCache.put(url, bmp);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean imageViewReused(String url, ImageView imageView) {
        String tag = imageViews.get(imageView);
        return tag == null || !tag.equals(url);
    }

    private class PhotosLoader implements Runnable {
        private final String url;
        private final ImageView imageView;
        private final int stubId;

        PhotosLoader(String url, ImageView imageView, int stubId) {
            this.url = url;
            this.imageView = imageView;
            this.stubId = stubId;
        }

        @Override
        public void run() {
            if (imageViewReused(url, imageView)) {
                return;
            }
            Bitmap bmp = null;
            try {
                bmp = loadBitmap(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (bmp != null) {
                memoryCache.put(url, bmp);
            }
            final Bitmap bitmap = bmp;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageViewReused(url, imageView)) {
                        return;
                    }
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(stubId);
                    }
                }
            });
        }
    }
}
