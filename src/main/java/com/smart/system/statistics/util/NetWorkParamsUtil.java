/*
 * Reads string settings from the host application's manifest meta-data through the package
 * manager. It returns null when the key, the meta-data bundle or the package itself cannot be
 * found.
 */
package com.smart.system.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** App id and channel from the host app's manifest meta-data, for hosts that do not set them. */
public final class NetWorkParamsUtil {
    private static final String TAG = "NetWorkParamsUtil";

    private NetWorkParamsUtil() {
    }

    public static String getAppIdFromManifest(Context context) {
        return getMetaData(context, "SMART_LIBS_APP_ID");
    }

    public static String getChannelFromManifest(Context context) {
        return getMetaData(context, "SMART_LIBS_CHANNEL");
    }

    /**
     * Looks up the calling app's own package; a NameNotFoundException is only logged and becomes
     * null, and a key absent from the bundle also gives null.
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Numeric values come back as numbers, so every value is read as an object.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns a numeric value such as 12345 into "12345", so text and numeric
            // meta-data come back in the same form.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLogUtil.e(TAG, "getMetaData " + key + " : " + e);
            return null;
        }
    }
}
