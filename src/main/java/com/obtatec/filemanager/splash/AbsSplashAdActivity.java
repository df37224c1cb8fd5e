/*
 * Base activity that hands the ad's lifecycle to a SplashAdHandler and leaves on every ad outcome
 * except present and click. onCreate builds the handler and passes it the launch flag. A subclass
 * then calls showSplashView, so getSplashContainer must return a usable container by that time.
 * Dismissal, failure, timeout, jump and the global timeout all go through close, which starts the
 * subclass's next screen when one is given and always finishes.
 */
package com.obtatec.filemanager.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A splash screen that shows the splash ad in getSplashContainer() through SplashAdHandler and
 * closes (to getSplashCloseIntent, if any) when the ad ends in any way.
 */
public abstract class AbsSplashAdActivity extends Activity implements SplashAdCallBack {
    /**
     * Created in onCreate. The lifecycle overrides below use it without a null check, so they
     * depend on onCreate having run first.
     */
    private SplashAdHandler mSplashAdHandler;

    protected abstract ViewGroup getSplashContainer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashAdHandler = new SplashAdHandler(this);
        // SplashAdActivityHandler starts this screen with SPLASH_AD when the app comes back.
        mSplashAdHandler.setLaunchForSplash(getIntent().getBooleanExtra("SPLASH_AD", false));
    }

    protected void showSplashView() {
        mSplashAdHandler.showSplashView(this, getSplashContainer());
    }

    /**
     * The global timeout passes a null adId, so getSplashCloseIntent implementations must accept
     * null.
     */
    private void close(String adId) {
        Intent next = getSplashCloseIntent(adId);
        if (next != null) {
            startActivity(next);
        }
        // finish runs even when there is no next intent, so the splash never stays open after the
        // ad ends.
        finish();
    }

    /**
     * Presenting and clicking leave the screen open; only the outcomes below close it.
     */
    @Override
    public void onAdPresent(String adId) {
    }

    @Override
    public void onAdClick(String adId) {
    }

    @Override
    public void onAdDismissed(String adId) {
        close(adId);
    }

    @Override
    public void onAdFailed(String adId, String message) {
        close(adId);
    }

    @Override
    public void onAdTimeOut(String adId) {
        close(adId);
    }

    @Override
    public void onAdJump(String adId) {
        close(adId);
    }

    @Override
    public void onGlobalTimeout() {
        close(null);
    }

    /**
     * Each lifecycle and focus change is passed to the handler after the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSplashAdHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSplashAdHandler.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSplashAdHandler.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSplashAdHandler.onWindowFocusChanged(hasFocus);
    }
}
