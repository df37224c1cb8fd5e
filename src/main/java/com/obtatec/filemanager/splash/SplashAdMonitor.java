/*
 * Keeps process-wide static timestamps that gate how often a splash ad may appear: when an ad last
 * showed, when the splash activity was last started, and whether and since when the app has been
 * in the background. Ad code writes the timestamps, and resume logic reads them through the
 * timeout and background checks. Nothing here is synchronized, so callers share one copy of the
 * state.
 */
package com.obtatec.filemanager.splash;

import android.app.Activity;
import android.util.Log;

public class SplashAdMonitor {

    public static final long FOREGROUND_TIME_MILLIS = 30 * 1000;
    public static final long SPLASH_AD_INTERVAL = 30 * 1000;

    private static String TAG = "SplashAdMonitor";

    private static boolean sIsBackground = true;
    private static long sLastSplashAdTimeMills;
    private static long sLastStartSplashAdActivityTimeMills;
    private static long sIsLastBackgroundTimeMills;

    public static boolean splashTimeout() {
        long currentTimeMills = System.currentTimeMillis();
        // True when the clock is at or before the stored time, or more than 30 s have passed; e.g.
        // last 100000, now 125000 gives false, now 131000 gives true. A never-set time of 0
        // passes.
        return currentTimeMills <= getLastSplashAdTimeMills()
                || currentTimeMills - getLastSplashAdTimeMills() > SPLASH_AD_INTERVAL;
    }

    public static boolean launchSplashTimeout() {
        long currentTimeMills = System.currentTimeMillis();
        return currentTimeMills <= getLastStartSplashAdActivityTimeMills()
                || currentTimeMills - getLastStartSplashAdActivityTimeMills() > SPLASH_AD_INTERVAL;
    }

    public static boolean isBackground(long millis) {
        // Before any setBackground call the flag is true and the time 0, so this returns true at
        // process start.
        return sIsBackground && System.currentTimeMillis() - sIsLastBackgroundTimeMills >= millis;
    }

    public static boolean isBackground() {
        // Unlike the timed form, this is false until setBackground(true) records a nonzero time.
        return sIsBackground && sIsLastBackgroundTimeMills > 0;
    }

    public static void setBackground(Activity pActivity, boolean pIsBackground) {
        Log.d(TAG, String.format("setBackground %s, sIsBackground[%s]",
                pActivity.getClass().getSimpleName(), pIsBackground));
        sIsBackground = pIsBackground;
        if (pIsBackground) {
            sIsLastBackgroundTimeMills = System.currentTimeMillis();
        } else {
            // Reset to 0 so the untimed isBackground reads false once the app is in the
            // foreground.
            sIsLastBackgroundTimeMills = 0;
        }
    }

    public static long getLastSplashAdTimeMills() {
        return sLastSplashAdTimeMills;
    }

    public static long getLastStartSplashAdActivityTimeMills() {
        return sLastStartSplashAdActivityTimeMills;
    }

    public static void setLastSplashAdTimeMills(long pLastSplashAdTimeMills) {
        sLastSplashAdTimeMills = pLastSplashAdTimeMills;
    }

    public static void setLastStartSplashAdActivityTimeMills(
            long pLastStartSplashAdActivityTimeMills) {
        sLastStartSplashAdActivityTimeMills = pLastStartSplashAdActivityTimeMills;
    }

}
