/*
 * Decides whether the enable-notifications dialog is due and shows it. Two preference values carry
 * the state between calls: notify_prompt_times (prompts shown so far) and notify_prompt_time (when
 * the last one was shown). Both are updated before the dialog appears. The positive button opens
 * the notification settings page suited to the API level and then reports the new count through
 * the callback.
 */
package com.smart.app.jijia.timelyInfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.app.jijia.timelyInfo.PrefsUtil;

/**
 * Asks the user to turn notifications on while they are off: at most 3 times, 2 days apart.
 */
public class NotificationHelper {
    static final int MAX_TIMES = 3;
    /**
     * Two days in milliseconds: 2 × 24 × 3600 × 1000 = 172,800,000, computed as a long because of
     * the L.
     */
    static final long INTERVAL = 2 * 24 * 3600 * 1000L;

    public interface NotificationCallback {
        /** The user went to the settings; times counts the prompts shown so far. */
        void onResult(int times);
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(MyApplication.getInstance()).areNotificationsEnabled();
    }

    /** Shows the prompt when due; true when it was shown. */
    public static boolean checkNotificationSettings(final Activity activity, final NotificationCallback callback) {
        final int times = (int) PrefsUtil.getLong("notify_prompt_times", 0);
        long last = PrefsUtil.getLong("notify_prompt_time", 0);
        long now = System.currentTimeMillis();
        // Math.abs makes a stored time in the future, as after the clock is set back, count as
        // recent too. With last = 0 (never shown) the gap is the whole current time, so the
        // interval does not hold back a first prompt.
        if (areNotificationsEnabled() || times >= MAX_TIMES || Math.abs(now - last) < INTERVAL) {
            return false;
        }
        // The prompt is counted here, before the user answers, so dismissing the dialog still uses
        // up one of the MAX_TIMES prompts.
        PrefsUtil.putLongAsync("notify_prompt_times", times + 1);
        PrefsUtil.putLongAsync("notify_prompt_time", now);
        new CustomDialog.Builder(activity)
                .setMessage("打开通知，及时收到精彩内容")
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    activity.startActivity(settingsIntent(activity));
                    // times + 1 matches the count just stored, e.g. 1 after the first prompt.
                    callback.onResult(times + 1);
                })
                .setNegativeButton("以后再说", null)
                .create().show();
        return true;
    }

    private static Intent settingsIntent(Activity activity) {
        // From API 26 the per-app notification settings screen is opened; older versions get the
        // app details page with a package: URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
    }
}
