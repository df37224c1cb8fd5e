/*
 * Reads and writes one private preferences file named "app_prefs", through the application
 * instance or, for the package-level helper, any given context.
 */
package com.smart.app.jijia.timelyInfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. The plain puts write at once (commit); the "Async" ones apply later.
 */
public class PrefsUtil {
    static final String NAME = "app_prefs";

    /**
     * Takes a context so callers can reach the file before MyApplication is set up.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        // Depends on MyApplication.getInstance, so these helpers fail before the application
        // instance exists.
        return prefs(MyApplication.getInstance());
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putString(String key, String value) {
        // commit blocks the calling thread until the value is written.
        prefs().edit().putString(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static void putStringAsync(String key, String value) {
        // apply returns at once; the write finishes in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static void putLongAsync(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
