/*
 * Callbacks that a splash screen implements: six ad outcomes keyed by the ad id, one overall
 * timeout with no id, and a hook that picks the next screen.
 */
package com.obtatec.filemanager.splash;

import android.content.Intent;

/** What SplashAdHandler tells its splash screen about the ad. */
public interface SplashAdCallBack {
    void onAdPresent(String adId);

    void onAdDismissed(String adId);

    void onAdFailed(String adId, String message);

    void onAdClick(String adId);

    void onAdTimeOut(String adId);

    void onAdJump(String adId);

    void onGlobalTimeout();

    /** Where to go when the splash closes; null just closes it. */
    Intent getSplashCloseIntent(String adId);
}
