/*
 * Keeps one instance per Context; init runs a count query on the wallpaper database only for its
 * side effect of opening it, and the result is discarded.
 */
package com.pritevik.navi.keyguard.entity;

import android.content.Context;

import com.pritevik.storylocker.db.storylocker.WallpaperDBManager;

/** Opens the keyguard database at start-up, so that the first screen-on does not wait for it. */
public final class EntityManager {
    private static EntityManager sInstance;
    private final Context mContext;

    private EntityManager(Context ctx) {
        mContext = ctx;
    }

    public static synchronized EntityManager getInstance(Context ctx) {
        // A call with a different Context object replaces the instance.
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new EntityManager(ctx);
        }
        return sInstance;
    }

    public void init() {
        WallpaperDBManager.getInstance(mContext).count();
    }
}
