/*
 * Stores and reads one long timestamp in the shared multi-process settings file.
 */
package com.pritevik.storylocker.data;

import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

public class NavilSettingsBase extends BaseMultiProcessSharePreference {
    public static final String UPDATE_CATEGORY_DATE = "update_category_date";

    /** When the wallpaper categories were last fetched; 0 makes the next check fetch them. */
    public static void setUpdateCategoryDate(Context ctx, long date) {
        prefs(ctx).edit().putLong(UPDATE_CATEGORY_DATE, date).apply();
    }

    public static long getUpdateCategoryDate(Context ctx) {
        // Returns 0 when nothing has been stored, the same value a caller reads after setting 0
        // explicitly.
        return prefs(ctx).getLong(UPDATE_CATEGORY_DATE, 0);
    }
}
