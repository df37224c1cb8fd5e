/*
 * Holds the screen width and height in pixels and the density as statics, set by init from the
 * context's display metrics; until init runs they stay 0, 0 and 1.
 */
package com.smart.system.sdk.ad.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen measures for laying out ad views; init reads them from the display once. */
public final class UIUtils {
    private static int sScreenWidth;
    private static int sScreenHeight;
    private static float sDensity = 1f;

    private UIUtils() {
    }

    public static void init(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sDensity = dm.density;
    }
}
