/*
 * Keeps three counters in the shared settings. The host calls onScreenOn and onScreenOff, while
 * unlocks arrive through a receiver that register adds once per instance. All three go through
 * increase, which reads the stored count and writes it back one higher.
 */
package com.pritevik.navi.keyguard.lockstats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** Counts screen-ons, screen-offs and unlocks (ACTION_USER_PRESENT) in the shared settings. */
public final class LockScreenStatsManager {
    public static final String SCREEN_ON_COUNT = "stats_screen_on";
    public static final String SCREEN_OFF_COUNT = "stats_screen_off";
    public static final String UNLOCK_COUNT = "stats_unlock";
    private static LockScreenStatsManager sInstance;
    private final Context mContext;
    private BroadcastReceiver mReceiver;

    private LockScreenStatsManager(Context ctx) {
        mContext = ctx;
    }

    public static synchronized LockScreenStatsManager getInstance(Context ctx) {
        // A new Context replaces the instance, and the new instance registers its own receiver
        // when register is called again.
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new LockScreenStatsManager(ctx);
        }
        return sInstance;
    }

    public synchronized void register() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                increase(UNLOCK_COUNT);
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public void onScreenOn() {
        increase(SCREEN_ON_COUNT);
    }

    public void onScreenOff() {
        increase(SCREEN_OFF_COUNT);
    }

    private void increase(String key) {
        android.content.SharedPreferences prefs = BaseMultiProcessSharePreference.prefs(mContext);
        // An absent key counts as 0, so the first call stores 1; apply changes the in-memory value
        // at once and writes to disk later.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
