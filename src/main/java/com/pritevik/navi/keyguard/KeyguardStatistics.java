/*
 * Singleton that tracks one visit at a time under its own lock. show starts the visit and the
 * clock, screen-off and screen-on pause and resume the clock, and hide closes the visit and sends
 * the event with the summed milliseconds. Calls made before show or after hide change nothing that
 * is reported.
 */
package com.pritevik.navi.keyguard;

import android.os.Bundle;
import android.os.SystemClock;

import com.pritevik.storylocker.Global;
import com.pritevik.storylocker.analysis.UmParams;
import com.umeng.collection.UmengManager;

/**
 * One keyguard visit, from show to hide: how long the screen was on during it and why it was
 * shown (the show bundle's "reason"), reported at hide as "keyguard_visit".
 */
public final class KeyguardStatistics {
    private static final KeyguardStatistics INSTANCE = new KeyguardStatistics();
    private String mReason;
    /**
     * Zero means the clock is paused. A nonzero value is the elapsedRealtime at which the current
     * on-screen stretch began.
     */
    private long mScreenOnSince;
    private long mVisibleMs;
    private boolean mShowing;

    public static KeyguardStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void show(Bundle bundle) {
        mShowing = true;
        mReason = bundle == null ? "unknown" : bundle.getString("reason", "unknown");
        mVisibleMs = 0;
        // Timing starts at show whatever the screen state is, and any earlier total is reset.
        mScreenOnSince = SystemClock.elapsedRealtime();
    }

    public synchronized void onScreenOn() {
        // Resumes only during a visit and only when paused, so a repeated screen-on does not
        // restart a running stretch.
        if (mShowing && mScreenOnSince == 0) {
            mScreenOnSince = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void onScreenOff() {
        if (mScreenOnSince != 0) {
            // Example: show at 1000, off at 4000, on at 10000 and hide at 12000 give 3000 + 2000 =
            // 5000 ms.
            mVisibleMs += SystemClock.elapsedRealtime() - mScreenOnSince;
            mScreenOnSince = 0;
        }
    }

    public synchronized void hide() {
        // A second hide, or a hide without a show, sends nothing.
        if (!mShowing) {
            return;
        }
        // Closes any open stretch so that the time up to hide is counted.
        onScreenOff();
        mShowing = false;
        UmengManager.onEvent(Global.getContext(), "keyguard_visit",
                new UmParams().append("reason", mReason).append("ms", mVisibleMs).build());
    }
}
