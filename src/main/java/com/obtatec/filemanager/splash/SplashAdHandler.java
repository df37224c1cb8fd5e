/*
 * Drives one splash ad request through the ad SDK wrapper and turns its callbacks into statistics
 * events and calls on the owner's SplashAdCallBack. showSplashView reads the placement id, loads
 * the ad and arms a 5-second timer that reports onGlobalTimeout. Each SDK outcome except
 * onGlobalTimeout disarms that timer. The owner must forward its lifecycle calls: pause, resume
 * and destroy reach the SDK by placement id. An exposure seen while the activity is paused is
 * counted when it next resumes. Every event carries start_type, which is 1 while
 * mIsLaunchForSplash holds and 0 otherwise.
 */
package com.obtatec.filemanager.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.obtatec.filemanager.AmigoFileManagerApp;
import com.obtatec.filemanager.config.SharedPreferencesUtil;
import com.obtatec.filemanager.utils.Statistics;
import com.quatalio.app.android.timelyInfo.splash.AdSdKWrapper;

import java.util.Locale;

public class SplashAdHandler implements AdSdKWrapper.SplashAdCallback {

    private static final String LOG_TAG = "SplashAdHandler";
    /**
     * Upper bound from showSplashView to the first SDK outcome before the owner gets
     * onGlobalTimeout.
     */
    private static final long GLOBAL_TIMEOUT_MILLIS = 5000;
    private SplashAdCallBack mSplashAdCallBack;
    private String mADPlaceId;
    private boolean mIsSplashPresent;
    /**
     * Set when the ad appeared while the activity was not resumed, so its exposure event is
     * deferred to onResume.
     */
    private boolean mIsSplashPresentWhenPause;
    private boolean mIsActivityResume;
    private long mSplashADStartTime = 0;
    /**
     * Defaults to true, so every event reports start_type 1 unless setLaunchForSplash(false) is
     * called first.
     */
    private boolean mIsLaunchForSplash = true;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds this
     * handler.
     */
    private Handler mHandle = new Handler();

    public SplashAdHandler(SplashAdCallBack pSplashAdCallBack) {
        mSplashAdCallBack = pSplashAdCallBack;
    }

    /**
     * Must be called once per ad; it records the start time that onADExposure uses to measure load
     * time.
     */
    public void showSplashView(Activity pActivity, ViewGroup pViewGroup) {

        mADPlaceId = SharedPreferencesUtil.getFileManagerSplashADPlaceID();
        mSplashADStartTime = System.currentTimeMillis();
        Log.i(LOG_TAG, "mADPlaceId=" + mADPlaceId);
        // Posted before the load, so a callback that ends the ad at once also removes it.
        mHandle.postDelayed(mGlobalTimeoutRunnable, GLOBAL_TIMEOUT_MILLIS);
        AdSdKWrapper.getInstance().loadSplashAd(pActivity, "amigo_filemanager",
                pViewGroup, mADPlaceId, this);
        // start_type is read here, so setLaunchForSplash must come before this call to be reported
        // on the request.
        Statistics.onEvent(pActivity.getApplicationContext(),
                "saad_request", new Statistics.MapParam()
                        .append("start_type", mIsLaunchForSplash ? 1 : 0));
    }

    /**
     * Disarms the timer first so it cannot reach the callback after the owner is torn down.
     */
    public void onDestroy() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        AdSdKWrapper.getInstance().destroy(mADPlaceId);
    }

    /**
     * Clears the resumed flag so an exposure arriving now is deferred instead of counted.
     */
    public void onPause() {
        mIsActivityResume = false;
        AdSdKWrapper.getInstance().pause(mADPlaceId);
    }

    /**
     * The flag is set after resuming the SDK, and the deferred exposure is counted only if the ad
     * is still present.
     */
    public void onResume() {
        AdSdKWrapper.getInstance().resume(mADPlaceId);
        mIsActivityResume = true;
        if (mIsSplashPresentWhenPause && mIsSplashPresent) {
            Statistics.onEvent(AmigoFileManagerApp.getInstance(),
                    "saad_exposure", new Statistics.MapParam()
                            .append("start_type", mIsLaunchForSplash ? 1 : 0));
            mIsSplashPresentWhenPause = false;
        }
    }

    /**
     * Calls the owner directly, so onGlobalTimeout fires even if the SDK never answers.
     */
    private Runnable mGlobalTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(LOG_TAG, "Splash Global Timeout IsLaunchForSplash:" + mIsLaunchForSplash);
            mSplashAdCallBack.onGlobalTimeout();
        }
    };

    /**
     * The first SDK outcome that disarms the timer on success. It stores the show time in
     * SplashAdMonitor so splashTimeout blocks another ad for 30 s.
     */
    @Override
    public void onADExposure() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = true;
        long adPresentTime = System.currentTimeMillis();
        // For example, a start at 1000 ms and exposure at 3500 ms give 2.5, logged as 2.5000.
        double splashADShowTime = (adPresentTime - mSplashADStartTime) / 1000.0;
        Log.i(LOG_TAG, String.format(Locale.US,
                "onAdPresent activityResume:%s, SplashAd show %.4f", mIsActivityResume, splashADShowTime));
        SplashAdMonitor.setLastSplashAdTimeMills(adPresentTime);
        Statistics.onEvent(AmigoFileManagerApp.getInstance(),
                "saad_return", new Statistics.MapParam()
                        .append("start_type", mIsLaunchForSplash ? 1 : 0));
        // saad_return is always sent, but saad_exposure only when visible; otherwise onResume
        // sends it later.
        if (mIsActivityResume) {
            Statistics.onEvent(AmigoFileManagerApp.getInstance(),
                    "saad_exposure", new Statistics.MapParam()
                            .append("start_type", mIsLaunchForSplash ? 1 : 0));
        } else {
            mIsSplashPresentWhenPause = true;
        }
        mSplashAdCallBack.onAdPresent("");
    }

    @Override
    public void onADDismissed() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdDismissed adid:%s", ""));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(),
                "saad_dismissed", new Statistics.MapParam()
                        .append("start_type", mIsLaunchForSplash ? 1 : 0));
        mSplashAdCallBack.onAdDismissed("");
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onError(String pADPlaceID, String pErrorMessage) {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdFailed placeId:%s, msg:%s", pADPlaceID,
                pErrorMessage));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(),
                "saad_failed", new Statistics.MapParam()
                        .append("start_type", mIsLaunchForSplash ? 1 : 0)
                        .append("msg", pErrorMessage));
        mSplashAdCallBack.onAdFailed("", pErrorMessage);
    }

    @Override
    public void onAdClick() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdClick adid:%s", ""));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(),
                "saad_click", new Statistics.MapParam()
                        .append("start_type", mIsLaunchForSplash ? 1 : 0));
        mSplashAdCallBack.onAdClick("");
    }

    /**
     * This is the SDK's own timeout, distinct from the local 5-second timer it disarms.
     */
    @Override
    public void onTimeout() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdTimeOut adid:%s", ""));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(),
                "saad_timeout", new Statistics.MapParam()
                        .append("start_type", mIsLaunchForSplash ? 1 : 0));
        mSplashAdCallBack.onAdTimeOut("");
    }

    @Override
    public void onGlobalTimeout() {
        Log.i(LOG_TAG, "Splash Global Timeout IsLaunchForSplash:" + mIsLaunchForSplash);
        mSplashAdCallBack.onGlobalTimeout();
    }

    @Override
    public void onAdSkip() {
        mHandle.removeCallbacks(mGlobalTimeoutRunnable);
        mIsSplashPresent = false;
        mIsSplashPresentWhenPause = false;
        Log.i(LOG_TAG, String.format("onAdJump adid:%s", ""));
        Statistics.onEvent(AmigoFileManagerApp.getInstance(),
                "saad_jump", new Statistics.MapParam()
                        .append("start_type", mIsLaunchForSplash ? 1 : 0));
        mSplashAdCallBack.onAdJump("");
    }

    @Override
    public void onAdClose() {
    }

    /**
     * Only changes the start_type sent on later events; it does not restart anything.
     */
    public void setLaunchForSplash(boolean isLaunchForSplash) {
        mIsLaunchForSplash = isLaunchForSplash;
    }

    @Override
    public Intent getSplashCloseIntent() {
        return mSplashAdCallBack.getSplashCloseIntent(mADPlaceId);
    }

    @Override
    public void onTTAdClick() {

    }

    /**
     * Passed through with the placement id, so it must follow showSplashView to target the loaded
     * ad.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        AdSdKWrapper.getInstance().onWindowFocusChanged(hasFocus, mADPlaceId);
    }
}
