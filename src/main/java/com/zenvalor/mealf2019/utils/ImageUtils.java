/*
 * Displays remote images through Glide and transforms bitmaps in memory: a shrink-then-blur, a
 * proportional resize, white-to-transparent and a fresh camera target file. fastblur is the only
 * multi-step path: it scales and copies the bitmap, then runs blurPass twice over plain int
 * arrays, with index mapping a line and position to the flat array and clamp repeating edge
 * pixels. No method keeps state between calls; each works only on the arguments it is given.
 * createImageFile depends on the folder path from FileUtils.
 */
package com.zenvalor.mealf2019.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bitmap helpers and Glide loading for the photo viewer.
 */
public class ImageUtils {

    @SuppressWarnings("unchecked")
    public static void displayImageFromUrl(Context context, String url, ImageView imageView,
                                           Drawable placeholderDrawable, RequestListener listener) {
        // DiskCacheStrategy.ALL keeps both the downloaded bytes and the decoded, transformed
        // result on disk.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderDrawable);
        // Glide.with(context) ties the request to that context's lifecycle, so it is cleared when
        // the screen goes away.
        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    @SuppressWarnings("unchecked")
    public static void displayGifImageFromUrl(Context context, String url, ImageView imageView,
                                              Drawable placeholderDrawable, RequestListener listener) {
        // DATA caches only the original downloaded bytes, so each display decodes the GIF again
        // from disk.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(placeholderDrawable);
        // asGif makes the request decode the source as an animated GIF instead of a still bitmap.
        Glide.with(context)
                .asGif()
                .load(url)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Shrinks the bitmap by scale (e.g. 0.2f) and blurs it with a box blur of the given radius.
     * Returns null for a null bitmap.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        if (sentBitmap == null) {
            return null;
        }
        // Sizes are rounded and kept at 1 or more: scale 0.2f on 1080x1920 gives 216x384, while
        // 0.1f on a 3-pixel side gives round(0.3) = 0, raised to 1.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        // No filtering here; the cheap nearest-neighbour shrink is smoothed by the blur that
        // follows.
        Bitmap small = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
        // A mutable ARGB_8888 copy is needed so setPixels works and every int packs alpha, red,
        // green and blue in 8 bits each, as blurPass expects.
        Bitmap bitmap = small.copy(Bitmap.Config.ARGB_8888, true);
        // A radius of 0 or less returns the shrunk copy unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int[] pix = new int[width * height];
        int[] tmp = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        // Rows are blurred from pix into tmp, then columns from tmp back into pix; the second pass
        // must read tmp, or it would blur the unblurred image.
        blurPass(pix, tmp, width, height, radius, true);
        blurPass(tmp, pix, width, height, radius, false);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // One direction of a box blur; edge pixels are repeated outside the image.
    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        // The horizontal pass walks h rows of w pixels, the vertical pass w columns of h pixels.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the sums with the window centred on position 0; clamped positions left of the
            // start reuse pixel 0, so radius 2 counts pixel 0 three times plus pixels 1 and 2.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                // Unsigned shift so an alpha above 127 does not come out negative.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is its window sum divided by the window size, truncated; the sum is
                // at most 255 times div, so every average stays within 0..255 and cannot spill
                // into the next channel.
                out[index(line, i, w, horizontal)] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // Slides the window one step by dropping the pixel at i-radius and adding the one
                // at i+radius+1, so each output costs the same work whatever the radius.
                int pOut = in[index(line, clamp(i - radius, len), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, len), w, horizontal)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // w is the image width in both passes: a horizontal line is a row (line*w+i), a vertical
        // line is a column (i*w+line).
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    /** Scales the bitmap so that its longer side is maxSize pixels, keeping the aspect ratio. */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Landscape 800x600 with maxSize 400 gives ratio 1.333, so 400x300; portrait 600x800 gives
        // 300x400; a square takes the else branch. The longer side always becomes maxSize, so a
        // smaller bitmap is enlarged.
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Returns a copy of the bitmap whose white pixels (the code's background) are transparent. */
    public static Bitmap makeTransparent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Works on a copy, leaving the caller's bitmap unchanged, and ARGB_8888 gives it an alpha
        // channel to hold transparency.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Only exact opaque white matches; near-white pixels stay as they are.
            if (pixels[i] == Color.WHITE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** An empty, uniquely named JPEG file in FileUtils.IMAGES_DIR for the camera to write into. */
    public static File createImageFile() throws IOException {
        // The timestamp only goes down to seconds, but createTempFile adds its own random digits,
        // so two calls in the same second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = new File(FileUtils.IMAGES_DIR);
        // The folder is made again here in case it was removed after FileUtils created it.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }
}
