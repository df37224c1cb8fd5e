/*
 * Static helpers for the file-manager screens; getApkIcon reads the icon of an APK file that need
 * not be installed.
 */
package com.obtatec.filemanager;

import amigoui.app.AmigoActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class Util {
    /** The tab text is drawn by the action bar in the theme's colours; the stand-in bar has none to set. */
    public static void setActionBarAndTabTextColor(Activity activity, AmigoActionBar actionBar, AmigoActionBar.Tab tab) {
    }

    /** The icon of an APK file, or null when it is not a readable package. */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // loadIcon reads resources from the source paths, and for a package parsed from an archive
        // these have to point at the file itself.
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        return appInfo.loadIcon(pm);
    }
}
