/*
 * Keeps the font scale the user picks as a float in the app's preferences and turns it into a
 * scaled Context or updated Resources. getFontScale reads the stored value and caches it for
 * getCurrentFontScale, so the cache is only filled after a read. The level and label helpers map
 * any scale to the nearest entry of SCALES and LABELS.
 */
package com.smart.app.jijia.timelyInfo;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The app's own font scale, chosen in settings and kept in the app's preferences; it takes effect
 * when the process starts (the settings page restarts the app).
 */
public class FontScaleUtil {
    /**
     * SCALES and LABELS are parallel arrays: the same index gives a scale and its label.
     */
    public static final float[] SCALES = {0.9f, 1.0f, 1.15f, 1.3f};
    public static final String[] LABELS = {"小", "标准", "大", "超大"};
    static final String KEY = "font_scale";
    /**
     * Holds 1.0 until getFontScale has been called at least once in this process.
     */
    private static float currentFontScale = 1.0f;

    /** Reads the chosen scale (base may be a context whose application is not attached yet). */
    public static float getFontScale(Context base) {
        // Defaults to 1.0 when nothing is saved, and caches the value as a side effect.
        currentFontScale = PrefsUtil.prefs(base).getFloat(KEY, 1.0f);
        return currentFontScale;
    }

    public static float getCurrentFontScale() {
        return currentFontScale;
    }

    public static void saveFontScale(Context context, float scale) {
        // commit writes at once, so the new scale is on disk before the app restarts.
        PrefsUtil.prefs(context).edit().putFloat(KEY, scale).commit();
    }

    public static Context createScaledContext(String from, Context base, float scale) {
        DebugLogUtil.debug("FontScaleUtil", from + " createScaledContext:" + scale);
        // A copy of the configuration is changed, so base's own resources keep their scale.
        Configuration conf = new Configuration(base.getResources().getConfiguration());
        conf.fontScale = scale;
        return base.createConfigurationContext(conf);
    }

    public static void applyFontScale(Resources res, float scale) {
        Configuration conf = res.getConfiguration();
        // Skips updateConfiguration when the scale already matches.
        if (conf.fontScale != scale) {
            conf.fontScale = scale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    /** Index of the nearest scale in SCALES: 0 small ... 3 extra large. */
    public static int getFontSizeLevel(float scale) {
        // Picks the entry nearest to scale; on a tie the lower index stays. Example: 1.2 is 0.3,
        // 0.2, 0.05 and 0.1 away from the four entries, so the result is 2.
        int level = 0;
        for (int i = 1; i < SCALES.length; i++) {
            if (Math.abs(SCALES[i] - scale) < Math.abs(SCALES[level] - scale)) {
                level = i;
            }
        }
        return level;
    }

    public static String getFontSizeLabel(float scale) {
        // Any float gives a valid label, because the level is always an index into SCALES.
        return LABELS[getFontSizeLevel(scale)];
    }
}
