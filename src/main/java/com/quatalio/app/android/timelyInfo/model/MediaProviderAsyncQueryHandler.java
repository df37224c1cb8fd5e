/*
 * Deletes media files and directory trees through the external MediaStore files table, and hands
 * back cursors from queries started elsewhere on this handler to an IFileOperationServiceCallback.
 * delete turns the paths into a single selection and calls startDelete once. onDeleteComplete only
 * logs the outcome. onQueryComplete uses the token to pick what to do with the cursor: pass it on
 * unchanged, wrap it in a SortCursor on a column chosen from the FileCategory cookie, or send it
 * to the category detail callback. It then calls the base class.
 */
package com.quatalio.app.android.timelyInfo.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.obtatec.filemanager.AsyncQueryHandlerBase;
import com.obtatec.filemanager.FileCategoryHelper.FileCategory;
import com.obtatec.filemanager.FileInfo;
import com.obtatec.filemanager.SortCursor;
import com.obtatec.filemanager.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import com.obtatec.filemanager.model.IFileOperationServiceCallback;

public class MediaProviderAsyncQueryHandler extends AsyncQueryHandlerBase {
    private static final String TAG = "FileManager_MediaProviderAsyncQueryHandler";

    /**
     * Whoever starts a query chooses one of these tokens, and onQueryComplete branches on it; a
     * token outside this set only reaches the base class.
     */
    public static final int FILE_LIST_QUERY_TOKEN = 1002;
    public static final int FILE_LIST_QUERY_SORT_NAME_TOKEN = 1003;
    public static final int FILE_LIST_QUERY_SORT_TYPE_MUSIC_TOKEN = 1004;
    public static final int CATEGORY_DETAIL_TOKEN = 1005;

    /**
     * Receives every handled query result; it is called without a null check, so it must be set
     * before any of these tokens completes.
     */
    private IFileOperationServiceCallback mCallback;

    public MediaProviderAsyncQueryHandler(ContentResolver cr,
                                          IFileOperationServiceCallback callback) {
        super(cr);
        mCallback = callback;
    }

    /**
     * delete the files in list
     *
     * @param files
     */
    @Override
    public void delete(List<FileInfo> files) {
        // An empty request returns before startDelete, so onDeleteComplete is not called for it.
        if (files == null || files.isEmpty()) {
            Log.e(TAG, "deleted FileInfo List == null or size <= 0");
            return;
        }

        String[] pathStrs = new String[files.size()];
        ArrayList<String> dstDirList = new ArrayList<String>();
        // A single pass keeps every path in order and copies the directory paths into a second
        // list for the prefix clauses.
        for (int i = 0; i < files.size(); i++) {
            pathStrs[i] = files.get(i).filePath;
            if (files.get(i).isDir) {
                dstDirList.add(pathStrs[i]);
            }
        }

        if (pathStrs.length <= 0) {
            return;
        }
        // Builds one selection that matches every listed path exactly, plus a prefix match per
        // directory, so a single startDelete covers them all. For example, file "/s/it's" and dir
        // "/s/d" give _data in ('/s/it''s','/s/d') or instr(_data, ?) = 1 with the argument "/s/d/".
        Uri uri = MediaStore.Files.getContentUri("external");
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Files.FileColumns.DATA + " in (");
        int pathStrsLength = pathStrs.length;
        for (int i = 0; i < pathStrsLength; i++) {
            String pathStr = pathStrs[i];
            // Doubling each single quote keeps a path such as "/s/it's" inside one SQL string
            // literal.
            if (pathStr.contains("'")) {
                pathStr = pathStr.replace("'", "''");
            }
            where.append("'");
            where.append(pathStr);
            where.append("'");
            // The earlier checks guarantee at least one path, so the list always closes with ")"
            // after the last item.
            if (i != pathStrsLength - 1) {
                where.append(",");
            } else {
                where.append(")");
            }
        }
        // also remove everything below each deleted directory; instr compares the prefix as it is,
        // so '_', '%' and letter case match only themselves
        String[] dirArgs = new String[dstDirList.size()];
        for (int i = 0; i < dstDirList.size(); i++) {
            where.append(" or instr(" + MediaStore.Files.FileColumns.DATA + ", ?) = 1");
            // The trailing slash keeps directory "/s/d" from matching a sibling such as "/s/dx";
            // the directory row itself is matched by the in-list.
            dirArgs[i] = dstDirList.get(i) + "/";
        }

        Log.d(TAG, "delete, baseUri: " + uri + ", selection: " + where);
        // Token 0 with a null cookie, so onDeleteComplete logs "category == null"; with no
        // directories the argument array is empty.
        startDelete(0, null, uri, where.toString(), dirArgs);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        LogUtil.d(TAG, "onQueryComplete." );
        Log.d(TAG, "token: " + token
                + ",result count: "
                + (cursor == null ? "cursor == null" : cursor.getCount())
                + ", category: "
                + (cookie == null?"category == null" : ((FileCategory) cookie).toString()));

        // The cookie must be a FileCategory or null; any other object already fails the cast in
        // the log line above.
        FileCategory category = (FileCategory) cookie;
        // Title is the default sort column and stays in use for every category except Video and
        // Music.
        String orderCol = MediaStore.Audio.Media.TITLE;
        switch (token) {

            // This branch has no try block, so an exception from the callback propagates out of
            // the handler.
            case FILE_LIST_QUERY_TOKEN:
                Log.d(TAG, "FILE_LIST_QUERY_TOKEN");
                mCallback.onCategoryDataQueryComplete(cursor);
                break;

            case FILE_LIST_QUERY_SORT_NAME_TOKEN:
                Log.d(TAG, "FILE_LIST_QUERY_SORT_NAME_TOKEN");
                if (category == FileCategory.Video) {
                    orderCol = MediaStore.Video.Media.DISPLAY_NAME;
                } else if (category == FileCategory.Music) {
                    orderCol = MediaStore.Audio.Media.DISPLAY_NAME;
                }
                // An exception from building the SortCursor or from the callback is logged and
                // swallowed, so the callback may get no result at all.
                try {
                    // A null cursor goes to the callback unwrapped rather than into a SortCursor.
                    if (cursor == null || cursor.getCount() < 0) {
                        mCallback.onCategoryDataQueryComplete(cursor);
                    } else {
                        SortCursor sortCursor = new SortCursor(cursor, orderCol);
                        mCallback.onCategoryDataQueryComplete(sortCursor);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onQueryComplete: exception2 = " + e);
                }
                break;

            case FILE_LIST_QUERY_SORT_TYPE_MUSIC_TOKEN:
                Log.d(TAG, "FILE_LIST_QUERY_SORT_TYPE_MUSIC_TOKEN");
                try {
                    if (cursor == null || cursor.getCount() < 0) {
                        mCallback.onCategoryDataQueryComplete(cursor);
                    } else {
                        // Music sorts on the files table display-name column, and the extra true
                        // is passed through to SortCursor.
                        SortCursor sortCursor = new SortCursor(cursor, MediaStore.Files.FileColumns.DISPLAY_NAME, true);
                        mCallback.onCategoryDataQueryComplete(sortCursor);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onQueryComplete: exception3 = " + e);
                }
                break;

             case CATEGORY_DETAIL_TOKEN:
                try {
                    mCallback.onCategoryDetailDataQueryComplete(cursor);
                }catch (Exception e){
                    Log.e(TAG, "onQueryComplete: exception4 = " + e);
                }
                break;
            default:
                break;
        }
        // The base class runs only after the callback has received the cursor.
        super.onQueryComplete(token, cookie, cursor);
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        Log.d(TAG, "onDeleteComplete, token: " + token + ",result: " + result
                + ", category: "
                + (cookie==null?"category == null" : ((FileCategory) cookie).toString()));
    }

}
