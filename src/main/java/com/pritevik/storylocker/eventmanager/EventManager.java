/*
 * Tracks the wallpaper currently in view. When it leaves view or another wallpaper takes its
 * place, one HKAgent event is sent with its image id and the milliseconds it was shown. Both
 * methods synchronize on the singleton, so the tracked wallpaper and its start time always change
 * together.
 */
package com.pritevik.storylocker.eventmanager;

import android.content.Context;
import android.os.SystemClock;

import com.pritevik.storylocker.analysis.HKAgent;
import com.pritevik.storylocker.entity.Wallpaper;

import java.util.Arrays;

/** Follows which wallpaper is in view and reports each view with its length (EVENT_VIEWED). */
public final class EventManager {
    public static final int EVENT_VIEWED = 2200001;
    private static EventManager sInstance;
    private Wallpaper mShown;
    private long mShownAt;

    public static synchronized EventManager getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new EventManager();
        }
        return sInstance;
    }

    public synchronized void onWallpaperShown(Context ctx, Wallpaper wallpaper) {
        // Showing the same image id again keeps the running timer. For example, shown at 1000 ms
        // and reported at 5000 ms gives 4000, even if onWallpaperShown ran again at 3000.
        if (mShown != null && wallpaper != null && mShown.getImgId() == wallpaper.getImgId()) {
            return;
        }
        onWallpaperNotShown(ctx, mShown);
        mShown = wallpaper;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        mShownAt = SystemClock.elapsedRealtime();
    }

    public synchronized void onWallpaperNotShown(Context ctx, Wallpaper wallpaper) {
        if (mShown == null) {
            return;
        }
        HKAgent.onCommonEvent(ctx, EVENT_VIEWED, Arrays.asList(String.valueOf(mShown.getImgId()),
                String.valueOf(SystemClock.elapsedRealtime() - mShownAt)));
        // Clearing the tracked wallpaper means each view is reported once; a second call does
        // nothing.
        mShown = null;
    }
}
