/*
 * Counts how often detail pages open and how often one stays resumed for an unbroken 30 seconds;
 * the second such stay triggers the custom activation upload. The counters are static and shared
 * by every tracker in the process, while each instance owns the handler and pending task for one
 * page. A page must call onDetailCreate first, then onDetailResume to start the timer, and
 * onDetailStop or onDetailDestroy to cancel it.
 */
package com.smart.app.jijia.timelyInfo.analysis;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

/**
 * 针对打开详情页的跟踪
 */
public class LaunchTracker {
    private static int launchCount = 0;
    private static boolean reported = false;

    private static int activeCount = 0;

    private final int threshold = 2;
    private final int timeoutMillis = 30000;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    private Runnable pendingTask;

    public void onDetailCreate(final Activity activity, final String posId) {
        LaunchTracker.launchCount++;

        EventReporter.onEvent(activity.getApplicationContext(), "launch_smart_info_detail", DataMap.create()
                .putString("scene", "onCreate")
                .putString("posId", posId)
                .putInt("launchCount", LaunchTracker.launchCount));

        // The task is built here but not posted; nothing runs until onDetailResume.
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a page counts at most once, even if it is resumed again
                // later.
                pendingTask = null;
                LaunchTracker.activeCount++;

                if (LaunchTracker.activeCount >= threshold) {
                    // 上传自定义激活
                    ActiveUploader.getInstance().uploadCustomActiveEntry();
                    if(!reported) {
                        CustomActiveReporter.reportActiveCondition(threshold, timeoutMillis);
                        // The flag is static, so the condition event goes out once per process.
                        reported = true;
                    }
                }

                EventReporter.onEvent(activity.getApplicationContext(), "launch_smart_info_detail_active", DataMap.create()
                        .putString("posId", posId)
                        .putInt("activeCount", LaunchTracker.activeCount));
            }
        };
    }

    public void onDetailDestroy() {
        if(pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    public void onDetailStop() {
        if(pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    public void onDetailResume() {
        if(pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            // Each resume restarts the full wait. For example, leaving after 20 seconds and coming
            // back needs another 30 unbroken seconds.
            handler.postDelayed(pendingTask, timeoutMillis);
        }
    }
}
