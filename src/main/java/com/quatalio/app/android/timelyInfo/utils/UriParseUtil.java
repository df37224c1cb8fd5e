package com.quatalio.app.android.timelyInfo.utils;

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
import com.obtatec.filemanager.utils.LogUtil;

/**
 * utils for get Uri for special kind of file
 */

public class UriParseUtil {
    private static final String TAG = "FileManager_UriParseUtil";

    /**
     * Returns the _ID of the first row whose DATA equals filePath; _ID is listed first in columns,
     * which is why column 0 is read. It returns -1 on no match, a null cursor or an exception.
     */
    private static long getDbIdFromMediaStore(Context context, String filePath, Uri uri) {
        long id = -1;
        Cursor cursor = null;
        String selection = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = new String[]{
                filePath
        };
        String[] columns = new String[]{
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA
        };
        try {
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                id = cursor.moveToNext() ? cursor.getLong(0) : -1;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // Closing in finally releases the cursor even when the query or the read throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }

    public static Uri getPicUriByFilePath(Context context, String filePath) {
        LogUtil.d(TAG, "getUriForPicture, filePath: ", filePath);
        final Uri baseUri = MediaStore.Images.Media.getContentUri("external");
        final long id = getDbIdFromMediaStore(context, filePath, baseUri);
        // A file missing from MediaStore has no content uri.
        if (id == -1) {
            return null;
        }
        // The row id, for example 42, becomes the last path segment of the external images Uri.
        Uri uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        LogUtil.d(TAG, "getUriForPicture, picUri: ", uri.toString());
        return uri;
    }

    public static Uri getUri(String filePath) {
        Uri uri = null;
        if (TextUtils.isEmpty(filePath)) {
            Log.d(TAG, "TextUtils.isEmpty(filePath).");
            return uri;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 24 a plain file Uri is used; from 24 on, FileProvider builds a content Uri,
        // and it throws IllegalArgumentException for a file outside its configured paths.
        if (sdkVersion < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(filePath));
        } else {// android7.0 and above
            uri = FileProvider.getUriForFile(AmigoFileManagerApp.getInstance().getApplicationContext(), "com.quatalio.app.android.timelyInfo.filemanager.fileprovider", new File(filePath));
        }
        Log.d(TAG, "android.os.Build.VERSION.SDK_INT: " + sdkVersion + ", getUri: " + uri.toString());
        return uri;
    }

    /**
     * Same as the API 24+ branch of getUri, but applied on every SDK version.
     */
    public static Uri getUriFromFileProvider(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            LogUtil.d(TAG, "filePath[", filePath,"] is empty.");
            return null;
        }
        Uri uri = FileProvider.getUriForFile(AmigoFileManagerApp.getInstance().getApplicationContext(), "com.quatalio.app.android.timelyInfo.filemanager.fileprovider", new File(filePath));
        LogUtil.d(TAG, "uri: ", uri.toString());
        return uri;
    }
}
