/*
 * Registered once per process through register, the receiver listens for ACTION and forwards each
 * click to KeyguardViewHostManager.
 */
package com.pritevik.navi.keyguard.adnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.navi.keyguard.KeyguardViewHostManager;

/** A click on an ad notification dismisses the keyguard, so that its target shows. */
public class AdNotificationClickedReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.pritevik.navi.keyguard.action.AD_NOTIFICATION_CLICKED";
    private static AdNotificationClickedReceiver sReceiver;

    public static synchronized void register(Context context) {
        // The static field keeps later calls from registering a second receiver.
        if (sReceiver == null) {
            sReceiver = new AdNotificationClickedReceiver();
            context.registerReceiver(sReceiver, new IntentFilter(ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
        // Nothing happens when no host manager exists or the keyguard is not showing, so a click
        // while the device is unlocked has no effect.
        if (manager != null && manager.isShowing()) {
            manager.dismissKeyguard();
        }
    }
}
