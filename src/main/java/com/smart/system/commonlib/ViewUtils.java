/*
 * View helpers that style views and ignore a null view. Also holds a dp-to-pixel conversion and a
 * builder for rounded gradient backgrounds, which uses that conversion for its corner and stroke
 * sizes.
 */
package com.smart.system.commonlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * View setters that accept a null view (a layout may lack it) and do nothing then.
 */
public class ViewUtils {

    public static void setText(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    public static void setTextColor(TextView tv, int color) {
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * unit is one of TypedValue's COMPLEX_UNIT values and is passed straight to
     * TextView.setTextSize.
     */
    public static void setTextSize(TextView tv, int unit, float size) {
        if (tv != null) {
            tv.setTextSize(unit, size);
        }
    }

    public static void setVisibility(View v, int visibility) {
        // setVisibility is called only when the value differs, so repeating the same value does
        // nothing.
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    public static void setBackground(View v, Drawable drawable) {
        if (v != null) {
            v.setBackground(drawable);
        }
    }

    public static float dp2px(Context context, float dp) {
        // Unlike DensityUtils.dp2px, this keeps the fraction: 10dp at density 2.75 gives 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * A left-to-right gradient of colors with corners of radiusDp; a stroke of strokeWidthDp in
     * strokeColor when the width is above 0.
     */
    public static GradientDrawable getGradientDrawable(Context context, float radiusDp, int[] colors,
                                                       float strokeWidthDp, int strokeColor) {
        // The colors run from the left edge to the right. The corner radius keeps its float pixel
        // value.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(dp2px(context, radiusDp));
        if (strokeWidthDp > 0) {
            // The stroke width is cut to whole pixels: 1.5dp at density 2.75 is 4.125, drawn as
            // 4px.
            drawable.setStroke((int) dp2px(context, strokeWidthDp), strokeColor);
        }
        return drawable;
    }
}
