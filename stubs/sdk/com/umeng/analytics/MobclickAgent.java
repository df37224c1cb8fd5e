/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): keeps the called
 * members; each event goes to the log (tag "MobclickAgent") instead of Umeng's servers.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * preInit and init only log here; Umeng starts its SDK with the key and channel.
     */
    public static void preInit(Context context, String appKey, String channel) {
        Log.d(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel) {
        Log.d(TAG, "init " + appKey + " " + channel);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }
}
