/*
 * Sets the system bar colours and the shade of the status bar icons on a window; the Activity
 * overload applies the colours first and then the icon flag.
 */
package com.smart.system.infostream.widget;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colours of the info stream's screens.
 */
public class ViewUtils {

    /**
     * Dark status bar icons on a light bar when dark is true.
     */
    public static void setStatusIconColor(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; any other system UI flags already set are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * The status bar in color, the navigation bar in navColor (0 leaves it).
     */
    public static void setStatusBarColor(Window window, int navColor, int color) {
        // The window draws bar colours only when it draws the system bar backgrounds, so this flag
        // is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // 0 means leave the bar as it is, so a fully transparent navigation bar cannot be
        // requested here.
        if (navColor != 0) {
            window.setNavigationBarColor(navColor);
        }
    }

    public static void setStatusBarColor(Activity activity, int color, int navColor, boolean darkIcon) {
        // The inner overload takes navColor before color, the reverse of this method's parameter
        // order.
        setStatusBarColor(activity.getWindow(), navColor, color);
        setStatusIconColor(activity.getWindow(), darkIcon);
    }
}
