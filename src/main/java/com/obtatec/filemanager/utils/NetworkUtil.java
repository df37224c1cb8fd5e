/*
 * Checks connectivity through the application singleton's ConnectivityManager and treats a missing
 * service or a missing active network as offline.
 */
package com.obtatec.filemanager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtatec.filemanager.AmigoFileManagerApp;

public class NetworkUtil {
    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AmigoFileManagerApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, hence the second
        // null check.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
