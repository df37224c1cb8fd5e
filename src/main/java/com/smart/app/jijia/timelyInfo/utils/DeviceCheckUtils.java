/*
 * Three yes/no checks of the device, read through DeviceUtils and the system settings with the
 * application context; none of them keeps state.
 */
package com.smart.app.jijia.timelyInfo.utils;

import android.provider.Settings;

import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.system.commonlib.DeviceUtils;

/**
 * Checks of the device the app runs on, used on the first day in some channels.
 */
public class DeviceCheckUtils {
    /** A rooted device or a debuggable system build. */
    public static boolean isRestricted() {
        return DeviceUtils.hasRootPrivilege() || DeviceUtils.isDebuggable();
    }

    /** A device that the app must not ask for anything on its first day. */
    public static boolean isBlocked() {
        return DeviceUtils.isPanguiteDevice(MyApplication.getInstance());
    }

    /** USB debugging is off. */
    public static boolean isAllowed() {
        // A missing ADB_ENABLED setting reads as the default 0, so this check counts it as off.
        return Settings.Global.getInt(MyApplication.getInstance().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 0;
    }
}
