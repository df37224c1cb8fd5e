/*
 * One instance per Context tracks whether the music controls may animate; onPowerSaveChanged
 * recomputes this from KeyguardViewHostManager.
 */
package com.pritevik.navi.keyguard.music;

import android.content.Context;

import com.pritevik.navi.keyguard.KeyguardViewHostManager;

/** The keyguard's music controls; their animation stops in power-save mode. */
public final class MusicManager {
    private static MusicManager sInstance;
    private final Context mContext;
    private boolean mAnimationEnabled = true;

    private MusicManager(Context ctx) {
        mContext = ctx;
    }

    public static synchronized MusicManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new MusicManager(ctx);
        }
        return sInstance;
    }

    public void onPowerSaveChanged() {
        KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
        // With no KeyguardViewHostManager instance yet, animation stays enabled; otherwise the
        // flag is the inverse of power-save mode.
        mAnimationEnabled = manager == null || !manager.isPowerSaveMode();
    }
}
