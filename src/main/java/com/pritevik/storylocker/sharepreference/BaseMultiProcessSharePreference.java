/*
 * Gives every preference class the same SharedPreferences file through prefs, and adds a float
 * reader for any named file.
 */
package com.pritevik.storylocker.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The keyguard's settings file, shared by its processes: SettingProvider writes to it and every
 * preference class reads it.
 */
public class BaseMultiProcessSharePreference {
    public static final String FILE = "com.android.navi.keyguard.multi_process_share";

    public static SharedPreferences prefs(Context ctx) {
        // MODE_PRIVATE does not reload changes written by another process; each process works from
        // its own cached copy after the first read.
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static float getFloatSharedConfig(Context ctx, String file, String key, float def) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getFloat(key, def);
    }
}
