/*
 * Links exposures to requests through a counter that lives only as long as the process.
 */
package com.pritevik.navi.keyguard.download;

import android.content.Context;

/**
 * Counts wallpaper exposures; after EXPOSURES_PER_REQUEST of them a new request is due at the
 * next screen-off, and it is checked at the next wake-up.
 */
public final class WallpaperDownloadManager {
    private static final int EXPOSURES_PER_REQUEST = 3;
    private static int sExposed;

    private WallpaperDownloadManager() {
    }

    public static synchronized void onExposed() {
        sExposed++;
    }

    public static synchronized void onScreenOff(Context ctx) {
        // Example: after three onExposed calls the counter is 3, so this screen-off sets it to 0
        // and clears the last request time, making the next onScreenOn check due.
        if (sExposed >= EXPOSURES_PER_REQUEST) {
            sExposed = 0;
            RequestWallpaper.getInstance(ctx).resetTasks();
        }
    }

    public static void onScreenOn(Context ctx) {
        RequestWallpaper.getInstance(ctx).checkRequest();
    }
}
