/*
 * Static debug-level wrappers over android.util.Log; d and debug write identical lines.
 */
package com.smart.system.advertisement.log;

import android.util.Log;

/**
 * Log lines of the ad module, under one "JJAd." tag prefix.
 */
public class AdLog {
    public static void d(String tag, String msg) {
        Log.d("JJAd." + tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d("JJAd." + tag, msg);
    }
}
