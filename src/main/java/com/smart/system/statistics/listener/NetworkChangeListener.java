/*
 * Callback for connectivity changes, given the receiving context and whether a network is
 * available.
 */
package com.smart.system.statistics.listener;

import android.content.Context;

public interface NetworkChangeListener {
    void onNetworkStateChange(Context context, boolean isAvailable);
}
