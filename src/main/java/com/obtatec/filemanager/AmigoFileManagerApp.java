/*
 * Holds the process's Application for module code that has no context of its own; getInstance
 * returns null until attach has run.
 */
package com.obtatec.filemanager;

import android.app.Application;
import android.content.Context;

/**
 * The file-manager module's application object. The module runs inside the app's process, so it
 * holds the app's Application; FileManagerFileProvider hands it over when the process starts.
 */
public class AmigoFileManagerApp {
    private static Application sInstance;

    static void attach(Context context) {
        // Keeps the application context, not the caller, so an activity passed in is not retained.
        sInstance = (Application) context.getApplicationContext();
    }

    public static Application getInstance() {
        return sInstance;
    }
}
