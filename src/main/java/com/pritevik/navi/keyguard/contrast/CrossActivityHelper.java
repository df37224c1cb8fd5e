/*
 * A per-context singleton whose init writes the calling process's pid under KEYGUARD_PROCESS in
 * the multi-process preferences.
 */
package com.pritevik.navi.keyguard.contrast;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** Records in the shared settings which process runs the keyguard, for the app's other processes. */
public final class CrossActivityHelper {
    public static final String KEYGUARD_PROCESS = "keyguard_process";
    private static CrossActivityHelper sInstance;
    private final Context mContext;

    private CrossActivityHelper(Context ctx) {
        mContext = ctx;
    }

    public static synchronized CrossActivityHelper getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new CrossActivityHelper(ctx);
        }
        return sInstance;
    }

    /**
     * The pid stored is that of whichever process calls init, so this must run in the keyguard's
     * process. A later call from another process overwrites it.
     */
    public void init() {
        BaseMultiProcessSharePreference.prefs(mContext).edit()
                .putInt(KEYGUARD_PROCESS, android.os.Process.myPid()).apply();
    }
}
