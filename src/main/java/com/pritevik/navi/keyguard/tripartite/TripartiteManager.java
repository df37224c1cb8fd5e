/*
 * Registers, once per process, a receiver for package-added broadcasts and queues an HKAgent
 * EVENT_APP_ADDED record with each new package's name.
 */
package com.pritevik.navi.keyguard.tripartite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.storylocker.analysis.HKAgent;

import java.util.Arrays;

/** Reports installs of third-party apps (EVENT_APP_ADDED with the package name). */
public final class TripartiteManager {
    public static final int EVENT_APP_ADDED = 2400003;
    private static BroadcastReceiver sReceiver;

    private TripartiteManager() {
    }

    public static synchronized void register(Context context) {
        // Later calls return early, so at most one receiver is ever registered; the class lock
        // keeps two threads from both registering.
        if (sReceiver != null) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getData() != null) {
                    // For a package: URI the scheme-specific part is the package name; for
                    // example, package:com.example.app gives com.example.app.
                    HKAgent.onCommonEvent(c, EVENT_APP_ADDED, Arrays.asList(intent.getData().getSchemeSpecificPart()));
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry package: data URIs, and a filter that declares no data scheme
        // would match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(sReceiver, filter);
    }
}
