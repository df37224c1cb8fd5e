/*
 * Styles an activity's status bar as a horizontal gradient. The window draws its own bar
 * background, the bar itself is made see-through, and the window background is set to the gradient
 * so that it shows behind the bar; dark icons are switched on after that when asked for.
 */
package com.smart.app.jijia.timelyInfo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Paints a left-to-right gradient behind a transparent status bar; darkIcons asks for dark
     * status bar icons (API 23+).
     */
    public static void setStatusBarGradient(Activity activity, int startColor, int endColor, boolean darkIcons) {
        Window window = activity.getWindow();
        // Without this flag setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The gradient becomes the whole window background, so it also shows wherever the content
        // views leave the window uncovered.
        window.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor}));
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // ORing in the new flag keeps the flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
