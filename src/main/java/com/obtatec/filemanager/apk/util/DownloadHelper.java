/*
 * Reads the progress of system DownloadManager jobs by id. One instance is built when the class
 * loads and fetches the download service from the application object, so that object must already
 * exist. getBytesAndStatus then queries a single row and returns its numbers in a fixed-layout
 * array.
 */
package com.obtatec.filemanager.apk.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.obtatec.filemanager.AmigoFileManagerApp;

/**
 * 管理 下载进度的工具类
 */
public class DownloadHelper {

    public static final int STATUS_TO_DOWNLOAD = 0;
    private DownloadManager mDownloadManager;

    private static DownloadHelper downloadHelper = new DownloadHelper();

    private DownloadHelper() {
        mDownloadManager = (DownloadManager) AmigoFileManagerApp.getInstance()
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** 根据下载id查询进度信息 */
    public int[] getBytesAndStatus(long id) {
         // The layout is bytes so far, total bytes, then status; these defaults stand when no row
         // matches the id.
         int[] bytesAndStatus = new int[] { -1, -1, STATUS_TO_DOWNLOAD };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                // Closing in finally releases the cursor even when a column lookup throws.
                c.close();
            }
        }
        return bytesAndStatus;
    }


    public static DownloadHelper getInstance() {
        return downloadHelper;
    }
}
