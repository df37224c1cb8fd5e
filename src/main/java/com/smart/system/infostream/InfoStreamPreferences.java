/*
 * A thin, string-only wrapper over the private preferences file that the info stream keeps through
 * the application context.
 */
package com.smart.system.infostream;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The info stream's own preferences file.
 */
public class InfoStreamPreferences {
    private final SharedPreferences mPrefs;

    private InfoStreamPreferences(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("smart_info_stream", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on every call, and all of them read and write the same file.
     */
    public static InfoStreamPreferences getInstance(Context context) {
        return new InfoStreamPreferences(context);
    }

    public String getStringPreferences(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public void setStringPreferences(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
