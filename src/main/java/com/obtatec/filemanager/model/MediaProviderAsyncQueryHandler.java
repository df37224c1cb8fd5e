/*
 * Deletes MediaStore rows for chosen files and routes the results of MediaStore queries to an
 * IFileOperationServiceCallback. delete turns a FileInfo list into one selection on the external
 * Files table and starts an asynchronous delete with it. onQueryComplete dispatches each result by
 * its token, sometimes wrapping the cursor in a SortCursor first. The query cookie is expected to
 * be a FileCategoryHelper.FileCategory or null, and it picks the sort column. onDeleteComplete
 * only logs.
 */
package com.obtatec.filemanager.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.obtatec.filemanager.AsyncQueryHandlerBase;
import com.obtatec.filemanager.FileCategoryHelper;
import com.obtatec.filemanager.FileInfo;
import com.obtatec.filemanager.SortCursor;
import com.obtatec.filemanager.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaProviderAsyncQueryHandler extends AsyncQueryHandlerBase {
    
    /**
     * Tokens tell onQueryComplete which branch to take; a token not listed here reaches only the
     * superclass handler.
     */
    public static final int FILE_LIST_QUERY_TOKEN = 1002;
    public static final int FILE_LIST_QUERY_SORT_NAME_TOKEN = 1003;
    public static final int FILE_LIST_QUERY_SORT_TYPE_MUSIC_TOKEN = 1004;
    public static final int CATEGORY_DETAIL_TOKEN = 1005;
    
    private static final String TAG = "FileManager_MediaProviderAsyncQueryHandler";
    
    /**
     * Receives every cursor handled in onQueryComplete, either plain or wrapped in a SortCursor.
     */
    private IFileOperationServiceCallback mCallback;

    public MediaProviderAsyncQueryHandler(ContentResolver cr, IFileOperationServiceCallback callback) {
        super(cr);
        mCallback = callback;
    }

    @Override
    public void delete (List<FileInfo> list) {
        // A null or empty list deletes nothing and only logs an error.
        if (list == null || list.isEmpty()) {
            Log.e(TAG, "deleted FileInfo List == null or size <= 0");
            return;
        }
        
        ArrayList <String> directoryList = new ArrayList <String>();
        
        // Paths keep the list's order, and each directory path is also collected so its contents
        // can be matched below.
        String[] deletedPathList = new String[list.size()];
        
        for (int i = 0; i < list.size(); i++) {
            deletedPathList[i] = list.get(i).filePath;

            if (list.get(i).isDir) {
                directoryList.add(deletedPathList[i]);
            }
        }
        
        final int length = deletedPathList.length;
        if (length <= 0) {
            return;
        }

        Uri baseUri;
        String selection;
        int i;
        
        // The "external" volume's Files table holds rows of every media type, so one delete covers
        // images, audio, video and other files.
        baseUri = MediaStore.Files.getContentUri("external");

        // Matches the selected paths themselves plus everything below selected directories
        final StringBuilder whereClause = new StringBuilder();
        whereClause.append("_data in (");
        for (i = 0; i < length; i++) {
            String val = deletedPathList[i];
            // A single quote is doubled for the SQL literal, so /sd/Bob's.mp3 becomes
            // '/sd/Bob''s.mp3'.
            if (val.contains("'")) {
                val = val.replace("'", "''");
            }
            whereClause.append("'").append(val).append("'");
            // Commas go between the items and the closing parenthesis after the last, so two paths
            // give _data in ('/a','/b').
            if (i != length - 1) {
                whereClause.append(",");
            } else {
                whereClause.append(")");
            }
        }
        
        // Each directory also adds "or _data like ? escape '\'" with the argument "/dir/%", so rows
        // beneath it are removed. The trailing slash stops /dir2 from matching /dir, and the escaped
        // % and _ of the name match only themselves, so /my_dir does not match /myXdir.
        String[] dirArgs = new String[directoryList.size()];
        for (i = 0; i < directoryList.size(); i++) {
            whereClause.append(" or _data like ? escape '\\'");
            // Backslashes are doubled first so the escapes added next are not doubled again, e.g.
            // /sd/my_dir becomes /sd/my\_dir/%.
            dirArgs[i] = directoryList.get(i).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%";
        }
        selection = whereClause.toString();
        
        Log.d(TAG, "delete, baseUri: " + baseUri
                        + ", selection: " + selection);

        // Token 0 and a null cookie go with the delete, so onDeleteComplete logs "category ==
        // null"; dirArgs fill the ? marks in order and are empty when no directory was chosen.
        startDelete(
                    0,
                    null, baseUri, selection, dirArgs);
    }
    
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        LogUtil.d(TAG, "onQueryComplete.");

        Log.d(TAG, "token: " + token + ","
                + "result count: " + (cursor == null? "cursor == null": cursor.getCount())
                + ", category: " + (cookie == null? "category == null": ((FileCategoryHelper.FileCategory) cookie).toString()));

        // The log line above already casts the cookie, so a cookie of any other type throws there.
        FileCategoryHelper.FileCategory category = cookie == null? null : (FileCategoryHelper.FileCategory)cookie;
        
        switch (token) {
            case FILE_LIST_QUERY_TOKEN: {
                Log.d(TAG, "FILE_LIST_QUERY_TOKEN");
                mCallback.onCategoryDataQueryComplete(cursor);
                break;
            }
            case FILE_LIST_QUERY_SORT_NAME_TOKEN: {
                Log.d(TAG, "FILE_LIST_QUERY_SORT_NAME_TOKEN");
                String column;
                // Video and Music sort by DISPLAY_NAME; every other category, and a null one,
                // sorts by TITLE.
                if (category == FileCategoryHelper.FileCategory.Video
                        || category == FileCategoryHelper.FileCategory.Music) {
                    column = MediaStore.MediaColumns.DISPLAY_NAME;
                } else {
                    column = MediaStore.Files.FileColumns.TITLE;
                }
                
                try {
                    // A null cursor goes to the callback unsorted. An exception from SortCursor or
                    // from the callback is only logged, so the callback may never be called.
                    if (cursor == null || cursor.getCount() < 0) {
                        mCallback.onCategoryDataQueryComplete(cursor);
                    } else {
                        SortCursor sortCursor = new SortCursor(cursor, column);
                        mCallback.onCategoryDataQueryComplete(sortCursor);
                    }
                } catch(Exception e) {
                    Log.e(TAG, "onQueryComplete: exception2 = " + e);
                }
                
                break;
            }
            case FILE_LIST_QUERY_SORT_TYPE_MUSIC_TOKEN: {
                Log.d(TAG, "FILE_LIST_QUERY_SORT_TYPE_MUSIC_TOKEN");
                String column = MediaStore.MediaColumns.DISPLAY_NAME;
                
                try {
                    if (cursor == null || cursor.getCount() < 0) {
                        mCallback.onCategoryDataQueryComplete(cursor);
                    } else {
                        // Sorts on DISPLAY_NAME in every case and passes SortCursor's extra true
                        // flag, unlike the name sort.
                        SortCursor sortCursor = new SortCursor(cursor, column, true);
                        mCallback.onCategoryDataQueryComplete(sortCursor);
                    }
                } catch(Exception e) {
                    Log.e(TAG, "onQueryComplete: exception3 = " + e);
                }
                
                break;
            }
            case CATEGORY_DETAIL_TOKEN: {
                try {
                    // Detail results go to a separate callback method, unsorted.
                    mCallback.onCategoryDetailDataQueryComplete(cursor);
                }catch(Exception e) {
                    Log.e(TAG, "onQueryComplete: exception4 = " + e);
                }         
                break;
            }
         }
         
         // Runs after the dispatch for every token, including tokens not matched above.
         super.onQueryComplete(token, cookie, cursor);
    }
    
    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        Log.d(TAG, "onDeleteComplete"
                        + ", token: " + token
                        + ",result: " + result
                        + ", category: " + (cookie == null? "category == null": ((FileCategoryHelper.FileCategory) cookie).toString()));
    }
}
