/*
 * Typed readers over the shared settings for values that clients write through SettingProvider
 * under these keys.
 */
package com.pritevik.navi.keyguard.provider;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** The display switches and texts that arrive through SettingProvider. */
public final class SettingValues {
    public static final String JRTT_SWITCH = "jrtt_switch";
    public static final String LUNAR_SWITCH = "lunar_switch";
    public static final String TOAST_TEXT = "toast_text";

    private SettingValues() {
    }

    public static boolean getJrttSwitch(Context ctx) {
        // Each switch reads false, and the toast text reads empty, when its key was never written
        // or was removed by a null write.
        return BaseMultiProcessSharePreference.prefs(ctx).getBoolean(JRTT_SWITCH, false);
    }

    public static boolean getLunarSwitch(Context ctx) {
        return BaseMultiProcessSharePreference.prefs(ctx).getBoolean(LUNAR_SWITCH, false);
    }

    public static String getToastText(Context ctx) {
        return BaseMultiProcessSharePreference.prefs(ctx).getString(TOAST_TEXT, "");
    }
}
