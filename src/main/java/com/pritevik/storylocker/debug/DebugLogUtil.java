/*
 * Wraps android.util.Log and puts a cached version-name prefix in front of each message.
 */
package com.pritevik.storylocker.debug;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/** Keyguard logging; every line carries the app's version name once it is known. */
public final class DebugLogUtil {
    /**
     * Stays empty until setVersionName runs, so earlier log lines carry no prefix.
     */
    private static String sVersion = "";

    private DebugLogUtil() {
    }

    public static void setVersionName(Context ctx) {
        try {
            // The message follows the version name after one space.
            sVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName + " ";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the prefix is reset to empty instead of keeping an
            // older value.
            sVersion = "";
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, sVersion + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, sVersion + msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, sVersion + msg, t);
    }
}
