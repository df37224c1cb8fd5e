/*
 * Holds one process-wide receiver: register creates it on the first call and hooks it to the
 * "finish_show_activity" action, and each matching broadcast then asks ThemeUtil to finish the two
 * wallpaper screens by class name.
 */
package com.pritevik.navi.keyguard.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.navi.keyguard.util.ThemeUtil;

/** Closes the wallpaper detail screens when the keyguard asks its screens to finish. */
public final class DetailManager {
    private static BroadcastReceiver sReceiver;

    private DetailManager() {
    }

    public static synchronized void register(Context context) {
        // Later calls return here, so a second context never registers a second receiver.
        if (sReceiver != null) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ThemeUtil.finishActivity(c, DetailActivity.class.getName());
                ThemeUtil.finishActivity(c, BrowserActivity.class.getName());
            }
        };
        context.registerReceiver(sReceiver, new IntentFilter("finish_show_activity"));
    }
}
