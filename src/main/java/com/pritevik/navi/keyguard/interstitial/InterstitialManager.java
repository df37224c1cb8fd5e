/*
 * Reports whether an interstitial is pending by reading a flag from the shared settings, which is
 * false when never set.
 */
package com.pritevik.navi.keyguard.interstitial;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** An interstitial page is shown at start-up once after one has been delivered (pending). */
public final class InterstitialManager {
    public static final String PENDING = "interstitial_pending";
    private static final InterstitialManager INSTANCE = new InterstitialManager();

    /**
     * The Context argument is ignored; every caller gets the same instance.
     */
    public static InterstitialManager getInstance(Context ctx) {
        return INSTANCE;
    }

    public boolean shouldShow(Context ctx) {
        return BaseMultiProcessSharePreference.prefs(ctx).getBoolean(PENDING, false);
    }
}
