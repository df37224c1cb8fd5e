/*
 * Decides, each time a host activity resumes, whether to relaunch the splash ad screen. When three
 * SplashAdMonitor checks all pass, it posts a launch to the main looper 200 ms later. onPause
 * removes that pending launch, so a pause within the delay cancels it. The launch rechecks the
 * network, records the start time in SplashAdMonitor and starts SplashAdActivity from the
 * application context.
 */
package com.quatalio.app.android.timelyInfo.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obtatec.filemanager.AmigoFileManagerApp;
import com.obtatec.filemanager.utils.LogUtil;
import com.obtatec.filemanager.utils.NetworkUtil;
import com.obtatec.filemanager.splash.SplashAdMonitor;

public class SplashAdActivityHandler {
    private static final String TAG = "SplashAdActivityHandler";
    /**
     * Bound to the main looper, so the posted launch always runs on the UI thread, whatever thread
     * created this object.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mSplashAdRunnable = new Runnable() {
        @Override
        public void run() {
            // The network is checked again at run time because it may have dropped during the 200
            // ms delay.
            if (NetworkUtil.isNetworkAvailable()) {
                startSplashAdActivity(AmigoFileManagerApp.getInstance());
            } else {
                LogUtil.d(TAG, "startSplashAdActivity network unconnected");
            }
        }
    };

    private void startSplashAdActivity(Context context) {
        LogUtil.d(TAG, String.format("%s startSplashAdActivity", getClass().getSimpleName()));
        SplashAdMonitor.setLastStartSplashAdActivityTimeMills(System.currentTimeMillis());

        Intent intent = new Intent();
        intent.setClass(context, SplashAdActivity.class);
        intent.putExtra("SPLASH_AD", true);
        // Required because the context is the application object, not an activity, and starting an
        // activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onResume(Activity activity) {
        boolean splashTimeout = SplashAdMonitor.splashTimeout();
        boolean launchSplashTimeout = SplashAdMonitor.launchSplashTimeout();
        boolean isBackground = SplashAdMonitor.isBackground(SplashAdMonitor.FOREGROUND_TIME_MILLIS);

        // All three checks must be true. If any is false, nothing is posted and only the log line
        // below runs.
        if (splashTimeout
                && launchSplashTimeout
                && isBackground
                ) {
            getHandler().postDelayed(mSplashAdRunnable, 200);
        }
        // Two of the logged labels print the fixed values false and true; they are not computed
        // here.
        LogUtil.d(TAG,
                String.format("%s onResume IsJumpActivityLaunchCenterActivity[%s], splashTimeout[%s], launchSplashTimeout[%s], isScreenOn[%s], isBackground[%s]",
                        activity.getClass().getSimpleName(), false,
                        splashTimeout, launchSplashTimeout, true, isBackground));
    }

    public final Handler getHandler() {
        return mHandler;
    }

    public void onPause(Activity activity) {
        // Removes the launch only if it is still pending, which happens when pause follows resume
        // within 200 ms. After the runnable has run this has no effect.
        getHandler().removeCallbacks(mSplashAdRunnable);
    }

}
