/*
 * Opens documents in the WPS Office app through an explicit ACTION_VIEW intent, and reports
 * whether that activity is installed and whether a MIME type is in a fixed supported list. One
 * instance is created when the class loads; its constructor fills the MIME list once, and callers
 * reach it through getInstance. viewFile hands off to the private opener, which checks the file
 * exists, fills a Bundle of extras for the target activity and starts it with a Uri from
 * UriParseUtil.getUri. Errors while opening are logged and not rethrown, so viewFile returns
 * normally whether or not the activity started.
 */
package com.obtatec.filemanager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WpsOfficeHelper {
    /**
     * Together with the package name below, this names the exact component, so no chooser is
     * shown.
     */
    private static final String CLASS_NAME_WPS_OFFICE = "cn.wps.moffice.documentmanager.PreStartActivity2";
    /**
     * Key names of the extras placed in the Bundle the WPS activity receives.
     */
    private static final String KEY_AUTO_JUMP = "AutoJump";
    private static final String KEY_CLEAR_BUFFER = "ClearBuffer";
    private static final String KEY_CLEAR_FILE = "ClearFile";
    private static final String KEY_CLEAR_TRACE = "ClearTrace";
    private static final String KEY_OPEN_MODE = "OpenMode";
    private static final String KEY_SAVE_PATH = "SavePath";
    private static final String KEY_SEND_CLOSE_BROAD = "SendCloseBroad";
    private static final String KEY_SEND_SAVE_BROAD = "SendSaveBroad";
    private static final String KEY_THIRD_PACKAGE = "ThirdPackage";
    private static final String KEY_VIEW_PROGRESS = "ViewProgress";
    private static final String KEY_VIEW_SCALE = "ViewScale";
    private static final String KEY_VIEW_SCROLL_X = "ViewScrollX";
    private static final String KEY_VIEW_SCROLL_Y = "ViewScrollY";
    private static final String PACKAGE_NAME_WPS_OFFICE = "cn.wps.moffice_eng";
    private static final String TAG = "FileManager_WpsOfficeHelper";
    private static final String VALUE_OPEN_MODE_NORMAL = "Normal";
    private static final String VALUE_OPEN_MODE_READ_ONLY = "ReadOnly";
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final WpsOfficeHelper sInstance = new WpsOfficeHelper();
    /**
     * Filled once by the constructor and only read afterwards by isWpsOfficeSupport.
     */
    private List<String> mMimeTypesList = null;

    private WpsOfficeHelper() {
        initMimeTypesWpsSupport();
    }

    private void initMimeTypesWpsSupport() {
        this.mMimeTypesList = new ArrayList<>();
        this.mMimeTypesList.add("text/plain");
        this.mMimeTypesList.add("application/pdf");
        this.mMimeTypesList.add("application/msword");
        this.mMimeTypesList.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        this.mMimeTypesList.add("application/vnd.ms-excel");
        this.mMimeTypesList.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        this.mMimeTypesList.add("application/vnd.ms-powerpoint");
        this.mMimeTypesList.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        this.mMimeTypesList.add("text/comma-separated-values");
        this.mMimeTypesList.add("application/vnd.ms-works");
        this.mMimeTypesList.add("application/vnd.ms-powerpoint");
        this.mMimeTypesList.add("application/vnd.ms-works-docm");
        this.mMimeTypesList.add("application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        this.mMimeTypesList.add("application/vnd.ms-works-dps");
        this.mMimeTypesList.add("application/vnd.ms-works-xlsm");
        this.mMimeTypesList.add("application/vnd.ms-works-et");
        this.mMimeTypesList.add("application/vnd.ms-works-pptm");
    }

    private void openFileWithWpsOffice(Context context, String filePath, boolean isPrivacy) {
        Log.d(TAG, "file to open: " + filePath + ", isPrivacy: " + isPrivacy);
        try {
            File file = new File(filePath);
            boolean exists = file.exists();
            Log.d(TAG, "file exists: " + exists);
            // A path that does not exist is only logged; nothing is launched.
            if (exists) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Privacy mode opens read-only and also asks WPS to clear its trace; normal mode
                // sends no ClearTrace key at all.
                if (isPrivacy) {
                    bundle.putString(KEY_OPEN_MODE, VALUE_OPEN_MODE_READ_ONLY);
                    bundle.putBoolean(KEY_CLEAR_TRACE, true);
                } else {
                    bundle.putString(KEY_OPEN_MODE, VALUE_OPEN_MODE_NORMAL);
                }
                // Sent in both modes.
                bundle.putBoolean(KEY_CLEAR_BUFFER, true);
                // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(PACKAGE_NAME_WPS_OFFICE, CLASS_NAME_WPS_OFFICE);
                // A file:// Uri is refused across apps on Android 7+; the FileProvider Uri is read-granted.
                intent.setData(UriParseUtil.getUri(filePath));
                // The read grant covers the content Uri given on Android 7+, so WPS can open the
                // file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtras(bundle);
                Log.d(TAG, "start intent: " + intent.toString());
                // If WPS is missing, the ActivityNotFoundException is caught below; use
                // isWpsOfficeInstalled first to find out beforehand.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "open file ex.", e);
        }
    }

    public boolean isWpsOfficeInstalled(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName(PACKAGE_NAME_WPS_OFFICE, CLASS_NAME_WPS_OFFICE);
        // Resolves the same explicit component that openFileWithWpsOffice launches, so a non-zero
        // count means that launch can be resolved.
        int size = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();
        Log.d(TAG, "size: " + size);
        return size > 0;
    }

    /**
     * Case-insensitive: "APPLICATION/PDF" returns true, while a null type returns false because
     * equalsIgnoreCase(null) is false.
     */
    public boolean isWpsOfficeSupport(String type) {
        for (String mimeType : this.mMimeTypesList) {
            if (mimeType.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    public static WpsOfficeHelper getInstance() {
        return sInstance;
    }

    public void viewFile(Context context, String filePath, boolean isPrivacy) {
        openFileWithWpsOffice(context, filePath, isPrivacy);
    }
}
