/*
 * Reads two boolean switches from the shared multi-process settings file; nothing in this class
 * writes them.
 */
package com.pritevik.storylocker.data;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** The user's switches from the keyguard settings screen. */
public class UserSettingsPreference extends BaseMultiProcessSharePreference {
    public static final String FP_UNLOCK_STATE = "fp_unlock_state";
    public static final String STATUS_BAR_EXPAND_ON_KEYGUARD = "status_bar_expand_on_keyguard";

    public static boolean getFpUnlockState(Context ctx) {
        // Reads as off until a value is stored.
        return prefs(ctx).getBoolean(FP_UNLOCK_STATE, false);
    }

    public static boolean getStatusBarExpandOnKeyguardSwitchStatus(Context ctx) {
        // Defaults to true, unlike the fingerprint switch, so the status bar expands on the
        // keyguard until false is stored.
        return prefs(ctx).getBoolean(STATUS_BAR_EXPAND_ON_KEYGUARD, true);
    }
}
