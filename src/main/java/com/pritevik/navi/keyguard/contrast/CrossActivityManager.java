/*
 * Three one-way notices, each taking the sender's context. RomCrossActivityManager carries them as
 * content-provider updates.
 */
package com.pritevik.navi.keyguard.contrast;

import android.content.Context;

/** Tells the keyguard in the SystemUI process what happened in the app's own processes. */
public interface CrossActivityManager {
    void notifyDoUnlockIfNeed(Context ctx);

    void notifyNextRefreshWallpaperList(Context ctx);

    void notifyPermissionAllowed(Context ctx);
}
