/*
 * Registers one connectivity broadcast receiver. On each broadcast that arrives while a network is
 * connected, it runs every added listener on the thread that delivers the broadcast, which is the
 * main thread since no handler is given.
 */
package com.pritevik.storylocker.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pritevik.storylocker.network.utils.NetWorkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Watches connectivity and runs its listeners each time a network becomes available. */
public final class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    private final List<Runnable> mListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver mReceiver;

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerNetworkReceiver(Context context) {
        // A second registration is skipped, so listeners run once per broadcast; the receiver
        // stays registered with the first context.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Broadcasts that arrive while no network is connected run no listener.
                if (NetWorkUtils.isNetworkAvailable(c)) {
                    // CopyOnWriteArrayList lets a listener be added during iteration without an
                    // exception; a listener added mid-loop first runs on the next broadcast.
                    for (Runnable l : mListeners) {
                        l.run();
                    }
                }
            }
        };
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(Runnable listener) {
        // There is no duplicate check, so adding the same runnable twice makes it run twice.
        mListeners.add(listener);
    }
}
