/*
 * Registers one connectivity receiver per process. Each time the network goes from unavailable to
 * available, it asks the info stream manager for a new request.
 */
package com.smart.system.infostream.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.common.network.utils.NetWorkUtils;

/**
 * Listens for connectivity changes; when the network comes back the info stream requests its
 * config and channels again.
 */
public class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    private boolean mRegistered;
    private boolean mLastAvailable = true;

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public void registerNetworkReceiver(Context context) {
        // Repeated calls are ignored, so only one receiver exists no matter how many callers
        // register.
        if (mRegistered) {
            return;
        }
        mRegistered = true;
        // The last state is seeded from the current one. A connectivity broadcast delivered right
        // after registering, while already online, therefore does not fire a request.
        mLastAvailable = NetWorkUtils.isNetworkAvailable(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean available = NetWorkUtils.isNetworkAvailable(context);
                if (available && !mLastAvailable) {
                    InfoStreamManager.getInstance().triggerRequest(1);
                }
                mLastAvailable = available;
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
