/*
 * Reads build and system facts about the device: a model-line check, signs of root, a debug build
 * type and the IMEI. Every method is static, and each call reads its source again.
 */
package com.smart.system.commonlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

public class DeviceUtils {

    /**
     * Whether the device's product or model names the panguite line.
     */
    public static boolean isPanguiteDevice(Context context) {
        // Product, model and device are joined and lower-cased, so "Panguite" in any of the three
        // matches.
        String s = (Build.PRODUCT + " " + Build.MODEL + " " + Build.DEVICE).toLowerCase(Locale.US);
        return s.contains("panguite");
    }

    /**
     * True when a su binary is on one of the usual paths.
     */
    public static boolean hasRootPrivilege() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/", "/su/bin/"}) {
            // Only the file's existence is checked, not whether it runs. The first path that has
            // one returns true.
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for debug or engineering builds of the system.
     */
    public static boolean isDebuggable() {
        // eng and userdebug are the non-user build types, and a test-keys tag marks a build signed
        // with test keys.
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)
                || (Build.TAGS != null && Build.TAGS.contains("test-keys"));
    }

    /**
     * The IMEI, or "" when it may not be read.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // Any exception, such as a SecurityException when the phone permission is missing, returns
        // an empty string instead of reaching the caller. A null device id gives an empty string
        // too.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
