/*
 * Reads and writes the keyguard's flags in the shared settings through
 * BaseMultiProcessSharePreference. The setters for consent and statement version also write the
 * same key to the private DataReserve file, while the getters read only the shared settings. The
 * two display setters write only the shared settings.
 */
package com.pritevik.navi.keyguard.prefs;

import android.content.Context;

import com.pritevik.storylocker.data.DataReserve;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/**
 * The keyguard's own state. Consent and the accepted statement version are also written to the
 * reserve (DataReserve) so that they survive a cleared settings file.
 */
public final class KeyguardPrefs {
    public static final String PERMISSION_PENDING = "permission_pending";
    public static final String STATEMENT_VERSION = "statement_version";
    public static final String STATUS_BAR_DISABLE_EXPAND = "status_bar_disable_expand";
    public static final String SMART_LOCKSCREEN_WALLPAPER = "smart_lockscreen_wallpaper";

    private KeyguardPrefs() {
    }

    public static boolean isPermissionPending(Context ctx) {
        // Defaults to true, so with no stored value the user counts as not having consented.
        return BaseMultiProcessSharePreference.prefs(ctx).getBoolean(PERMISSION_PENDING, true);
    }

    public static void setPermissionPending(Context ctx, boolean pending) {
        BaseMultiProcessSharePreference.prefs(ctx).edit().putBoolean(PERMISSION_PENDING, pending).apply();
        // Both writes use apply, so each file is updated in memory at once and on disk later,
        // independently of the other.
        reserve(ctx).edit().putBoolean(PERMISSION_PENDING, pending).apply();
    }

    public static long getStatementVersion(Context ctx) {
        // Returns 0 when no version was ever stored.
        return BaseMultiProcessSharePreference.prefs(ctx).getLong(STATEMENT_VERSION, 0);
    }

    public static void setStatementVersion(Context ctx, long version) {
        BaseMultiProcessSharePreference.prefs(ctx).edit().putLong(STATEMENT_VERSION, version).apply();
        reserve(ctx).edit().putLong(STATEMENT_VERSION, version).apply();
    }

    /** Whether the host gave a status-bar expand listener. */
    public static void setStatusBarDisableExpand(Context ctx, boolean hasCallback) {
        // The value stored under STATUS_BAR_DISABLE_EXPAND is hasCallback, unchanged.
        BaseMultiProcessSharePreference.prefs(ctx).edit().putBoolean(STATUS_BAR_DISABLE_EXPAND, hasCallback).apply();
    }

    public static void setSmartLockscreenWallpaper(Context ctx, boolean support) {
        BaseMultiProcessSharePreference.prefs(ctx).edit().putBoolean(SMART_LOCKSCREEN_WALLPAPER, support).apply();
    }

    private static android.content.SharedPreferences reserve(Context ctx) {
        return ctx.getSharedPreferences(DataReserve.FILE, Context.MODE_PRIVATE);
    }
}
