/*
 * Gates debug logging behind one flag and writes every line under a shared tag, prefixed with the
 * caller's own tag.
 */
package com.smart.system.infostream.common.debug;

import android.util.Log;

/**
 * Logcat output of the info stream under one tag, switched by isLogcatEnable.
 */
public class DebugLogUtil {
    private static String sTag = "Smart_InfoStream_Sdk";
    /**
     * Decided once, when the class loads, from the fixed tag; setLogTag() changes only where lines
     * are written, not whether they are written.
     */
    private static boolean sLogcatEnable = Log.isLoggable("Smart_InfoStream_Sdk", Log.DEBUG);

    public static void setLogTag(String tag) {
        sTag = tag;
    }

    public static boolean isLogcatEnable() {
        return sLogcatEnable;
    }

    public static void d(String tag, String msg) {
        if (sLogcatEnable) {
            Log.d(sTag, tag + ": " + msg);
        }
    }
}
