/*
 * Small helpers used across the info stream: manifest meta-data lookups, intent query parameters,
 * tolerant int parsing, null-safe list access and clearing image loads.
 */
package com.smart.system.infostream.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The info stream's helpers; the collection helpers come from the common library.
 */
public class CommonUtils extends com.smart.system.commonlib.CommonUtils {

    public static String getAppIdFromManifest(Context context) {
        return getMetaData(context, "SMART_LIBS_APP_ID");
    }

    public static String getChannelFromManifest(Context context) {
        return getMetaData(context, "SMART_LIBS_CHANNEL");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Numeric meta-data values come back from the bundle as numbers, so String.valueOf
            // gives their text; e.g. an integer 1001 becomes "1001". A missing key or bundle gives
            // null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The query parameter of the intent's data uri, or def when there is none.
     */
    public static String getQueryParameter(Intent intent, String key, String def) {
        Uri data = intent == null ? null : intent.getData();
        // Opaque uris such as mailto: have no query part and make getQueryParameter throw, so they
        // are treated as having no value.
        String value = data == null || data.isOpaque() ? null : data.getQueryParameter(key);
        return value == null ? def : value;
    }

    public static int parseInt(String s, int def) {
        try {
            // The text is trimmed first, so " 42 " gives 42; null, empty or non-integer text such
            // as "4.2" gives def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * The element at index, or null when the list is null or too short.
     */
    public static <T> T getListIndex(List<T> list, int index) {
        // Negative or out-of-range indexes give null rather than throwing; e.g. index 2 of a
        // two-element list is null.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * Cancels the image loads into the views and frees what they showed.
     */
    public static void clearGlideTarget(Context context, View... views) {
        for (View view : views) {
            if (view != null) {
                // Using the application context keeps the call independent of the lifecycle of the
                // screen the views are on.
                Glide.with(context.getApplicationContext()).clear(view);
            }
        }
    }
}
