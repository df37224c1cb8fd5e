/*
 * Posts a single notification about turning the keyguard off, then sets SHOWN in the shared
 * settings so that every later start returns at once. On Android O and newer the builder needs a
 * channel, so a low-importance channel is created first.
 */
package com.pritevik.navi.keyguard.notifica;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;
import com.smart.system.keyguard.R;

/** Once, tells the user in a notification how to turn the keyguard off. */
public final class ControlUseNotifiManager {
    public static final String SHOWN = "control_use_notified";
    private static final String CHANNEL = "keyguard";
    private static ControlUseNotifiManager sInstance;
    private final Context mContext;

    private ControlUseNotifiManager(Context ctx) {
        mContext = ctx;
    }

    public static synchronized ControlUseNotifiManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new ControlUseNotifiManager(ctx);
        }
        return sInstance;
    }

    public void start() {
        if (BaseMultiProcessSharePreference.prefs(mContext).getBoolean(SHOWN, false)) {
            return;
        }
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change the importance the user
            // set for it.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                    mContext.getString(R.string.keyguard_channel_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // The string resource id doubles as the notification id, so posting again replaces the
        // same notification instead of adding another.
        nm.notify(R.string.keyguard_control_use_text, builder.setSmallIcon(R.drawable.keyguard_icon)
                .setContentTitle(mContext.getString(R.string.keyguard_channel_name))
                .setContentText(mContext.getString(R.string.keyguard_control_use_text)).build());
        // Written only after notify, so if the process dies in between, the notification is posted
        // again on the next start.
        BaseMultiProcessSharePreference.prefs(mContext).edit().putBoolean(SHOWN, true).apply();
    }
}
