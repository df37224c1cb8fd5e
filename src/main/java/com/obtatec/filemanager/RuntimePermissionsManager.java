/*
 * Reports and requests the two external storage permissions at run time, and closes a screen that
 * was refused them.
 */
package com.obtatec.filemanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** The storage permissions the file manager needs before it shows any file. */
public class RuntimePermissionsManager {
    private static final String[] REQUIRED = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isBuildSysNeedRequiredPermissions() {
        // Runtime permissions start at API 23, and below it the Activity permission calls used
        // here don't exist, so the other checks need this to be true first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static String[] missing(Activity activity) {
        List<String> list = new ArrayList<>();
        for (String p : REQUIRED) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list.toArray(new String[0]);
    }

    public static boolean hasNeedRequiredPermissions(Activity activity) {
        return missing(activity).length > 0;
    }

    public static void requestRequiredPermissions(Activity activity, int requestCode) {
        // Asks only for the permissions not yet granted.
        activity.requestPermissions(missing(activity), requestCode);
    }

    public static boolean hasDeniedPermissions(String[] permissions, int[] grantResults) {
        // Any result other than granted counts as denied, e.g. {granted, denied} gives true. An
        // empty result, as when the request was cancelled, also gives true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return true;
        }
        return grantResults.length == 0;
    }

    /** Without storage access there is nothing to show: tell the user and close. */
    public static void deniedPermissions(Activity activity) {
        Toast.makeText(activity, R.string.filemanager_permission_denied, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
