/*
 * Turns an expose broadcast into an HKAgent EVENT_EXPOSE record that carries the ad id and the
 * wallpaper position from the intent extras; broadcasts with any other action are ignored.
 */
package com.pritevik.navi.keyguard.shunwansdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritevik.storylocker.analysis.HKAgent;

import java.util.Arrays;

/** Reports the exposure of a wallpaper whose detail opens through the Shunwan SDK (EVENT_EXPOSE). */
public class ShunwanSdkReceiver extends BroadcastReceiver {
    public static final String ACTION_OPEN_SHUNWAN_EXPOSE = "com.pritevik.navi.keyguard.thirdparty.ACTION_OPEN_SHUNWAN_EXPOSE";
    public static final int EVENT_EXPOSE = 2400001;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_OPEN_SHUNWAN_EXPOSE.equals(intent.getAction())) {
            // A missing position extra is reported as "-1", and HKAgent joins the params with
            // commas; for example, ad id ab at position 3 is queued as 2400001:ab,3.
            HKAgent.onCommonEvent(context, EVENT_EXPOSE, Arrays.asList(
                    intent.getStringExtra("com.pritevik.navi.keyguard.thirdparty.EXTRA_AD_ID"),
                    String.valueOf(intent.getIntExtra("com.pritevik.navi.keyguard.thirdparty.EXTRA_WALLPAPER_POS", -1))));
        }
    }
}
