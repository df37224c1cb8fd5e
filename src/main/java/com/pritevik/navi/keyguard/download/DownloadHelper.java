/*
 * Decides whether automatic wallpaper downloads may run by combining the consent flag from
 * KeyguardPrefs with the user's switch in the shared settings.
 */
package com.pritevik.navi.keyguard.download;

import android.content.Context;

import com.pritevik.navi.keyguard.prefs.KeyguardPrefs;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

public final class DownloadHelper {
    /** The user's "update wallpapers automatically" switch, written through UPDATE_PIC_URI. */
    public static final String UPDATE_PIC_ENABLED = "update_pic_enabled";

    private DownloadHelper() {
    }

    /** Wallpaper downloads need consent and the user's switch; caller is logged. */
    public static boolean isEnabled(Context ctx, int caller) {
        // The two defaults differ: the switch counts as on when never written, but the pending
        // flag counts as pending, so downloads stay off until consent is recorded.
        boolean enabled = !KeyguardPrefs.isPermissionPending(ctx)
                && BaseMultiProcessSharePreference.prefs(ctx).getBoolean(UPDATE_PIC_ENABLED, true);
        DebugLogUtil.d("DownloadHelper", "isEnabled(" + caller + ") " + enabled);
        return enabled;
    }
}
