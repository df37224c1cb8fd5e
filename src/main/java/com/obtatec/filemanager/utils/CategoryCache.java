/*
 * Eagerly created singleton around a concurrent map, so any thread can store and read shared
 * values by key without extra locking.
 */
package com.obtatec.filemanager.utils;

import java.util.concurrent.ConcurrentHashMap;

/** Process-wide values shared by the file-manager screens, by key. */
public class CategoryCache {
    private static final CategoryCache sInstance = new CategoryCache();
    private final ConcurrentHashMap<String, Object> mInfo = new ConcurrentHashMap<>();

    public static CategoryCache getInstance() {
        return sInstance;
    }

    public Object getInfo(String key) {
        return mInfo.get(key);
    }

    public void putInfo(String key, Object value) {
        // ConcurrentHashMap throws on a null key or value, so null cannot be stored to clear an
        // entry. A key never stored reads back as null.
        mInfo.put(key, value);
    }
}
