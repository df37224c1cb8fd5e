/*
 * Reports whether the device is an overseas build by reading a system property.
 */
package com.quatalio.app.android.timelyInfo.oversea;

import android.os.SystemProperties;

/** Tells overseas builds apart by the ROM's oversea-product property. */
public class OverSeaHelper {
    public static boolean isOverSeaProduct() {
        // A missing property counts as "no"; the value is trimmed and compared without case, so "
        // YES " also counts.
        return "yes".equalsIgnoreCase(SystemProperties.get("ro.gn.oversea.product", "no").trim());
    }
}
