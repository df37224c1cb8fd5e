/*
 * Class-wide state joins two inputs: the runnable from startInstall and the ready flag from
 * onInstallChanged. Whichever of the two arrives second triggers the install through runIfPending.
 * All entry points lock on the class, so checking and clearing the flag cannot interleave.
 */
package com.pritevik.navi.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Installs an update of the app through the host: when a downloaded package is ready
 * (onInstallChanged(true)) the host's install runnable runs, now or once the host gives it. A
 * pending install is forgotten at reset (a new keyguard show or screen-off) and once the package
 * has been replaced.
 */
public final class StoryLockerInstaller {
    private static Runnable sInstallRunnable;
    private static boolean sPending;
    private static BroadcastReceiver sReceiver;

    private StoryLockerInstaller() {
    }

    public static synchronized void register(Context context) {
        // Only one receiver per process is registered; later calls do nothing.
        if (sReceiver != null) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                reset();
            }
        };
        context.registerReceiver(sReceiver, new IntentFilter(Intent.ACTION_MY_PACKAGE_REPLACED));
    }

    public static synchronized void startInstall(Runnable runnable, Context context) {
        sInstallRunnable = runnable;
        runIfPending();
    }

    public static synchronized void onInstallChanged(boolean ready) {
        sPending = ready;
        runIfPending();
    }

    public static synchronized void reset() {
        sPending = false;
    }

    private static void runIfPending() {
        if (sPending && sInstallRunnable != null) {
            // The flag is cleared before running, so one ready signal installs once. The runnable
            // is kept for the next signal.
            sPending = false;
            sInstallRunnable.run();
        }
    }
}
