/*
 * Converts dp to whole pixels from the display density, rounding to the nearest pixel by adding
 * 0.5 before the int cast.
 */
package com.smart.system.advertisement.utils.density;

import android.content.Context;

public class DensityUtils {
    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 28px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
