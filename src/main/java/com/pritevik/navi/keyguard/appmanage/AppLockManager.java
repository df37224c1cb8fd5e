/*
 * A per-context singleton that holds one lock flag. Screen-off and lock set it, unlock clears it,
 * and isNotCovered reports its inverse.
 */
package com.pritevik.navi.keyguard.appmanage;

import android.content.Context;

/**
 * App lock: the apps behind the keyguard are covered (locked) from screen-off or lock() until the
 * keyguard is unlocked.
 */
public final class AppLockManager extends AppManagerBase {
    private static AppLockManager sInstance;
    /**
     * Starts false, so apps count as uncovered until the first screen-off. The field is volatile,
     * so a change on one thread shows on others.
     */
    private volatile boolean mLocked;

    private AppLockManager(Context ctx) {
        super(ctx);
    }

    public static synchronized AppLockManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new AppLockManager(ctx);
        }
        return sInstance;
    }

    public void lock() {
        mLocked = true;
    }

    public void unlock() {
        mLocked = false;
    }

    public boolean isNotCovered() {
        return !mLocked;
    }

    @Override
    public void onScreenOff() {
        super.onScreenOff();
        // The base class marks the screen off first, then the lock is set.
        lock();
    }
}
