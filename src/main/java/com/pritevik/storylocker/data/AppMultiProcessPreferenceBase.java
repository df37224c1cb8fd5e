/*
 * Typed getters and setters for app-wide values in the shared multi-process settings file: a font
 * size, a fingerprint-unlock support flag and a push-restart flag. The setters use apply(), so the
 * disk write happens asynchronously, while reads in this process see the new value at once.
 */
package com.pritevik.storylocker.data;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

public class AppMultiProcessPreferenceBase extends BaseMultiProcessSharePreference {
    public static final String FONT_SIZE = "font_size";
    public static final String SUPPORT_FINGERPRINT_UNLOCK = "support_fingerprint_unlock";
    public static final String BASE_PARAMS_PUSH_RESTART = "base_params_push_restart";

    public static boolean getBaseParamsPushRestart(Context ctx) {
        return prefs(ctx).getBoolean(BASE_PARAMS_PUSH_RESTART, false);
    }

    public static float getFontSize(Context ctx) {
        // -1.0f means that no font size has been stored yet.
        return prefs(ctx).getFloat(FONT_SIZE, -1.0f);
    }

    public static void setFontSize(Context ctx, float size) {
        prefs(ctx).edit().putFloat(FONT_SIZE, size).apply();
    }

    public static boolean isContainsSupportFingerprintUnlock(Context ctx) {
        // Lets a caller tell an unset flag apart from a stored false. getSupportFingerprintUnlock
        // cannot do this, because both cases read as false.
        return prefs(ctx).contains(SUPPORT_FINGERPRINT_UNLOCK);
    }

    public static boolean getSupportFingerprintUnlock(Context ctx) {
        return prefs(ctx).getBoolean(SUPPORT_FINGERPRINT_UNLOCK, false);
    }

    public static void setSupportFingerprintUnlock(Context ctx, boolean support) {
        prefs(ctx).edit().putBoolean(SUPPORT_FINGERPRINT_UNLOCK, support).apply();
    }
}
