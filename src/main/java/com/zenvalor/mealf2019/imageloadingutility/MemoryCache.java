/*
 * Keeps bitmaps keyed by URL while tracking their total byte size, evicting from the least
 * recently used end whenever a put pushes the total over the limit. Every change to the map and
 * the size runs under the map's own lock.
 */
package com.zenvalor.mealf2019.imageloadingutility;

import android.graphics.Bitmap;

import com.zenvalor.mealf2019.utils.XPLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps by URL, least recently used dropped first once a quarter of the heap is used.
 */
public class MemoryCache {

    // Access order, so iteration starts at the least recently used entry.
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long size = 0;
    private final long limit;

    public MemoryCache() {
        // For example, a 256 MB heap gives a limit of 64 MB.
        limit = Runtime.getRuntime().maxMemory() / 4;
    }

    public Bitmap get(String id) {
        return cache.get(id);
    }

    public void put(String id, Bitmap bitmap) {
        synchronized (cache) {
            // Subtracting the replaced bitmap keeps size from counting the same URL twice.
            Bitmap old = cache.put(id, bitmap);
            if (old != null) {
                size -= getSizeInBytes(old);
            }
            size += getSizeInBytes(bitmap);
            checkSize();
        }
    }

    void remove(String id) {
        synchronized (cache) {
            Bitmap old = cache.remove(id);
            if (old != null) {
                size -= getSizeInBytes(old);
            }
        }
    }

    public void clear() {
        synchronized (cache) {
            cache.clear();
            size = 0;
        }
    }

    private void checkSize() {
        if (size > limit) {
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
            // The newest entry is last in order, so it is evicted only after all the others; a
            // bitmap that alone exceeds the limit ends up evicted too, leaving size at 0.
            while (iter.hasNext() && size > limit) {
                size -= getSizeInBytes(iter.next().getValue());
                iter.remove();
            }
            XPLog.d("MemoryCache cleaned, size " + size + " of " + limit);
        }
    }

    private long getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // A 1024-pixel-wide ARGB_8888 row is 4096 bytes, so 768 rows give 3,145,728; the long cast
        // keeps large products from overflowing int.
        return (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
