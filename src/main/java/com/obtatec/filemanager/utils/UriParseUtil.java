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

/**
 * Converts file paths into URIs for media-store images and for sharing through the app's
 * FileProvider.
 */
public class UriParseUtil {
    private static final String TAG = "FileManager_UriParseUtil";

    public static Uri getPicUriByFilePath(Context context, String str) {
        LogUtil.d(TAG, "getUriForPicture, filePath: ", str);
        Uri contentUri = MediaStore.Images.Media.getContentUri("external");
        // If no media row matches the path, the id is -1 and the URI still comes back non-null,
        // ending in "/-1".
        Uri withAppendedPath = Uri.withAppendedPath(contentUri, String.valueOf(getDbIdFromMediaStore(context, str, contentUri)));
        LogUtil.d(TAG, "getUriForPicture, picUri: ", withAppendedPath.toString());
        return withAppendedPath;
    }

    // Looks up the media store row id for the given file path, or -1 if none is found.
    private static long getDbIdFromMediaStore(Context context, String str, Uri uri) {
        long id = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_id", "_data"}, "_data=?", new String[]{str}, null);
            // When several rows share the same path, only the first row's id is used.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                id = cursor.getLong(0);
            }
        } catch (Exception e) {
            // Query failures are logged and swallowed, so the caller sees -1 just as for a path
            // with no row.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }

    public static Uri getUri(String str) {
        if (TextUtils.isEmpty(str)) {
            Log.d(TAG, "TextUtils.isEmpty(filePath).");
            return null;
        }
        Uri fromFile;
        int i = Build.VERSION.SDK_INT;
        if (i < 24) {
            fromFile = Uri.fromFile(new File(str));
        } else {
            fromFile = FileProvider.getUriForFile(AmigoFileManagerApp.getInstance().getApplicationContext(), "com.obtatec.filemanager.fileprovider", new File(str));
        }
        Log.d(TAG, "android.os.Build.VERSION.SDK_INT: " + i + ", getUri: " + fromFile.toString());
        return fromFile;
    }

    public static Uri getUriFromFileProvider(String str) {
        if (TextUtils.isEmpty(str)) {
            LogUtil.d(TAG, "filePath[", str, "] is empty.");
            return null;
        }
        // FileProvider throws IllegalArgumentException for a path outside the provider's
        // configured roots.
        Uri uriForFile = FileProvider.getUriForFile(AmigoFileManagerApp.getInstance().getApplicationContext(), "com.obtatec.filemanager.fileprovider", new File(str));
        LogUtil.d(TAG, "uri: ", uriForFile.toString());
        return uriForFile;
    }
}
