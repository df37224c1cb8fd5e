package com.obtatec.filemanager.apk.util;

import android.support.v4.util.LruCache;

public class AppIconCache {
    private LruCache<Object, Object> lru;

    private static AppIconCache instance;

    private AppIconCache() {
        lru = new LruCache<Object, Object>(5 * 1024 * 1024);
    }

    /**
     * Synchronized so that threads racing on the first call still end up sharing one cache.
     */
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
