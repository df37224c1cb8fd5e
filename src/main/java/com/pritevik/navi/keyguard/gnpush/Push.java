/*
 * Registers one process-wide receiver for ACTION_PUSH_ARRIVED and turns each such broadcast into
 * RequestWallpaper.downloadByPush, which marks a request as due and checks at once.
 */
package com.pritevik.navi.keyguard.gnpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.navi.keyguard.download.RequestWallpaper;

/** Push messages to the keyguard. */
public final class Push {
    public static final String ACTION_PUSH_ARRIVED = "com.pritevik.navi.keyguard.action.PUSH_ARRIVED";

    private Push() {
    }

    /** A pushed message asks for new wallpapers. */
    public static class PushArrivedReceiver extends BroadcastReceiver {
        private static PushArrivedReceiver sReceiver;

        public static synchronized void registerReceiver(Context context) {
            // The static field limits registration to once per process; a later call with another
            // context is ignored, and the receiver stays tied to the first context.
            if (sReceiver == null) {
                sReceiver = new PushArrivedReceiver();
                context.registerReceiver(sReceiver, new IntentFilter(ACTION_PUSH_ARRIVED));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RequestWallpaper.getInstance(context).downloadByPush();
        }
    }
}
