/*
 * Stand-in for the TalkingData SDK (com.tendcloud.tenddata.TCAgent): keeps the called members;
 * events go to the log (tag "TCAgent") instead of TalkingData's servers.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = false;

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init " + appId + " " + channel);
    }

    /**
     * Empty here; TalkingData reports uncaught exceptions when this is true.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + map);
    }
}
