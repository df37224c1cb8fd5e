/*
 * Adds a pixel-to-dp conversion to the common library's device helpers.
 */
package com.smart.system.infostream.common.util;

import android.content.Context;

/**
 * The info stream's device helpers on top of the common library's.
 */
public class DeviceUtils extends com.smart.system.commonlib.DeviceUtils {

    public static int px2dp(Context context, int px) {
        // Rounds to the nearest dp; e.g. 301 px at density 3 gives 100.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
