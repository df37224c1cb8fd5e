/*
 * Both hints share one toast slot: showing a new toast cancels the previous one, and cancel
 * empties the slot. The not-exposed hint is marked as shown, in memory and in shared preferences,
 * before its toast appears. It therefore shows at most once across restarts, as long as init has
 * read the flag first.
 */
package com.pritevik.navi.keyguard.ui.guide;

import android.content.Context;
import android.widget.Toast;

import com.pritevik.navi.keyguard.KeyguardWallpaperManager;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;
import com.smart.system.keyguard.R;

/**
 * Hints on the keyguard: once, that unseen wallpapers follow the current one; and, after a drag
 * that did not unlock, how to unlock. A hint goes away at screen-off or a configuration change.
 */
public final class Guide {
    public static final String NOT_EXPOSE_GUIDE_SHOWN = "guide_not_expose_shown";
    /**
     * Cached copy of the stored flag; it is false until init runs, so show may fire even if the
     * hint was shown in an earlier run.
     */
    private static boolean sNotExposeShown;
    private static Toast sToast;

    private Guide() {
    }

    public static void init(Context ctx) {
        sNotExposeShown = BaseMultiProcessSharePreference.prefs(ctx).getBoolean(NOT_EXPOSE_GUIDE_SHOWN, false);
    }

    public static void show(Context ctx, WallpaperList wallpapers, int index, KeyguardWallpaperManager manager) {
        if (sNotExposeShown) {
            return;
        }
        // Only wallpapers after index are checked; for example, index 2 in a list of 5 checks
        // items 3 and 4, and the first one not yet exposed triggers the hint.
        for (int i = index + 1; i < wallpapers.size(); i++) {
            if (!wallpapers.get(i).isExposure()) {
                sNotExposeShown = true;
                BaseMultiProcessSharePreference.prefs(ctx).edit().putBoolean(NOT_EXPOSE_GUIDE_SHOWN, true).apply();
                toast(ctx, R.string.keyguard_guide_more_wallpapers);
                return;
            }
        }
    }

    public static void onTrackingStopped(Context ctx) {
        toast(ctx, R.string.keyguard_guide_unlock);
    }

    public static void onScreenOff() {
        cancel();
    }

    public static void onConfigChanged() {
        cancel();
    }

    private static void toast(Context ctx, int text) {
        // Cancelling first keeps at most one guide toast on screen and held in sToast.
        cancel();
        sToast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    private static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
