/*
 * Process-wide static holders for the host's app id and channel, which are null until set, plus a
 * screen-width helper.
 */
package com.smart.system.infostream.common.data;

import android.content.Context;

/**
 * The host's smart-libs app id and channel, sent with every content request.
 */
public class DataCache {
    private static String sAppId;
    private static String sChannel;

    public static String getAppId() {
        return sAppId;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static int getScreenWidth(Context context) {
        // Reads the current display width in pixels, so the value changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
