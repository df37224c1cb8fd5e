/*
 * Stores the callback object that the host hands over in a volatile static field, so a write on
 * one thread is visible to readers on others.
 */
package com.pritevik.navi.keyguard.statistics.youju;

/** Holds the system's YouJu statistics callback that the host hands over. */
public final class YouJuManager {
    private static volatile Object sCallback;

    private YouJuManager() {
    }

    public static void setCallback(Object callback) {
        sCallback = callback;
    }
}
