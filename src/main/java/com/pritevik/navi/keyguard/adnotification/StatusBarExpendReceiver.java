/*
 * Registered once per process, it turns each ACTION broadcast into a hide or a show of the
 * keyguard notifications through KeyguardViewHostManager.
 */
package com.pritevik.navi.keyguard.adnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.navi.keyguard.KeyguardViewHostManager;

/** The keyguard's notifications hide while the status bar is expanded over it. */
public class StatusBarExpendReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.pritevik.navi.keyguard.action.STATUS_BAR_EXPEND";
    private static StatusBarExpendReceiver sReceiver;

    public static synchronized void register(Context context) {
        if (sReceiver == null) {
            sReceiver = new StatusBarExpendReceiver();
            context.registerReceiver(sReceiver, new IntentFilter(ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
        // Broadcasts that arrive before a host manager exists are dropped, not queued.
        if (manager == null) {
            return;
        }
        // The expanded extra decides. A broadcast without it counts as collapsed and shows the
        // notifications.
        if (intent.getBooleanExtra("expanded", false)) {
            manager.hideKeyguardNotification();
        } else {
            manager.showKeyguardNotification();
        }
    }
}
