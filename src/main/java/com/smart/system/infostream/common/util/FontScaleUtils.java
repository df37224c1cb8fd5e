/*
 * Sets font scale in one of two ways: by building a new context with a changed configuration, or
 * by changing a Resources object's configuration in place.
 */
package com.smart.system.infostream.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.smart.system.infostream.common.debug.DebugLogUtil;

/**
 * Applies the info stream's font scale to a screen's resources.
 */
public class FontScaleUtils {
    private static final String TAG = "FontScaleUtils";

    public static Context createConfigurationContext(String from, Context base, float fontScale) {
        // Works on a copy, so the base context's own resources keep their scale.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        DebugLogUtil.d(TAG, from + " fontScale:" + configuration.fontScale + " -> " + fontScale);
        configuration.fontScale = fontScale;
        return base.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    public static void updateConfigFontScale(Resources resources, float fontScale) {
        Configuration configuration = resources.getConfiguration();
        // Skips the deprecated update when the scale already matches, which avoids a needless
        // refresh of the resources.
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
