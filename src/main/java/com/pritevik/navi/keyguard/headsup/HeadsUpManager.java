/*
 * One instance per Context registers a receiver for ACTION_HEADS_UP and passes the intent's "text"
 * extra to KeyguardToast.
 */
package com.pritevik.navi.keyguard.headsup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.navi.keyguard.ui.KeyguardToast;

/** Heads-up messages for the keyguard: each one's text is shown briefly over the keyguard. */
public final class HeadsUpManager {
    public static final String ACTION_HEADS_UP = "com.pritevik.navi.keyguard.action.HEADS_UP";
    private static HeadsUpManager sInstance;
    private final Context mContext;
    private BroadcastReceiver mReceiver;

    private HeadsUpManager(Context ctx) {
        mContext = ctx;
    }

    public static synchronized HeadsUpManager getInstance(Context ctx) {
        // Replacing the instance for a new Context leaves mReceiver null on the new one, so
        // registerReceiver registers again with that context.
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new HeadsUpManager(ctx);
        }
        return sInstance;
    }

    public synchronized void registerReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getStringExtra gives null when the sender put no "text" extra, and that null is
                // passed on as is.
                KeyguardToast.show(context, intent.getStringExtra("text"));
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ACTION_HEADS_UP));
    }
}
