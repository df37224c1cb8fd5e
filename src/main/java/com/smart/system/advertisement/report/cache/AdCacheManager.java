/*
 * Counts ad actions per ad in a private SharedPreferences file, so the counts survive restarts.
 * getInstance creates the one shared instance. record adds one under the key action_adId, and
 * getCount reads that key back, giving 0 if it was never recorded. onAdClosed counts every close
 * under the single spot "all".
 */
package com.smart.system.advertisement.report.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local store of the ad action reports: a count per action and ad spot, kept across restarts.
 */
public class AdCacheManager {
    private static AdCacheManager sInstance;
    private final SharedPreferences mPrefs;

    private AdCacheManager(Context context) {
        // Only the application context is used, so an Activity passed in is not held by the
        // singleton.
        mPrefs = context.getApplicationContext().getSharedPreferences("jj_ad_report", Context.MODE_PRIVATE);
    }

    public static synchronized AdCacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdCacheManager(context);
        }
        return sInstance;
    }

    public synchronized void record(String action, String adId) {
        String key = action + "_" + adId;
        // Synchronized so that two callers can't both read n and both write n+1. apply writes to
        // disk in the background. For example, record("click", "7") called twice leaves click_7 at
        // 2.
        mPrefs.edit().putInt(key, mPrefs.getInt(key, 0) + 1).apply();
    }

    public int getCount(String action, String adId) {
        return mPrefs.getInt(action + "_" + adId, 0);
    }

    /**
     * A feed ad was closed by the user (dislike or close mark), whatever its spot.
     */
    public void onAdClosed() {
        record("closed", "all");
    }
}
