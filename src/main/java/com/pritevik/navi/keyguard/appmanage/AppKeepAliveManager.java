/*
 * A per-context singleton on AppManagerBase that inherits its screen-on flag and callbacks.
 * getInstance replaces the instance when the Context passed is not the identical object.
 */
package com.pritevik.navi.keyguard.appmanage;

import android.content.Context;

/** Keeps the keyguard's own services alive while the screen is on. */
public final class AppKeepAliveManager extends AppManagerBase {
    private static AppKeepAliveManager sInstance;

    private AppKeepAliveManager(Context ctx) {
        super(ctx);
    }

    public static synchronized AppKeepAliveManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new AppKeepAliveManager(ctx);
        }
        return sInstance;
    }
}
