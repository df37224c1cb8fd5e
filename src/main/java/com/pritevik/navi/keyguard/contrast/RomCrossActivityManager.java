/*
 * Each notice is a ContentResolver update with no values and no selection on one SettingProvider
 * URI, so the URI alone names the notice.
 */
package com.pritevik.navi.keyguard.contrast;

import android.content.Context;
import android.net.Uri;

import com.pritevik.navi.keyguard.provider.SettingProvider;

/** Carries each notice over SettingProvider, whose observers live in the SystemUI process. */
public final class RomCrossActivityManager implements CrossActivityManager {
    private static final RomCrossActivityManager INSTANCE = new RomCrossActivityManager();

    public static RomCrossActivityManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyDoUnlockIfNeed(Context ctx) {
        notify(ctx, SettingProvider.DISMISS_KEYGUARD_URI);
    }

    @Override
    public void notifyNextRefreshWallpaperList(Context ctx) {
        notify(ctx, SettingProvider.NEXT_REFRESH_WALLPAPER_LIST_URI);
    }

    /** Consent allows the wallpaper downloads. */
    @Override
    public void notifyPermissionAllowed(Context ctx) {
        notify(ctx, SettingProvider.UPDATE_PIC_URI);
    }

    private static void notify(Context ctx, Uri uri) {
        // The update runs on the caller's thread and crosses processes through the resolver. The
        // returned row count is ignored.
        ctx.getContentResolver().update(uri, null, null, null);
    }
}
