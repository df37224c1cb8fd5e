/*
 * Runs one splash ad per ad spot on the main thread. loadSplashAd asks JJAdManager for a feed ad
 * and registers a Splash under the spot's id. Once loaded, the ad fills the container with a skip
 * button on top and a countdown starts. The countdown, a skip, a click or a load error all go
 * through Splash.end, which drops the spot from the map and cancels the countdown before the
 * matching callback fires. pause and resume freeze and restart the time left, and destroy ends the
 * splash silently and frees its view.
 */
package com.quatalio.app.android.timelyInfo.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the splash ad of an ad spot from the ad module (JJAdManager) in a container: the ad
 * fills it with a skip button and ends by itself after SHOW_MILLIS. Callbacks come on the main
 * thread.
 */
public class AdSdKWrapper {
    /**
     * The total time in milliseconds an ad stays up, with paused time not counted.
     */
    static final long SHOW_MILLIS = 5000L;
    private static final AdSdKWrapper INSTANCE = new AdSdKWrapper();
    /**
     * The countdown runs on the main looper, so the map and Splash fields are only touched on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most one live splash per ad spot; a load or error for a splash no longer in this map is
     * ignored.
     */
    private final Map<String, Splash> splashes = new HashMap<>();

    public interface SplashAdCallback {
        void onADDismissed();

        void onADExposure();

        void onAdClick();

        void onAdSkip();

        void onAdLoaded();

        void onAdClose();

        void onError(String placeId, String msg);

        void onGlobalTimeout();

        void onTTAdClick();

        void onTimeout();

        Intent getSplashCloseIntent();
    }

    /** One splash on screen: its ad view and the countdown that ends it. */
    private final class Splash implements Runnable {
        final String placeId;
        final SplashAdCallback callback;
        AdBaseView view;
        /**
         * Time still left to show, in milliseconds, reduced by pause each time the activity
         * pauses.
         */
        long remaining = SHOW_MILLIS;
        /**
         * Uptime in milliseconds when the countdown last started; 0 means it is not running (not
         * loaded yet, or paused).
         */
        long resumedAt;

        Splash(String placeId, SplashAdCallback callback) {
            this.placeId = placeId;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The countdown ran out: the splash ends as dismissed.
            end().onADDismissed();
        }

        /**
         * Cancels the countdown and unregisters the splash, then returns the callback so the
         * caller picks which event to report; calling it twice is harmless.
         */
        SplashAdCallback end() {
            handler.removeCallbacks(this);
            splashes.remove(placeId);
            return callback;
        }
    }

    public static AdSdKWrapper getInstance() {
        return INSTANCE;
    }

    public void loadSplashAd(Activity activity, String appName, final ViewGroup container, final String placeId,
                             final SplashAdCallback callback) {
        // Any earlier splash on the same spot is ended without a callback, so only this new load
        // can report.
        destroy(placeId);
        final Splash splash = new Splash(placeId, callback);
        splashes.put(placeId, splash);
        AdPosition position = new AdPosition.Builder().setAdId(placeId).setFromId(appName)
                .setWidth(AdPosition.FULL_WIDTH).setHeight(container.getHeight()).build();
        JJAdManager.getInstance().loadFeedAd(activity, placeId, appName, position, false, new JJAdManager.FeedAdListener() {
            @Override
            public void onAdLoaded(AdBaseView adView) {
                // The splash was replaced or ended while loading: the late ad view is freed and
                // not shown.
                if (splashes.get(placeId) != splash) {
                    adView.onDestroy();
                    return;
                }
                splash.view = adView;
                container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView skip = new TextView(container.getContext());
                skip.setText("跳过");
                skip.setTextColor(Color.WHITE);
                skip.setBackgroundColor(0x88000000);
                skip.setPadding(24, 12, 24, 12);
                skip.setOnClickListener(v -> splash.end().onAdSkip());
                // Added after the ad view, so the skip button is drawn on top of it in the corner.
                container.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                callback.onAdLoaded();
                splash.resumedAt = SystemClock.uptimeMillis();
                // The countdown starts only once the ad is on screen, so loading time is not
                // counted in SHOW_MILLIS.
                handler.postDelayed(splash, splash.remaining);
            }

            @Override
            public void onAdError(int code, String msg) {
                if (splashes.get(placeId) == splash) {
                    splash.end().onError(placeId, msg);
                }
            }

            @Override
            public void onAdClick() {
                if (splashes.get(placeId) == splash) {
                    splash.end().onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                // Exposure is passed on without the stale-splash check the other events use.
                callback.onADExposure();
            }
        });
    }

    /** Stops the countdown while the activity is paused. */
    public void pause(String placeId) {
        Splash splash = splashes.get(placeId);
        // Only a loaded splash whose countdown is running is paused, so a second pause cannot
        // subtract the same time twice.
        if (splash != null && splash.view != null && splash.resumedAt != 0) {
            handler.removeCallbacks(splash);
            // Example: the countdown starts at 1000 ms uptime and pauses at 3000, so remaining
            // goes from 5000 to 3000.
            splash.remaining -= SystemClock.uptimeMillis() - splash.resumedAt;
            splash.resumedAt = 0;
        }
    }

    public void resume(String placeId) {
        Splash splash = splashes.get(placeId);
        // resumedAt == 0 means paused or not started; a splash whose ad has not loaded yet is left
        // for onAdLoaded to start.
        if (splash != null && splash.view != null && splash.resumedAt == 0) {
            splash.resumedAt = SystemClock.uptimeMillis();
            // Clamped at 0 so a splash whose time ran out while paused ends at once.
            handler.postDelayed(splash, Math.max(splash.remaining, 0));
        }
    }

    public void destroy(String placeId) {
        Splash splash = splashes.get(placeId);
        if (splash != null) {
            // No callback is sent, so the owner gets no dismiss event from destroy.
            splash.end();
            if (splash.view != null) {
                splash.view.onDestroy();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus, String placeId) {
    }
}
