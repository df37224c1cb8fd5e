/*
 * Sends one "permission_state" event with whether the phone-state and storage permissions are
 * granted, guarded so only the first init call in a process reports.
 */
package com.smart.app.jijia.timelyInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.smart.app.jijia.timelyInfo.analysis.DataMap;
import com.smart.app.jijia.timelyInfo.analysis.EventReporter;

/**
 * Runs once the permission answer is known: reports, once per process, which of the permissions
 * that the analytics read the user has granted.
 */
public class AnalyticsHelper {
    /**
     * Process-wide and not synchronized; it resets only when the process restarts.
     */
    private static boolean initialized;

    public static void init(Context appContext, Activity activity) {
        if (initialized) {
            return;
        }
        // Set before reporting, so a repeated call sends nothing even if the report fails.
        initialized = true;
        EventReporter.onEvent(appContext, "permission_state", DataMap.create()
                .putBoolean("phoneState", granted(activity, Manifest.permission.READ_PHONE_STATE))
                .putBoolean("storage", granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
    }

    private static boolean granted(Activity activity, String permission) {
        // Checked against the activity; true only for PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
