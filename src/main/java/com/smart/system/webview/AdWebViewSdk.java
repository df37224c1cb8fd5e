/*
 * Static holder read by the web views. init must run before getContext or getConfig return
 * anything but null. The ad flag starts true until it is changed.
 */
package com.smart.system.webview;

import android.content.Context;

/**
 * Process-wide settings of the web pages: the config given at init and whether pages may load ads.
 */
public final class AdWebViewSdk {
    private static Context sContext;
    private static WebPlusConfig sConfig;
    private static boolean sCanLoadAdFromSDK = true;

    private AdWebViewSdk() {
    }

    public static void init(Context context, WebPlusConfig config) {
        // Keeps the application context, so the static field never holds the activity or service
        // that was passed in.
        sContext = context.getApplicationContext();
        sConfig = config;
    }

    public static Context getContext() {
        return sContext;
    }

    public static WebPlusConfig getConfig() {
        return sConfig;
    }

    public static boolean canLoadAdFromSDK() {
        return sCanLoadAdFromSDK;
    }

    public static void setCanLoadAdFromSDK(boolean canLoadAdFromSDK) {
        sCanLoadAdFromSDK = canLoadAdFromSDK;
    }
}
