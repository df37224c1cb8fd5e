/*
 * Reads the stored text, clears the pending flag that InterstitialManager.shouldShow reads, then
 * shows the text through KeyguardToast.
 */
package com.pritevik.navi.keyguard.interstitialshow;

import android.content.Context;

import com.pritevik.navi.keyguard.interstitial.InterstitialManager;
import com.pritevik.navi.keyguard.ui.KeyguardToast;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** Shows the delivered interstitial (its text) and marks it shown. */
public final class InterstitialShower {
    public static final String TEXT = "interstitial_text";

    private InterstitialShower() {
    }

    public static void show(Context ctx) {
        // The text is empty when none was stored; because the flag is cleared before showing, a
        // failure while showing still counts as shown.
        String text = BaseMultiProcessSharePreference.prefs(ctx).getString(TEXT, "");
        BaseMultiProcessSharePreference.prefs(ctx).edit().putBoolean(InterstitialManager.PENDING, false).apply();
        KeyguardToast.show(ctx, text);
    }
}
