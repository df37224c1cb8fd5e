/*
 * Decides, each time a host activity resumes, whether to relaunch the splash ad. onResume asks
 * SplashAdMonitor whether both 30-second intervals have passed and whether the app stayed in the
 * background long enough. If all hold, it posts a runnable on the main looper to fire after 200
 * ms. onPause removes that runnable, so leaving the activity inside that window cancels the
 * launch. The runnable checks the network and starts SplashAdActivity, recording the start time so
 * launchSplashTimeout blocks another launch for the next interval.
 */
package com.obtatec.filemanager.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obtatec.filemanager.AmigoFileManagerApp;
import com.obtatec.filemanager.utils.LogUtil;
import com.obtatec.filemanager.utils.NetworkUtil;

public class SplashAdActivityHandler {

    private static final String TAG = "SplashAdActivityHandler";

    /**
     * Bound to the main looper, so the runnable runs on the UI thread whichever thread builds this
     * object.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void onPause(Activity pActivity) {
        getHandler().removeCallbacks(mSplashAdRunnable);
    }

    public void onResume(Activity pActivity) {
        boolean isSplashTimeout = SplashAdMonitor.splashTimeout();
        boolean isLaunchSplashTimeout = SplashAdMonitor.launchSplashTimeout();
        // Fixed to true, so it never blocks the launch; it is only logged.
        boolean isScreenOn = true;
        boolean isBackground = SplashAdMonitor.isBackground(SplashAdMonitor.FOREGROUND_TIME_MILLIS);

        // All four must hold, e.g. resuming after 40 s in the background with no ad in the last 30
        // s.
        if (isSplashTimeout && isLaunchSplashTimeout && isScreenOn && isBackground) {
            getHandler().postDelayed(mSplashAdRunnable, 200);
        }

        // The second argument is the constant false.
        LogUtil.d(TAG, String.format("%s onResume IsJumpActivityLaunchCenterActivity[%s], splashTimeout[%s], " +
                        "launchSplashTimeout[%s], isScreenOn[%s], isBackground[%s]",
                pActivity.getClass().getSimpleName(), false,
                isSplashTimeout, isLaunchSplashTimeout, isScreenOn, isBackground));
    }

    private Runnable mSplashAdRunnable = new Runnable() {
        @Override
        public void run() {
            boolean connected = NetworkUtil.isNetworkAvailable();
            if (connected) {
                startSplashAdActivity(AmigoFileManagerApp.getInstance());
            } else {
                LogUtil.d(TAG, "startSplashAdActivity network unconnected");
            }
        }
    };

    private void startSplashAdActivity(Context pContext) {
        LogUtil.d(TAG, String.format("%s startSplashAdActivity",
                getClass().getSimpleName()));
        // Stored before starting the activity, so a resume inside the next 30 s fails
        // launchSplashTimeout and posts nothing.
        SplashAdMonitor.setLastStartSplashAdActivityTimeMills(System.currentTimeMillis());
        Intent intent = new Intent();
        intent.setClass(pContext, SplashAdActivity.class);
        intent.putExtra("SPLASH_AD", true);
        // The context is the application, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(intent);
    }

    public final Handler getHandler() {
        return mHandler;
    }

}
