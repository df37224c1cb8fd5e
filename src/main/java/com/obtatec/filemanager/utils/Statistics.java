/*
 * Event-recording helpers whose only effect is one info log line naming the event and its
 * parameters.
 */
package com.obtatec.filemanager.utils;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;

/**
 * The file manager's usage events. The analytics SDK that would upload them is not part of this
 * build, so each event is written to the log.
 */
public class Statistics {
    private static final String TAG = "FileManager_Statistics";

    /**
     * Insertion-ordered map whose append stores String.valueOf(value) and returns the map for
     * chaining, so a null value becomes the text null.
     */
    public static class MapParam extends LinkedHashMap<String, String> {
        public MapParam append(String key, Object value) {
            put(key, String.valueOf(value));
            return this;
        }
    }

    public static void onEvent(Context context, String event) {
        onEvent(context, event, null);
    }

    public static void onEvent(Context context, String event, MapParam params) {
        // A null params map logs only the event name. Otherwise the map's toString follows it, for
        // example event open {type=1}.
        Log.i(TAG, "event " + event + (params == null ? "" : " " + params));
    }
}
