/*
 * Builds AppInfo entries for installed packages that lack the system flag, in the order the
 * package manager lists them.
 */
package com.obtatec.filemanager.apk.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obtatec.filemanager.apk.util.AppManagementUtil;
import com.obtatec.filemanager.apk.vo.AppInfo;

import java.util.ArrayList;
import java.util.List;

/** The apps the user installed (system apps left out). */
public class ExtAppUtil {
    public static List<AppInfo> getExtApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo pkg : context.getPackageManager().getInstalledPackages(0)) {
            // Updated system apps keep FLAG_SYSTEM, so they are left out too; packages without
            // application info are skipped.
            if (pkg.applicationInfo == null || (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppInfo info = AppManagementUtil.getAppInfo(pkg.packageName);
            // Packages that getAppInfo can't describe are dropped.
            if (info != null) {
                apps.add(info);
            }
        }
        return apps;
    }
}
