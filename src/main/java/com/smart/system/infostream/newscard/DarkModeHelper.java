/*
 * Applies the feed's light or dark colours from resources. Each method picks one of two colour
 * resources by the darkMode flag and sets it on the given view.
 */
package com.smart.system.infostream.newscard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.smart.system.infostream.R;

/**
 * The feed's colours in light and dark mode.
 */
public class DarkModeHelper {

    public static void setCardContainerBackgroundColor(Context context, View view, boolean darkMode) {
        view.setBackgroundColor(context.getResources().getColor(darkMode ? R.color.smart_info_dark_bg : R.color.smart_info_light_bg));
    }

    public static void setLoadingFailTextColor(Context context, TextView tv, boolean darkMode) {
        // In light mode the fail text uses the shared gray colour rather than a colour of its own.
        tv.setTextColor(context.getResources().getColor(darkMode ? R.color.smart_info_dark_fail_text : R.color.smart_info_gray));
    }

    public static void setTitleTextColor(Context context, TextView tv, boolean darkMode) {
        tv.setTextColor(context.getResources().getColor(darkMode ? R.color.smart_info_dark_title : R.color.smart_info_title));
    }
}
