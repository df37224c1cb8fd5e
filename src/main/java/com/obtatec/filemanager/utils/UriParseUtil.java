/*
 * Builds Uris for local file paths: a MediaStore image content Uri found by matching the path
 * against the _data column, and a file or FileProvider Uri for handing a file to another app.
 * getPicUriByFilePath queries the external images table and appends the row id it finds. getUri
 * and getUriFromFileProvider both return null for a null or empty path.
 */
package com.obtatec.filemanager.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.obtatec.filemanager.AmigoFileManagerApp;

import java.io.File;

public class UriParseUtil {
    private static final String TAG = "FileManager_UriParseUtil";

    public static Uri getPicUriByFilePath(Context context, String filePath) {
        LogUtil.d(TAG, "getUriForPicture, filePath: ", filePath);
        Uri contentUri = MediaStore.Images.Media.getContentUri("external");
        // When no row matches or the query throws, the id is -1, so the result ends in "/-1"
        // rather than being null.
        Uri picUri = Uri.withAppendedPath(contentUri, String.valueOf(getDbIdFromMediaStore(context, filePath, contentUri)));
        LogUtil.d(TAG, "getUriForPicture, picUri: ", picUri.toString());
        return picUri;
    }

    // Looks up the media store row id for the given file path, or -1 if none is found.
    private static long getDbIdFromMediaStore(Context context, String filePath, Uri uri) {
        long id = -1;
        Cursor cursor = null;
        try {
            // The path is bound as a selection argument and must equal the stored _data string
            // exactly; a trailing slash or different case finds no row.
            cursor = context.getContentResolver().query(uri, new String[]{"_id", "_data"}, "_data=?", new String[]{filePath}, null);
            // Only the first matching row is read, and column 0 is _id because of the projection
            // order.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                id = cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }

    public static Uri getUri(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.d(TAG, "TextUtils.isEmpty(filePath).");
            return null;
        }
        Uri uri;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(filePath));
        } else {
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(AmigoFileManagerApp.getInstance().getApplicationContext(), "com.obtatec.filemanager.fileprovider", new File(filePath));
        }
        Log.d(TAG, "android.os.Build.VERSION.SDK_INT: " + sdkInt + ", getUri: " + uri.toString());
        return uri;
    }

    public static Uri getUriFromFileProvider(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.d(TAG, "filePath[", filePath, "] is empty.");
            return null;
        }
        Uri uriForFile = FileProvider.getUriForFile(AmigoFileManagerApp.getInstance().getApplicationContext(), "com.obtatec.filemanager.fileprovider", new File(filePath));
        LogUtil.d(TAG, "uri: ", uriForFile.toString());
        return uriForFile;
    }
}
