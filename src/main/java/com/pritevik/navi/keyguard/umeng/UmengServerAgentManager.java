/*
 * Compares elapsed realtime between calls to checkSurpriseSleep and sends one UmengManager event
 * when the gap exceeds DAY.
 */
package com.pritevik.navi.keyguard.umeng;

import android.content.Context;
import android.os.SystemClock;

import com.umeng.collection.UmengManager;

/**
 * Checks at each unlock whether the device slept past a day since the previous one (a surprise
 * sleep) and reports it as "surprise_sleep".
 */
public final class UmengServerAgentManager {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static UmengServerAgentManager sInstance;
    private final Context mContext;
    /**
     * elapsedRealtime keeps counting during deep sleep; the baseline starts when the instance is
     * built, and a new context builds a new instance with a new baseline.
     */
    private long mLastCheck = SystemClock.elapsedRealtime();

    private UmengServerAgentManager(Context ctx) {
        mContext = ctx;
    }

    public static synchronized UmengServerAgentManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new UmengServerAgentManager(ctx);
        }
        return sInstance;
    }

    public void checkSurpriseSleep() {
        long now = SystemClock.elapsedRealtime();
        // For example, a gap of 25 hours (90,000,000 ms) exceeds DAY (86,400,000 ms) and is
        // reported; the baseline moves to now either way.
        if (now - mLastCheck > DAY) {
            UmengManager.onEvent(mContext, "surprise_sleep", null);
        }
        mLastCheck = now;
    }
}
