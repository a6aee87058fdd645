/*
 * Caches Volley's bitmaps in memory, keyed by URL, with each entry weighed in kilobytes against a
 * kilobyte budget. ImageLoader calls getBitmap and putBitmap, and the LruCache base evicts the
 * least recently used entries once the total weight passes the budget.
 */
package com.privizo.hermes.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for Volley's ImageLoader. Sizes are in kilobytes of bitmap data.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(getDefaultLruCacheSize());
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * An eighth of the memory the VM may use, in kilobytes.
     */
    public static int getDefaultLruCacheSize() {
        // e.g. a maxMemory of 67,108,864 bytes gives 65,536 KB, and an eighth of that is 8,192 KB.
        return (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Must use the same unit as maxSize; e.g. a 1024x512 ARGB_8888 bitmap is 2,097,152 bytes,
        // so it weighs 2,048. Integer division makes a bitmap under 1 KB weigh 0.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
