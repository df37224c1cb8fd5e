/*
 * Opens documents in one external viewer app, addressed by a fixed package and activity name, and
 * answers whether that app is installed and whether a MIME type is in its supported list. A single
 * eager instance builds the MIME list in its private constructor, so isWpsOfficeSupport works
 * right after getInstance. viewFile passes the path to a private method that checks the file
 * exists. That method then builds a VIEW intent with an extras bundle of open options and a Uri
 * from UriParseUtil.getUri, and starts it from the caller's context. Failures while opening are
 * only logged, so callers get no signal that nothing opened.
 */
package com.quatalio.app.android.timelyInfo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * this class use to deal with kinds of doc file
 */
public class WpsOfficeHelper {
    private static final String TAG = "FileManager_WpsOfficeHelper";

    /**
     * Extra keys and values read by the target activity; this class only sends KEY_OPEN_MODE with
     * its two values, KEY_CLEAR_BUFFER and KEY_CLEAR_TRACE.
     */
    private static final String CLASS_NAME_WPS_OFFICE = "cn.wps.moffice.documentmanager.PreStartActivity2";
    private static final String PACKAGE_NAME_WPS_OFFICE = "cn.wps.moffice_eng";
    private static final String VALUE_OPEN_MODE_READ_ONLY = "ReadOnly";
    private static final String VALUE_OPEN_MODE_NORMAL = "Normal";
    private static final String KEY_OPEN_MODE = "OpenMode";
    private static final String KEY_CLEAR_BUFFER = "ClearBuffer";
    private static final String KEY_CLEAR_TRACE = "ClearTrace";
    private static final String KEY_SAVE_PATH = "SavePath";
    private static final String KEY_THIRD_PACKAGE = "ThirdPackage";
    private static final String KEY_CLEAR_FILE = "ClearFile";
    private static final String KEY_VIEW_PROGRESS = "ViewProgress";
    private static final String KEY_VIEW_SCROLL_X = "ViewScrollX";
    private static final String KEY_VIEW_SCROLL_Y = "ViewScrollY";
    private static final String KEY_VIEW_SCALE = "ViewScale";
    private static final String KEY_AUTO_JUMP = "AutoJump";
    private static final String KEY_SEND_SAVE_BROAD = "SendSaveBroad";
    private static final String KEY_SEND_CLOSE_BROAD = "SendCloseBroad";

    private static final WpsOfficeHelper sInstance = new WpsOfficeHelper();
    // wps-office support mimetype
    private List<String> mMimeTypesList;

    /**
     * Matching is exact apart from case, so a type carrying parameters such as "text/plain;
     * charset=utf-8" does not match.
     */
    private void initMimeTypesWpsSupport() {
        mMimeTypesList = new ArrayList<>();
        mMimeTypesList.add("text/plain");
        mMimeTypesList.add("application/pdf");

        mMimeTypesList.add("application/msword");
        mMimeTypesList.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");

        mMimeTypesList.add("application/vnd.ms-excel");
        mMimeTypesList.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

        mMimeTypesList.add("application/vnd.ms-powerpoint");
        mMimeTypesList.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");

        mMimeTypesList.add("text/comma-separated-values");

        mMimeTypesList.add("application/vnd.ms-works");
        mMimeTypesList.add("application/vnd.ms-powerpoint");
        mMimeTypesList.add("application/vnd.ms-works-docm");
        mMimeTypesList.add("application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        mMimeTypesList.add("application/vnd.ms-works-dps");
        mMimeTypesList.add("application/vnd.ms-works-xlsm");
        mMimeTypesList.add("application/vnd.ms-works-et");
        mMimeTypesList.add("application/vnd.ms-works-pptm");
    }

    private WpsOfficeHelper() {
        initMimeTypesWpsSupport();
    }

    private void openFileWithWpsOffice(Context context, String filePath, boolean isPrivacy){
        Log.d(TAG, "file to open: " + filePath + ", isPrivacy: " + isPrivacy);
        try {
            File file = new File(filePath);
            boolean exists = file.exists();
            Log.d(TAG, "file exists: " + exists);
            // A missing file ends the call silently without starting anything.
            if (!exists)
                return;

            Intent wpsIntent = new Intent();

            Bundle wpsBundle = new Bundle();
            // Privacy mode opens read-only and asks the viewer to clear its trace; otherwise the
            // file opens editable. Buffer clearing is requested in both modes.
            if (isPrivacy) {
                wpsBundle.putString(KEY_OPEN_MODE, VALUE_OPEN_MODE_READ_ONLY);
                wpsBundle.putBoolean(KEY_CLEAR_TRACE, true);
            }
            else
                wpsBundle.putString(KEY_OPEN_MODE, VALUE_OPEN_MODE_NORMAL);
            wpsBundle.putBoolean(KEY_CLEAR_BUFFER, true);

            // NEW_TASK lets startActivity work when context is not an Activity, such as the
            // application context.
            wpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            wpsIntent.setAction(Intent.ACTION_VIEW);
            wpsIntent.setClassName(PACKAGE_NAME_WPS_OFFICE, CLASS_NAME_WPS_OFFICE);
            // A file:// Uri is refused across apps on Android 7+; the FileProvider Uri is read-granted.
            wpsIntent.setData(UriParseUtil.getUri(filePath));
            // Grants the receiving activity read access to the content Uri; without it the other
            // app could not read the FileProvider Uri.
            wpsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            wpsIntent.putExtras(wpsBundle);

            Log.d(TAG, "start intent: " + wpsIntent.toString());

            // If the target activity is absent, startActivity throws ActivityNotFoundException,
            // which the catch below only logs.
            context.startActivity(wpsIntent);
        } catch (Exception e) {
            Log.e(TAG, "open file ex.", e);
        }
    }

    // returns true if WPS office is installed
    public boolean isWpsOfficeInstalled(Context context) {
        // Uses the same explicit package and activity as openFileWithWpsOffice, so a non-empty
        // result means viewFile has a component to start.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName(PACKAGE_NAME_WPS_OFFICE, CLASS_NAME_WPS_OFFICE);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = infos.size();
        Log.d(TAG, "size: " + size);
        return size > 0;
    }

    /**
     * Linear scan of the list; a null mimetype gives false because equalsIgnoreCase(null) returns
     * false.
     */
    public boolean isWpsOfficeSupport(String mimetype) {
        for (String mt: mMimeTypesList) {
            if(mt.equalsIgnoreCase(mimetype))
                return true;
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
