/*
 * Adds, once per process, a network listener that reruns VersionManager.init, which starts a new
 * version check on a worker thread.
 */
package com.pritevik.navi.keyguard.update;

import android.content.Context;

import com.pritevik.navi.keyguard.version.VersionManager;
import com.pritevik.storylocker.network.NetworkChangeManager;

/** Checks for a new app version again whenever the network comes back. */
public final class UpdateManager {
    private static boolean sAdded;

    private UpdateManager() {
    }

    public static synchronized void addNetChangeListener(final Context ctx) {
        if (sAdded) {
            return;
        }
        // The flag is set before the listener is added, under the class lock, so repeated calls
        // never add a second listener.
        sAdded = true;
        NetworkChangeManager.getInstance().addListener(new Runnable() {
            @Override
            public void run() {
                VersionManager.getInstance().init(ctx);
            }
        });
    }
}
