/*
 * Reads one server-set integer from the shared multi-process settings file. The key is public so
 * that the code writing the value uses the same name.
 */
package com.pritevik.storylocker.config;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** Switches that the server sets for this device. */
public class ServerSettingsPreference extends BaseMultiProcessSharePreference {
    public static final String MPSV = "mpsv";

    /** The "more pictures" switch value; 1 leaves the wallpaper requests as they are. */
    public static int getMpsv(Context ctx) {
        // Returns 0 until a value has been stored.
        return prefs(ctx).getInt(MPSV, 0);
    }
}
