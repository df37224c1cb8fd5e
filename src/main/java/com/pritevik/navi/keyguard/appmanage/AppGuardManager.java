/*
 * A per-context singleton on AppManagerBase that inherits its screen-on flag. A different Context
 * object passed to getInstance replaces the held instance.
 */
package com.pritevik.navi.keyguard.appmanage;

import android.content.Context;

/** Guards the apps that the keyguard opens while the screen is on. */
public final class AppGuardManager extends AppManagerBase {
    private static AppGuardManager sInstance;

    private AppGuardManager(Context ctx) {
        super(ctx);
    }

    public static synchronized AppGuardManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new AppGuardManager(ctx);
        }
        return sInstance;
    }
}
