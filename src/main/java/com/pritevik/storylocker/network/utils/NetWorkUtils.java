/*
 * Static helpers for a process-wide download interrupt flag and for asking ConnectivityManager
 * whether a network is connected.
 */
package com.pritevik.storylocker.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWorkUtils {
    /** Raised to stop every running download; cleared when downloads are started again. */
    private static volatile boolean sInterruptDownload;

    private NetWorkUtils() {
    }

    public static void setInterruptDownload(boolean interrupt) {
        sInterruptDownload = interrupt;
    }

    public static boolean isInterruptDownload() {
        return sInterruptDownload;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
