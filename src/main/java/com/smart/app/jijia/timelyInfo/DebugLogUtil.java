/*
 * Debug logging wrapper that writes to Logcat only when a marker file exists under external
 * storage, checked once when the class loads. Every message is tagged with the fixed tag and
 * version and prefixed with the caller name. debug and debugFormat check the flag before building
 * the message, and printLog checks it again, so error calls are also silent while logging is
 * disabled.
 */
package com.smart.app.jijia.timelyInfo;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class DebugLogUtil {
    private static String logTag = "Quatalio_PeopleStory";
    /**
     * The literal passed to isEmpty is not empty, so the result depends only on the file; creating
     * or deleting the file takes effect only after the process restarts.
     */
    private static boolean enabled = TextUtils.isEmpty("Smart_System_Environment_Config/Quatalio_PeopleStory_Debug") || new File(Environment.getExternalStorageDirectory(), "Smart_System_Environment_Config/Quatalio_PeopleStory_Debug").exists();
    private static String version = "1.3.1.m";

    public static void debug(String callFrom, String message) {
        if (enabled) {
            log(callFrom, message, LOG_LEVEL.DEBUG, "");
        }
    }

    public static void debugFormat(String callFrom, String format, Object... args) {
        if (enabled) {
            // Formatting happens only when logging is enabled, so disabled calls skip the cost of
            // String.format.
            String message = String.format(format, args);
            log(callFrom, message, LOG_LEVEL.DEBUG, "");
        }
    }

    private static String formatMessage(String callFrom, String message) {
        return new StringBuilder(callFrom).append(" --> ").append(message).toString();
    }

    private static String getLogPrefix() {
        return new StringBuilder(logTag).append(" --> ").append(version).toString();
    }

    /**
     * With callFrom "MyApplication" and message "init", Log.d receives the tag
     * "Quatalio_PeopleStory --> 1.3.1.m" and the text "MyApplication --> init".
     */
    private static void log(String callFrom, String message, LOG_LEVEL level, String defaultMessage) {
        printLog(getLogPrefix(), formatMessage(callFrom, message), level);
    }

    private static void printLog(String tag, String message, LOG_LEVEL level) {
        switch (level) {
            case DEBUG:
                if (enabled) {
                    Log.d(tag, message);
                }
                break;
            case INFO:
                if (enabled) {
                    Log.i(tag, message);
                }
                break;
            case WARN:
                if (enabled) {
                    Log.w(tag, message);
                }
                break;
            case ERROR:
                if (enabled) {
                    Log.e(tag, message);
                }
                break;
        }
    }

    public static void errorSimple(String callFrom, String message) {
        error(callFrom, message, "");
    }

    public static void error(String callFrom, String message, String defaultMessage) {
        log(callFrom, message, LOG_LEVEL.ERROR, defaultMessage);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private enum LOG_LEVEL {
        ERROR,
        WARN,
        INFO,
        DEBUG,
        VERBOSE
    }
}
