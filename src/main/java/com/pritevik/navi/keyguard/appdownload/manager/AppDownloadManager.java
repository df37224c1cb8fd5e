/*
 * A per-context singleton built on AppManagerBase, so it inherits the screen-on flag and the
 * screen callbacks. getInstance replaces the instance whenever a different Context object is
 * passed, compared by identity.
 */
package com.pritevik.navi.keyguard.appdownload.manager;

import android.content.Context;

import com.pritevik.navi.keyguard.appmanage.AppManagerBase;

/** Downloads of the apps that wallpapers link to; they run while the screen is on. */
public final class AppDownloadManager extends AppManagerBase {
    private static AppDownloadManager sInstance;

    private AppDownloadManager(Context ctx) {
        super(ctx);
    }

    public static synchronized AppDownloadManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new AppDownloadManager(ctx);
        }
        return sInstance;
    }
}
