/*
 * Process-wide singleton around an LruCache keyed by asset path. getDrawable answers from memory
 * or starts the caller's ImageLoadTask, whose onPostExecute stores the result through put, so the
 * task fills the cache and not the caller. PhotoIndexTest resets the private instance field by
 * name before each test.
 */
package com.mivorio.dev637672.app691307;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps decoded photos in memory, by asset path, up to an eighth of the heap.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // The budget and sizeOf are both in bytes. With a 256 MB heap the limit is 32 MB, which
        // holds about eight 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset. When there is none, starts the task that loads
     * it and returns null.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // A miss always returns null at once. AsyncTask needs execute to be called on the main
            // thread, and a task object can run only once, so each call needs a new task.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
