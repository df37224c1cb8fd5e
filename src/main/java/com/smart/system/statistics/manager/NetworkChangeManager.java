/*
 * A singleton holds a listener list and at most one connectivity receiver on the application
 * context. Each CONNECTIVITY_ACTION broadcast becomes one isNetworkAvailable check, whose result
 * goes to every listener. Listeners added or removed at any time take part from the next
 * broadcast.
 */
package com.smart.system.statistics.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.smart.system.statistics.listener.NetworkChangeListener;
import com.smart.system.statistics.util.NetWorkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners about each connectivity change, once its receiver is registered. */
public final class NetworkChangeManager {
    private static volatile NetworkChangeManager sInstance;

    /**
     * Copy-on-write, so listeners can be added or removed while a broadcast walks the list.
     */
    private final List<NetworkChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver mReceiver;

    private NetworkChangeManager() {
    }

    public static NetworkChangeManager getInstance() {
        if (sInstance == null) {
            synchronized (NetworkChangeManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkChangeManager();
                }
            }
        }
        return sInstance;
    }

    public void addNetworkChangeListener(NetworkChangeListener listener) {
        // A listener already in the list is not added twice, so it is called once per change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeNetworkChangeListener(NetworkChangeListener listener) {
        mListeners.remove(listener);
    }

    public synchronized void registerNetworkReceiver(Context context) {
        // A second register call keeps the first receiver, so a repeated init does not double the
        // callbacks.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean available = NetWorkUtils.isNetworkAvailable(context);
                for (NetworkChangeListener listener : mListeners) {
                    listener.onNetworkStateChange(context, available);
                }
            }
        };
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver may be called at once with
        // the current state.
        context.getApplicationContext().registerReceiver(mReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unregisterNetworkReceiver(Context context) {
        if (mReceiver != null) {
            context.getApplicationContext().unregisterReceiver(mReceiver);
            // Cleared so that a later register call can set up a new receiver.
            mReceiver = null;
        }
    }
}
