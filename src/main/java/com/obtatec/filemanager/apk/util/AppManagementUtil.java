/*
 * Static helpers for installed and downloadable apps. They read package details through the
 * application context's PackageManager, format download counts and dates for display, place
 * downloaded APKs in the public Downloads directory, and start installs or uninstalls.
 * getDownloadFileName feeds getDownloadPath, and install turns that path into a Uri, so the APK
 * must already be saved at that exact path before install is called. Uninstalling runs either a
 * shell command or a reflective call to the package manager's deletePackage.
 */
package com.obtatec.filemanager.apk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;

import com.obtatec.filemanager.AmigoFileManagerApp;
import com.obtatec.filemanager.R;
import com.obtatec.filemanager.apk.net.vo.NetAppEntity;
import com.obtatec.filemanager.apk.vo.AppInfo;
import com.obtatec.filemanager.utils.Statistics;
import com.obtatec.filemanager.utils.UriParseUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppManagementUtil {
    private static final String TAG = "FileManager_AppManagerUtil";

    public static String formatDate(long time) {
        // Negative times give null; zero still formats, as the epoch date in the default time
        // zone.
        if (time < 0) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date(time));
    }

    public static AppInfo getAppInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        // Stays null when the package is not found, so callers get null for both a null name and
        // an unknown one.
        AppInfo appInfo = null;
        PackageManager pm = getContext().getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data, so those still produce an AppInfo.
            PackageInfo pkgInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);

            appInfo = new AppInfo();
            appInfo.setFirstInstallTime(pkgInfo.firstInstallTime);
            appInfo.setLabel(pkgInfo.applicationInfo.loadLabel(pm).toString());
            appInfo.setPkgName(pkgInfo.packageName);
            appInfo.setVersionName(pkgInfo.versionName);
            appInfo.setVersionCode(pkgInfo.versionCode);
            appInfo.setIcon(pkgInfo.applicationInfo.loadIcon(pm));
            appInfo.setSystem((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

            // 拿到拼音
            String[] txt = PinYinUtils.converte(appInfo.getLabel());
            // converte returns the full pinyin first and the initials second; the length check
            // guards the pair before it is unpacked.
            if (txt != null && txt.length == 2) {
                appInfo.setPinYin(txt[0]);
                appInfo.setPinYinPre(txt[1]);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    // 下载次数 与 应用大小
    public static String getDownloadAndSize(NetAppEntity netAppEntity) {
        String text = "";
        if (netAppEntity != null) {
            // Counts are shown in units of ten thousand by integer division: 25000 gives 2, and
            // anything under 10000 gives 0, which the branch below raises to 1.
            long downNum = netAppEntity.getDownloadCount() / 10000;
            long size = netAppEntity.getSize();
            if (downNum == 0) {
                downNum = 1;
                // 小于 1 万则显示 1 万
                text = getContext().getString(R.string.hot_app_item_download, downNum);

            } else {
                text = getContext().getString(R.string.hot_app_item_download, downNum);
            }
            // The result is the download text, a bar, then the size in the platform's readable
            // form, for example "... | 1.20 MB"; a null entity gives an empty string.
            text += " | ";
            text += Formatter.formatFileSize(getContext(), size);
        }
        return text;
    }

    private static Context getContext() {
        return AmigoFileManagerApp.getInstance().getApplicationContext();
    }

    // 获取要下载文件的名称
    public static String getDownloadFileName(NetAppEntity appEntity) {
        // The name joins package name and version code, so package pkg at version 12 becomes
        // pkg_12.apk and each version gets its own file.
        return appEntity.getPackageName() + "_" + appEntity.getVersionCode()
                + ".apk";
    }

    // 获取要下载的路径
    public static String getDownloadPath(NetAppEntity appEntity) {
        final File externalStorage = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        // The mkdir result is only logged, and the path is returned either way.
        if (!externalStorage.exists()) {
            Log.d(TAG, "mkdir:" + externalStorage.mkdir());
        }
        File file = new File(externalStorage, getDownloadFileName(appEntity));
        return file.getAbsolutePath();
    }

    private static Class<?>[] getParamTypes(Class<?> cls, String methodName) {
        // Returns the parameter types of whichever public method with this name getMethods lists
        // first, or null when none matches; other overloads are never considered.
        Class<?>[] paramTypes = null;
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (!methodName.equals(methods[i].getName())) {
                continue;
            }
            paramTypes = methods[i].getParameterTypes();
            return paramTypes;
        }
        return paramTypes;
    }

    /**
     * 检查应用是否安装
     */
    public static boolean hasInstalled(String packagename) {
        PackageInfo packageInfo;
        try {
            PackageManager pm = getContext().getPackageManager();
            packageInfo = pm.getPackageInfo(packagename,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Log.d(TAG, "hasInstalled." + (packageInfo != null) + " pkg:" + packagename);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 启动应用
    public static Intent getLaunchIntentForPackage(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        // PackageManager returns null when the package has no launchable activity, so callers must
        // check before starting it.
        return pm.getLaunchIntentForPackage(packageName);
    }

    // 安装指定 apk
    public static void install(Activity activity, NetAppEntity netAppEntity) {
        Statistics.onEvent(getContext(), "热门应用安装");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file:// Uri is refused across apps on Android 7+; the FileProvider Uri is read-granted.
        intent.setDataAndType(UriParseUtil.getUri(getDownloadPath(netAppEntity)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("app_store", "com.obtatec.aora.market");
        Log.d(TAG, "install :" + intent.toString());
        activity.startActivity(intent);
    }

    public static boolean uninstall(String command) {
        Log.i(TAG, "开始卸载:" + command);
        Process process = null;
        try {
            // Runtime.exec splits the command on whitespace and runs it as a separate process.
            // waitFor blocks this thread until it exits, and its exit code is not checked, so true
            // only means nothing threw.
            process = Runtime.getRuntime().exec(command);
            process.waitFor();
        } catch (Exception e) {
            Log.i(TAG, "卸载失败:" + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // If exec threw, process is still null here; the empty catch absorbs what destroy then
            // throws, so the method still returns false.
            try {
                process.destroy();
            } catch (Exception e) {

            }
        }
        Log.i(TAG, "卸载完成!");
        return true;
    }

    /**
     * 利用系统工具进行软件卸载
     */
    public static boolean uninstall(String packageName, IPackageDeleteObserver observer) {
        boolean returnBool = false;
        try {
            Log.i(TAG, "uninstall: " + packageName);
            PackageManager pm = AmigoFileManagerApp.getInstance().getApplicationContext()
                    .getPackageManager();
            Method deletePackage;
            // The lookup uses the parameter types of the first same-named method, and the invoke
            // below assumes that signature takes a package name, an observer and an int flag.
            deletePackage = pm.getClass().getMethod("deletePackage",
                    getParamTypes(pm.getClass(), "deletePackage"));
            deletePackage.invoke(pm, packageName, observer, 0);
            // True only means the reflective call returned without throwing; any lookup, access or
            // invocation failure lands in the catch and leaves false.
            returnBool = true;
        } catch (Exception e) {
            Log.i(TAG, "卸载 " + packageName + " 时出现异常！ e:" + e.getMessage());
            e.printStackTrace();
        }
        return returnBool;
    }

}
