/*
 * A singleton on the application context sets and cancels one one-shot alarm. Both paths build the
 * same PendingIntent, with request code 0, the same action and the same package. So cancel finds
 * the alarm that start set, and a new start replaces the pending one.
 */
package com.smart.system.statistics.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The upload alarm: a "statistics_log_upload" broadcast to this app at the given time, which
 * UploadStatisticsManager's receiver turns into an upload pass.
 */
public final class AlarmControlManager {
    private static volatile AlarmControlManager sInstance;
    private final Context mContext;

    private AlarmControlManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AlarmControlManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AlarmControlManager.class) {
                if (sInstance == null) {
                    sInstance = new AlarmControlManager(context);
                }
            }
        }
        return sInstance;
    }

    public void startUploadAlarm(long triggerAtMillis) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device: an alarm that falls due during sleep fires at the next
        // wake. triggerAtMillis is wall-clock time, such as System.currentTimeMillis() plus the
        // interval, and from API 19 set may deliver late within a batch.
        am.set(AlarmManager.RTC, triggerAtMillis, getUploadIntent());
    }

    public void cancelUploadAlarm() {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getUploadIntent());
    }

    private PendingIntent getUploadIntent() {
        Intent intent = new Intent("statistics_log_upload").setPackage(mContext.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, and newer platforms require a mutability flag on
        // every PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(mContext, 0, intent, flags);
    }
}
