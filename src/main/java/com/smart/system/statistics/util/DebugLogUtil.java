/*
 * Logcat helpers that write every message under one shared log tag. Each message is prefixed with
 * the caller's own tag, so lines can still be told apart by class.
 */
package com.smart.system.statistics.util;

import android.util.Log;

public final class DebugLogUtil {
    private static final String LOG_TAG = "Smart_System_Statistics";

    private DebugLogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(LOG_TAG, tag + " --> " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(LOG_TAG, tag + " --> " + msg);
    }

    /**
     * Passes the throwable on, so that its stack trace is logged along with the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(LOG_TAG, tag + " --> " + msg, tr);
    }
}
