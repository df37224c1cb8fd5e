/*
 * Keyguard and wallpaper visits each keep a static start time, where 0 means no visit is open.
 * Begin calls set it only when it is 0, finish calls report the elapsed time and set it back to 0,
 * and reset calls drop an open visit without reporting. The remaining methods report single events
 * at once, without timing.
 */
package com.pritevik.storylocker.analysis;

import android.content.Context;
import android.os.SystemClock;

import com.pritevik.storylocker.entity.Wallpaper;

import java.util.Arrays;

/**
 * Measures how long the keyguard and each wallpaper stay in view, and reports each closed visit
 * through HKAgent: keyguard visits as EVENT_KEYGUARD_SHOWN (milliseconds), wallpaper visits as
 * EVENT_WALLPAPER_SHOWN (image id, milliseconds, notification shown), third-party wallpapers with
 * their show type.
 */
public final class TimeBucketStatisticsPolicy {
    public static final int EVENT_KEYGUARD_SHOWN = 2100001;
    public static final int EVENT_WALLPAPER_SHOWN = 2100002;
    public static final int EVENT_WALLPAPER_SHOW_TYPE = 2100003;
    public static final int EVENT_ZOOKING_SHOWN = 2100004;
    public static final int EVENT_ZOOKING_HIDDEN = 2100005;
    public static final int EVENT_NOTI_COUNT = 2100006;
    public static final String ZOOKING_SOURCE = "zookingsoft";
    /**
     * Start times come from SystemClock.elapsedRealtime and are read and written only inside the
     * synchronized methods.
     */
    private static long sKeyguardBegin;
    private static long sWallpaperBegin;
    private static boolean sNotiShown;

    private TimeBucketStatisticsPolicy() {
    }

    public static synchronized void beginOnKeyguard(Context ctx) {
        // A second begin while a visit is open keeps the earlier start, so the visit is measured
        // from its first begin.
        if (sKeyguardBegin == 0) {
            sKeyguardBegin = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void finishOnKeyguard(Context ctx) {
        if (sKeyguardBegin != 0) {
            // For example, a begin at 10,000 ms and a finish at 13,500 ms report 3500; a finish
            // with no open visit reports nothing.
            long ms = SystemClock.elapsedRealtime() - sKeyguardBegin;
            sKeyguardBegin = 0;
            HKAgent.onCommonEvent(ctx, EVENT_KEYGUARD_SHOWN, Arrays.asList(String.valueOf(ms)));
        }
    }

    /**
     * Drops an open keyguard visit without reporting it; the next begin starts a fresh visit.
     */
    public static synchronized void resetKeyguardShownStatistics() {
        sKeyguardBegin = 0;
    }

    public static synchronized void onWallpaperShown(Context ctx, boolean notiShown, Wallpaper wallpaper, boolean begin) {
        // With begin false the call only updates the notification flag and starts no visit.
        if (begin && sWallpaperBegin == 0) {
            sWallpaperBegin = SystemClock.elapsedRealtime();
        }
        // The flag is overwritten on every call, so the report carries the value from the last
        // call before the visit closed.
        sNotiShown = notiShown;
    }

    public static synchronized void onWallpaperNotShown(Context ctx, Wallpaper wallpaper) {
        // Nothing is reported when no visit is open or the wallpaper is null, but the start time
        // is cleared in both cases.
        if (sWallpaperBegin != 0 && wallpaper != null) {
            long ms = SystemClock.elapsedRealtime() - sWallpaperBegin;
            HKAgent.onCommonEvent(ctx, EVENT_WALLPAPER_SHOWN, Arrays.asList(
                    String.valueOf(wallpaper.getImgId()), String.valueOf(ms), String.valueOf(sNotiShown)));
        }
        sWallpaperBegin = 0;
    }

    public static synchronized void resetWallPaperShownStatistics(Context ctx) {
        sWallpaperBegin = 0;
    }

    /**
     * Not synchronized, because it touches no shared state and reports at once.
     */
    public static void statisticsWallpaperShown(Context ctx, int showType, Wallpaper wallpaper, int pos) {
        if (wallpaper != null) {
            HKAgent.onCommonEvent(ctx, EVENT_WALLPAPER_SHOW_TYPE, Arrays.asList(
                    String.valueOf(wallpaper.getImgId()), String.valueOf(showType), String.valueOf(pos)));
        }
    }

    public static void statisticsZookingWallShown(Context ctx, Wallpaper wallpaper, int showType) {
        // Only wallpapers whose image source equals ZOOKING_SOURCE are reported; any other source,
        // or a null wallpaper, is ignored.
        if (wallpaper != null && ZOOKING_SOURCE.equals(wallpaper.getImgSource())) {
            HKAgent.onCommonEvent(ctx, EVENT_ZOOKING_SHOWN, Arrays.asList(
                    String.valueOf(wallpaper.getImgId()), String.valueOf(showType)));
        }
    }

    public static void statisticsZookingWallHidden(Context ctx, Wallpaper wallpaper, int from) {
        if (wallpaper != null && ZOOKING_SOURCE.equals(wallpaper.getImgSource())) {
            HKAgent.onCommonEvent(ctx, EVENT_ZOOKING_HIDDEN, Arrays.asList(
                    String.valueOf(wallpaper.getImgId()), String.valueOf(from)));
        }
    }

    public static void onKeyguardNotiCountChanged(Context ctx, int count, Wallpaper wallpaper) {
        if (wallpaper != null) {
            HKAgent.onCommonEvent(ctx, EVENT_NOTI_COUNT, Arrays.asList(
                    String.valueOf(wallpaper.getImgId()), String.valueOf(count)));
        }
    }
}
