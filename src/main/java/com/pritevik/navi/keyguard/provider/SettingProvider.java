/*
 * Backs every URI with the same key-value store, so the path only selects which observers are
 * notified, and any key in the values may be written through any URI. update is the single write
 * path and insert delegates to it; delete and getType do nothing, and onCreate does no setup.
 */
package com.pritevik.navi.keyguard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

import java.util.Map;

/**
 * The keyguard's command bus between processes. A write (insert or update) to one of the URIs
 * below stores its values in the shared settings file and notifies that URI, which reaches the
 * observer that KeyguardViewHostManager registered for it; a write with no values only notifies.
 * query returns the stored values of the projection's keys.
 */
public class SettingProvider extends ContentProvider {
    public static final String AUTHORITY = "com.pritevik.navi.keyguard.setting";
    public static final Uri UPDATE_PIC_URI = uri("update_pic");
    public static final Uri LOCK_PIC_URI = uri("lock_pic");
    public static final Uri DISMISS_KEYGUARD_URI = uri("dismiss_keyguard");
    public static final Uri LOCK_BY_OTHER_APP_URI = uri("lockByOtherApp");
    public static final Uri NOTIFY_DATA_CHANGE_URI = uri("notify_data_change");
    public static final Uri NOTIFY_CATEGORY_NEW_SELECT_URI = uri("notify_category_new_select");
    public static final Uri UPDATE_PIC_AREA_URI = uri("update_pic_area");
    public static final Uri INSTALL_APK_URI = uri("install_apk");
    public static final Uri UPDATE_DOWNLOAD_COMPLETE_URI = uri("update_download_complete");
    public static final Uri DOWNLOAD_WALLPAPER_BY_PUSH_URI = uri("download_wallpaper_by_push");
    public static final Uri UNLOCK_TO_SHARE_WEBPAGE_URI = uri("unlock_to_share_webpage");
    public static final Uri UPDATE_RED_DOT_URI = uri("update_red_dot");
    public static final Uri SETTING_LUNAR_URI = uri("setting_lunar");
    public static final Uri STATUS_BAR_DISABLE_EXPAND_URI = uri("status_bar_disable_expand");
    public static final Uri SETTING_JRTT_URI = uri("setting_jrtt");
    public static final Uri FAVORITE_CLICK_URI = uri("favorite_click");
    public static final Uri DOUBLE_CLICK_LOCKED_URI = uri("double_click_locked");
    public static final Uri NEXT_REFRESH_WALLPAPER_LIST_URI = uri("next_refresh_wallpaper_list");
    public static final Uri SHOW_TOAST_URI = uri("show_toast");
    public static final Uri MORE_SWITCH_CHANGE_URI = uri("more_switch_change");
    public static final Uri INSTANT_APP_URI = uri("instant_app");
    public static final Uri FP_UNLOCK_URI = uri("fp_unlock");
    public static final Uri BASE_PARAMS_PUSH_URI = uri("base_params_push");

    private static Uri uri(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, ?> all = BaseMultiProcessSharePreference.prefs(getContext()).getAll();
        // A null projection selects every stored key; keys that are not stored give null cells.
        String[] keys = projection == null ? all.keySet().toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(keys);
        Object[] row = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // Example: projection {"lunar_switch", "x"} with lunar_switch stored as true gives the
            // single row [true, null].
            row[i] = all.get(keys[i]);
        }
        // The cursor always has exactly one row, even when the store is empty.
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        update(uri, values, null, null);
        // Returns the given uri unchanged, because no row is created.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values != null) {
            SharedPreferences.Editor editor = BaseMultiProcessSharePreference.prefs(getContext()).edit();
            for (String key : values.keySet()) {
                Object v = values.get(key);
                // Boxed types map to the matching putX call. Other types, such as Double or Short,
                // fall through to toString, so a Double 1.5 is stored as the String "1.5" and must
                // be read back with getString.
                if (v instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) v);
                } else if (v instanceof Integer) {
                    editor.putInt(key, (Integer) v);
                } else if (v instanceof Long) {
                    editor.putLong(key, (Long) v);
                } else if (v instanceof Float) {
                    editor.putFloat(key, (Float) v);
                } else if (v == null) {
                    editor.remove(key);
                } else {
                    editor.putString(key, v.toString());
                }
            }
            // commit writes synchronously before notifyChange below, so an observer that reacts to
            // the change reads the new values.
            editor.commit();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Always reports one row changed, whatever the number of values.
        return 1;
    }
}
