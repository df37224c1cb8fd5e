/*
 * Drives one splash ad request and relays its outcome. showSplashView reads the place id from
 * preferences, arms a 5-second global timeout on mHandle and asks AdSdKWrapper to load the ad into
 * the given container, with this object as the callback. Each SDK result (dismiss, exposure,
 * click, skip, error, SDK timeout) cancels the global timeout, updates the presence flags, logs a
 * Statistics event tagged with start_type, and forwards to the SplashAdCallBack given at
 * construction. The host's pause, resume, focus and destroy calls go to the wrapper under the same
 * place id. Resume also reports an exposure that was deferred while the host was paused.
 */
package com.quatalio.app.android.timelyInfo.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.obtatec.filemanager.config.SharedPreferencesUtil;
import com.obtatec.filemanager.AmigoFileManagerApp;
import com.obtatec.filemanager.utils.Statistics;

import java.util.Locale;
import com.obtatec.filemanager.splash.SplashAdCallBack;
import com.obtatec.filemanager.splash.SplashAdMonitor;

public class SplashAdHandler implements AdSdKWrapper.SplashAdCallback {

    private static final String LOG_TAG = "SplashAdHandler";
    /**
     * Milliseconds before mGlobalTimeoutRunnable fires, unless an SDK result removes it first.
     */
    private static final long GLOBAL_TIMEOUT_MILLIS = 5000;

    private SplashAdCallBack mSplashAdCallBack;

    private String mADPlaceId;
    private long mSplashADStartTime = 0;

    /**
     * True from exposure until dismiss, click, skip, error or SDK timeout clears it.
     */
    private boolean mIsSplashPresent;
    /**
     * Marks an exposure that arrived while the activity was paused, so that onResume can report it
     * late.
     */
    private boolean mIsSplashPresentWhenPause;
    /**
     * Defaults to true; every Statistics event sends it as start_type 1 or 0.
     */
    private boolean mIsLaunchForSplash = true;
    /**
     * False until the first onResume; onPause sets it back to false.
     */
    private boolean mIsActivityResume;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the constructor must
     * run on a thread that has a looper.
     */
    private Handler mHandle = new Handler();
    private Runnable mGlobalTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(LOG_TAG, "Splash Global Timeout IsLaunchForSplash:" + mIsLaunchForSplash);
            // Runs only if no SDK result has removed it within 5000 ms of showSplashView.
            mSplashAdCallBack.onGlobalTimeout();
        }
    };

    public SplashAdHandler(SplashAdCallBack callBack) {
        mSplashAdCallBack = callBack;
    }

    @Override
    public void onADDismissed() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        // Clearing this stops onResume from reporting an exposure for an ad that has already
        // ended.
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdDismissed adid:%s", ""));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(), "saad_dismissed",
                new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0));
        mSplashAdCallBack.onAdDismissed("");
    }

    @Override
    public void onADExposure() {
        // 广告回调 认为没有超时
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = true;
        long nowTimeMills = System.currentTimeMillis();
        // Seconds since showSplashView. For example, 1500 ms elapsed logs 1.5000.
        double time = (nowTimeMills - mSplashADStartTime) / 1000.0;

        Log.i(LOG_TAG, String.format(Locale.US, "onAdPresent activityResume:%s, SplashAd show %.4f", mIsActivityResume, time));

        SplashAdMonitor.setLastSplashAdTimeMills(nowTimeMills);

        Statistics.onEvent(AmigoFileManagerApp.getInstance(), "saad_return",
                new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0));
        // saad_return is logged in both cases, but saad_exposure only while resumed. Otherwise the
        // exposure is deferred to onResume.
        if (mIsActivityResume) {
            Statistics.onEvent(AmigoFileManagerApp.getInstance(), "saad_exposure",
                    new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0));
        } else {
            mIsSplashPresentWhenPause = true;
        }
        mSplashAdCallBack.onAdPresent("");
    }

    @Override
    public void onAdClick() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdClick adid:%s", ""));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(), "saad_click",
                new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0));
        mSplashAdCallBack.onAdClick("");
    }

    @Override
    public void onAdSkip() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdJump adid:%s", ""));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(), "saad_jump",
                new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0));
        mSplashAdCallBack.onAdJump("");
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClose() {
    }

    /**
     * Removing the runnable here keeps a still-pending global timeout from calling back into a
     * destroyed host.
     */
    public void onDestroy() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        AdSdKWrapper.getInstance().destroy(mADPlaceId);
    }

    @Override
    public void onError(String placeId, String msg) {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdFailed placeId:%s, msg:%s", placeId, msg));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(), "saad_failed",
                new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0).
                        append("msg", msg));
        mSplashAdCallBack.onAdFailed("", msg);
    }


    @Override
    public void onGlobalTimeout() {
        Log.i(LOG_TAG, "Splash Global Timeout IsLaunchForSplash:" + mIsLaunchForSplash);
        mSplashAdCallBack.onGlobalTimeout();
    }

    public void onPause() {
        mIsActivityResume = false;
        // Uses the place id read in showSplashView, which is still null if that has not run.
        AdSdKWrapper.getInstance().pause(mADPlaceId);
    }

    @Override
    public void onTTAdClick() {
    }

    public void onResume() {
        AdSdKWrapper.getInstance().resume(mADPlaceId);
        mIsActivityResume = true;
        // Both flags are needed, because an ad exposed while paused that has since ended has
        // mIsSplashPresent cleared and is not reported.
        if (mIsSplashPresentWhenPause && mIsSplashPresent) {
            Statistics.onEvent(AmigoFileManagerApp.getInstance(), "saad_exposure",
                    new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0));
            mIsSplashPresentWhenPause = false;
        }
    }

    @Override
    public void onTimeout() {
        // 拿不到广告视为超时
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdTimeOut adid:%s", ""));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(), "saad_timeout",
                new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0));
        mSplashAdCallBack.onAdTimeOut("");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        AdSdKWrapper.getInstance().onWindowFocusChanged(hasFocus, mADPlaceId);
    }

    /**
     * Call before showSplashView so that saad_request carries the intended start_type.
     */
    public void setLaunchForSplash(boolean launchForSplash) {
        mIsLaunchForSplash = launchForSplash;
    }

    public void showSplashView(Activity activity, ViewGroup container) {
        // Re-read on every call and reused by pause, resume, focus, destroy and
        // getSplashCloseIntent.
        mADPlaceId = SharedPreferencesUtil.getFileManagerSplashADPlaceID();
        mSplashADStartTime = System.currentTimeMillis();
        Log.i(LOG_TAG, "mADPlaceId=" + mADPlaceId);

        // Posted before the load, so a callback that ends the ad at once also removes it.
        mHandle.postDelayed(mGlobalTimeoutRunnable, GLOBAL_TIMEOUT_MILLIS);
        // Passing this as the callback routes the SDK results into the methods above.
        AdSdKWrapper.getInstance().loadSplashAd(activity, "amigo_filemanager", container, mADPlaceId, this);

        Statistics.onEvent(activity.getApplicationContext(), "saad_request",
                new Statistics.MapParam().append("start_type", mIsLaunchForSplash ? 1 : 0));
    }

    @Override
    public Intent getSplashCloseIntent(){
        // Delegates with the current place id, which is null if showSplashView has not run.
        return mSplashAdCallBack.getSplashCloseIntent(mADPlaceId);
    }

}
