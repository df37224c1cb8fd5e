/*
 * Turns the system setting into PressureTracker's support flag: any value above 0 means supported,
 * and a missing setting reads as 0. It must run before PressureTracker.getInstance can return an
 * instance.
 */
package com.pritevik.navi.keyguard.pressure;

import android.content.Context;
import android.provider.Settings;

/** Reads the system's force-touch switch ("force_touch_support") for PressureTracker. */
public final class LegacyInitializer {
    public static final String FORCE_TOUCH_SUPPORT = "force_touch_support";

    private LegacyInitializer() {
    }

    public static void init(Context ctx) {
        PressureTracker.setSupported(
                Settings.System.getInt(ctx.getContentResolver(), FORCE_TOUCH_SUPPORT, 0) > 0);
    }
}
