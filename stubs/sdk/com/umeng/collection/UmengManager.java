/*
 * Stand-in for the analytics vendor's collection SDK (com.umeng.collection.UmengManager): it
 * sends nothing and only logs each event under the tag "UmengManager".
 */
package com.umeng.collection;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class UmengManager {
    private UmengManager() {
    }

    public static void onEvent(Context ctx, String eventId, Map<String, String> params) {
        Log.d("UmengManager", eventId + " " + params);
    }
}
