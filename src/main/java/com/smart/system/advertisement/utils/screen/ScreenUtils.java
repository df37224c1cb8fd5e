/*
 * Reads the display width in pixels from the display metrics of the context's resources.
 */
package com.smart.system.advertisement.utils.screen;

import android.content.Context;

public class ScreenUtils {
    /**
     * Width of the display in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
