/*
 * Thin static wrappers over android.util.Log at the info, error and debug levels.
 */
package com.smart.jjadsdk.log;

import android.util.Log;

/**
 * Log lines of the jjad SDK, under one "JJAdSdk." tag prefix.
 */
public class AdLog {
    public static void i(String tag, String msg) {
        Log.i("JJAdSdk." + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e("JJAdSdk." + tag, msg);
    }

    /**
     * log writes at debug level under the same prefixed tag as i and e.
     */
    public static void log(String tag, String msg) {
        Log.d("JJAdSdk." + tag, msg);
    }
}
