/*
 * Static holder for two strings supplied by the host, read and written through plain getters and
 * setters.
 */
package com.smart.system.commonlib;

/**
 * App id and channel that the host app hands to the smart libraries. Both stay null until the
 * app sets them; the libraries then fall back to their manifest meta-data.
 */
public final class SmartLibsUtils {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads. Setting null
     * again brings back the unset state.
     */
    private static volatile String sSmartLibsAppId;
    private static volatile String sSmartLibsChannel;

    private SmartLibsUtils() {
    }

    public static String getSmartLibsAppId() {
        return sSmartLibsAppId;
    }

    public static void setSmartLibsAppId(String appId) {
        sSmartLibsAppId = appId;
    }

    public static String getSmartLibsChannel() {
        return sSmartLibsChannel;
    }

    public static void setSmartLibsChannel(String channel) {
        sSmartLibsChannel = channel;
    }
}
