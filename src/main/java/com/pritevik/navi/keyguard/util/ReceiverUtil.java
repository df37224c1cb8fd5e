/*
 * Registers, once per process, a single receiver for time ticks and for time or time-zone changes.
 * Each broadcast makes the current keyguard page refresh its time, and it is dropped while no page
 * is set.
 */
package com.pritevik.navi.keyguard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.navi.keyguard.AmigoKeyguardPage;
import com.pritevik.navi.keyguard.ui.AmigoKeyguardPageManager;

/** Keeps the keyguard's clock right: time ticks and time or time-zone changes. */
public final class ReceiverUtil {
    private static BroadcastReceiver sReceiver;

    private ReceiverUtil() {
    }

    public static synchronized void register(Context context) {
        // The check runs under the class lock, so concurrent callers register at most one
        // receiver.
        if (sReceiver != null) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                AmigoKeyguardPage page = AmigoKeyguardPageManager.getInstance().getPageView();
                if (page != null) {
                    page.updateTime();
                }
            }
        };
        // ACTION_TIME_TICK fires every minute and reaches only receivers registered in code, which
        // is why registerReceiver is used here.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(sReceiver, filter);
    }
}
