package com.quatalio.app.android.timelyInfo.splash;

import android.app.Activity;
import android.util.Log;

/**
 * 开机广告启动检测器
 */
public class SplashAdMonitor {

    public static final long FOREGROUND_TIME_MILLIS = 30 * 1000;  // FileManager 在后台超过30s显示
    public static final long SPLASH_AD_INTERVAL = 30 * 1000;  // 单位毫秒

    private static String TAG = "SplashAdMonitor";

    /**
     * Starts as background with time 0. The first isBackground(long) check is therefore true
     * because now minus 0 exceeds any threshold, while isBackground() is false.
     */
    private static boolean sIsBackground = true;
    private static long sIsLastBackgroundTimeMills;

    private static long sLastSplashAdTimeMills;
    private static long sLastStartSplashAdActivityTimeMills;

    /**
     * 判断是否是后台，包括不止一个activity的情况
     */
    public static boolean isBackground(long foregroundMillis) {
        // True only when flagged background for at least foregroundMillis; e.g. backgrounded at
        // 100000, checked at 130000 with 30000 gives true.
        boolean isBackground = false;
        if (sIsBackground) {
            isBackground = System.currentTimeMillis() - sIsLastBackgroundTimeMills >= foregroundMillis;
        }
        return isBackground;
    }

    public static boolean launchSplashTimeout() {
        long nowTimeMills = System.currentTimeMillis();
        // A time at or after now counts as expired, as when the clock was set back. A never-set 0
        // gives now - 0 > 30000, so it is also expired.
        return nowTimeMills <= getLastStartSplashAdActivityTimeMills()
                || (nowTimeMills - getLastStartSplashAdActivityTimeMills()) > SPLASH_AD_INTERVAL;
    }

    /**
     * 设置前后台
     */
    public static void setBackground(Activity activity, boolean isBackground) {
        Log.d(TAG, String.format("setBackground %s, sIsBackground[%s]", activity.getClass().getSimpleName(), isBackground));

        sIsBackground = isBackground;
        // Going to foreground resets the time to 0, which isBackground() reads as no switch having
        // happened.
        if (isBackground) {
            sIsLastBackgroundTimeMills = System.currentTimeMillis();
        } else {
            sIsLastBackgroundTimeMills = 0;
        }
    }

    public static boolean splashTimeout() {
        long nowTimeMills = System.currentTimeMillis();
        // Same rule as launchSplashTimeout, applied to the last ad exposure time.
        return nowTimeMills <= getLastSplashAdTimeMills() || (nowTimeMills - getLastSplashAdTimeMills())
                > SPLASH_AD_INTERVAL;
    }

    /**
     * 判断是否是后台，包括不止一个activity的情况
     */
    public static boolean isBackground() {
        boolean isBackground = sIsBackground;
        // 如果没有前后台的切换，返回false;
        if(isBackground && sIsLastBackgroundTimeMills <= 0) {
            isBackground = false;
        }
        return isBackground;
    }

    public static long getLastSplashAdTimeMills() {
        return sLastSplashAdTimeMills;
    }

    public static long getLastStartSplashAdActivityTimeMills() {
        return sLastStartSplashAdActivityTimeMills;
    }

    public static void setLastSplashAdTimeMills(long lastSplashAdTimeMills) {
        SplashAdMonitor.sLastSplashAdTimeMills = lastSplashAdTimeMills;
    }

    public static void setLastStartSplashAdActivityTimeMills(long lastStartSplashAdActivityTimeMills) {
        SplashAdMonitor.sLastStartSplashAdActivityTimeMills = lastStartSplashAdActivityTimeMills;
    }
}
