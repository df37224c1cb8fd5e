/*
 * Lays a white, click-absorbing FrameLayout over a container, loads the ad for SPLASH_POS_ID into
 * it through AdSdKWrapper, and acts as the wrapper's callback. Every ending event goes through
 * closeSplash, which removes the cover once and calls onSplashAdDismiss with the tag given to
 * showSplashAd. A GLOBAL_TIMEOUT timer closes the cover if no ad shows in time, and the activity's
 * resume, pause and destroy are passed to the wrapper to pause or end the countdown.
 */
package com.smart.app.jijia.timelyInfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatalio.app.android.timelyInfo.splash.AdSdKWrapper;
import com.smart.app.jijia.timelyInfo.DebugLogUtil;

/**
 * An activity that can show the splash ad over its content: showSplashAd covers the given
 * container with the ad, and onSplashAdDismiss follows when it ends (dismissed, skipped, clicked,
 * failed or timed out).
 */
public abstract class AbsSplashAdActivity extends Activity implements AdSdKWrapper.SplashAdCallback {
    static final String SPLASH_POS_ID = "A312";
    /**
     * In milliseconds; cancelled once the ad is shown, after which only the wrapper's own
     * countdown ends it.
     */
    static final long GLOBAL_TIMEOUT = 5000L;
    private final Handler splashHandler = new Handler(Looper.getMainLooper());
    private final Runnable globalTimeout = this::onGlobalTimeout;
    /**
     * Non-null only while the cover is on screen; this is what keeps showSplashAd and closeSplash
     * from acting twice.
     */
    private FrameLayout splashView;
    private String splashFrom;

    public abstract void onSplashAdDismiss(String from);

    protected void showSplashAd(String from, ViewGroup container) {
        // A second call while a splash is up is ignored, along with its from tag.
        if (splashView != null) {
            return;
        }
        DebugLogUtil.debug("AbsSplashAdActivity", "showSplashAd from:" + from);
        splashFrom = from;
        splashView = new FrameLayout(this);
        splashView.setBackgroundColor(Color.WHITE);
        // Clickable so taps on the white cover do not reach the content below it.
        splashView.setClickable(true);
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Started before loading, so a load that never answers still closes the cover after 5000
        // ms.
        splashHandler.postDelayed(globalTimeout, GLOBAL_TIMEOUT);
        AdSdKWrapper.getInstance().loadSplashAd(this, "beautifulDance", splashView, SPLASH_POS_ID, this);
    }

    private void closeSplash(String why) {
        // The timer is cancelled even when the cover is already gone, so a stale timeout cannot
        // fire later.
        splashHandler.removeCallbacks(globalTimeout);
        if (splashView == null) {
            return;
        }
        DebugLogUtil.debug("AbsSplashAdActivity", "closeSplash " + why);
        ((ViewGroup) splashView.getParent()).removeView(splashView);
        splashView = null;
        // Runs once per showSplashAd, whichever event came first.
        onSplashAdDismiss(splashFrom);
    }

    @Override
    public void onADDismissed() {
        closeSplash("dismissed");
    }

    @Override
    public void onADExposure() {
        // The ad is visible, so the load timeout no longer applies.
        splashHandler.removeCallbacks(globalTimeout);
    }

    @Override
    public void onAdClick() {
        closeSplash("click");
    }

    @Override
    public void onAdSkip() {
        closeSplash("skip");
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onError(String placeId, String msg) {
        closeSplash("error " + msg);
    }

    @Override
    public void onGlobalTimeout() {
        closeSplash("global timeout");
    }

    @Override
    public void onTTAdClick() {
    }

    @Override
    public void onTimeout() {
        closeSplash("timeout");
    }

    @Override
    public Intent getSplashCloseIntent() {
        // No intent is offered for when the splash closes.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing unless a loaded splash is paused for this spot.
        AdSdKWrapper.getInstance().resume(SPLASH_POS_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Freezes the ad's remaining time while the activity is paused.
        AdSdKWrapper.getInstance().pause(SPLASH_POS_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashHandler.removeCallbacks(globalTimeout);
        // The wrapper ends the splash without a callback, so onSplashAdDismiss does not run when
        // the activity is destroyed.
        AdSdKWrapper.getInstance().destroy(SPLASH_POS_ID);
    }
}
