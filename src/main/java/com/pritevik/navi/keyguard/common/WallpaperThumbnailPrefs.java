/*
 * One boolean in the multi-process preferences. needCopyThumbnail is its inverse, so it reports
 * true until setThumbnailCopied(ctx, true) has been stored.
 */
package com.pritevik.navi.keyguard.common;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** Whether the thumbnails of the built-in (fixed-folder) wallpapers have been made. */
public final class WallpaperThumbnailPrefs {
    public static final String THUMBNAIL_COPIED = "thumbnail_copied";

    private WallpaperThumbnailPrefs() {
    }

    public static boolean needCopyThumbnail(Context ctx) {
        return !BaseMultiProcessSharePreference.prefs(ctx).getBoolean(THUMBNAIL_COPIED, false);
    }

    public static void setThumbnailCopied(Context ctx, boolean copied) {
        // apply writes asynchronously, so this returns before the value reaches disk.
        BaseMultiProcessSharePreference.prefs(ctx).edit().putBoolean(THUMBNAIL_COPIED, copied).apply();
    }
}
