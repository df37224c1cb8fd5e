/*
 * A per-context singleton built on AppManagerBase. getInstance builds a new instance whenever the
 * given Context is not the same object as the one held.
 */
package com.pritevik.navi.keyguard.appmanage;

import android.content.Context;

/** Keeps the keyguard's app cache: trimmed while the screen is off. */
public final class AppCacheManager extends AppManagerBase {
    private static AppCacheManager sInstance;

    private AppCacheManager(Context ctx) {
        super(ctx);
    }

    public static synchronized AppCacheManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new AppCacheManager(ctx);
        }
        return sInstance;
    }
}
