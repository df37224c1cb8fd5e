/*
 * Reads file-manager settings from a private preferences file through the module's application
 * object; nothing here writes them.
 */
package com.obtatec.filemanager.config;

import android.content.Context;

import com.obtatec.filemanager.AmigoFileManagerApp;
import com.obtatec.filemanager.R;

/** The file manager's stored settings. */
public class SharedPreferencesUtil {
    private static final String PREFS = "filemanager_settings";

    /** The splash ad's place id as last configured, else the built-in one. */
    public static String getFileManagerSplashADPlaceID() {
        // This is null until AmigoFileManagerApp.attach has run, so the method must be called
        // after a module activity or the file provider has started.
        Context context = AmigoFileManagerApp.getInstance();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("splash_ad_place_id", context.getString(R.string.filemanager_splash_ad_place_id));
    }
}
