/*
 * Holds one process-wide LRU cache of app icons, bounded by approximate byte size rather than
 * entry count. getInstance creates it lazily under the class lock, and callers then read and write
 * the shared LruCache through getLru.
 */
package com.obtatec.filemanager.apk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

public class AppIconCache {
    private LruCache<Object, Object> lru;

    private static AppIconCache instance;

    private AppIconCache() {
        // The budget is 5 MB, so each icon counts its bytes (4 a pixel for a drawable).
        lru = new LruCache<Object, Object>(5 * 1024 * 1024) {
            @Override
            protected int sizeOf(Object key, Object value) {
                if (value instanceof Bitmap) return ((Bitmap) value).getByteCount();
                // A drawable with no intrinsic size can give a zero or negative product, so max
                // keeps its weight at least 1; for example, a 48x48 icon counts 9216.
                if (value instanceof Drawable) return Math.max(1, ((Drawable) value).getIntrinsicWidth() * ((Drawable) value).getIntrinsicHeight() * 4);
                return 1;
            }
        };
    }

    public static synchronized AppIconCache getInstance() {
        if (instance == null) {
            instance = new AppIconCache();
        }
        return instance;
    }

    public LruCache<Object, Object> getLru() {
        return this.lru;
    }
}
