/*
 * Counts the packages on the device that lack FLAG_SYSTEM and sends that count as one common event
 * through HKAgent. A timestamp in the shared multi-process settings file throttles the count to
 * once a day. The timestamp is written before the event is sent, so the next count still waits a
 * day even when sending fails.
 */
package com.pritevik.storylocker.analysis.persona;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pritevik.storylocker.analysis.HKAgent;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

import java.util.Arrays;

/** Reports, at most once a day, how many user-installed apps the device has. */
public final class UserAppStatistics {
    public static final int EVENT_USER_APPS = 2300001;
    private static final String LAST_SNAP = "user_apps_snap_time";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private UserAppStatistics() {
    }

    public static void statisticUserAppsSnap(Context ctx) {
        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so the first call always counts. A snapshot at 10:00
        // blocks every call until 10:00 the next day. A clock set backwards makes the difference
        // negative, which also blocks.
        if (now - BaseMultiProcessSharePreference.prefs(ctx).getLong(LAST_SNAP, 0) < DAY) {
            return;
        }
        int count = 0;
        for (PackageInfo info : ctx.getPackageManager().getInstalledPackages(0)) {
            // Packages without applicationInfo are skipped. FLAG_SYSTEM marks preinstalled
            // packages, so only user installs add to the count.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                count++;
            }
        }
        BaseMultiProcessSharePreference.prefs(ctx).edit().putLong(LAST_SNAP, now).apply();
        HKAgent.onCommonEvent(ctx, EVENT_USER_APPS, Arrays.asList(String.valueOf(count)));
    }
}
