/*
 * Copies entries from a separate reserve preferences file into the shared multi-process settings
 * file. A key already present is never overwritten, so the reserve only fills gaps.
 */
package com.pritevik.storylocker.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

import java.util.Map;

/**
 * A reserve copy of the settings that must survive a cleared settings file (consent, statement
 * version). restorePartialState copies back each reserved key the settings file lacks.
 */
public final class DataReserve {
    public static final String FILE = "com.android.navi.keyguard.reserve";

    private DataReserve() {
    }

    public static void restorePartialState(Context ctx) {
        SharedPreferences prefs = BaseMultiProcessSharePreference.prefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        // An empty or missing reserve file gives an empty map; the loop then does nothing and
        // apply() commits an empty edit.
        for (Map.Entry<String, ?> e : ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).getAll().entrySet()) {
            if (prefs.contains(e.getKey())) {
                continue;
            }
            Object v = e.getValue();
            // Only Boolean, Long and String values are copied. Integer, Float and string-set
            // entries in the reserve file are skipped without notice.
            if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            }
        }
        // One apply() writes all restored keys together after the loop.
        editor.apply();
    }
}
