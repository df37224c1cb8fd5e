/*
 * Lists the files of one category from the external media store; it is Archive unless a subclass
 * overrides getType. onCreate builds the async query handler and the icon loader, and onCreateView
 * builds the multi-choice cursor adapter. Each onResume starts a query, and its cursor arrives in
 * onCategoryDataQueryComplete and replaces the adapter's. The adapter reads rows by column index
 * from PROJECTION, and its delete action walks that same cursor to collect the checked files for
 * the query handler.
 */
package com.obtatec.filemanager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.filemanager.FileCategoryHelper.FileCategory;
import com.obtatec.filemanager.model.IFileOperationServiceCallback;
import com.obtatec.filemanager.model.MediaProviderAsyncQueryHandler;
import com.obtatec.filemanager.view.BaseListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ssui.ui.widget.SsMultiChoiceSimpleCursorAdapter;

/**
 * The archive files of one category from the media store, sorted by name. A long press or the
 * select menu item starts the multi-choice mode, whose delete removes the checked files. The
 * screen refreshes the pages through update() when its AutoRefreshData sees the media change.
 */
public class ArchiveFragment extends Fragment implements IFileOperationServiceCallback,
        FileIconLoader.IconLoadFinishListener {
    public static final String TAG = "FileManager_ArchiveFragment";
    /**
     * Column order is relied on: index 0 is the id, 1 the path and 2 the size, as bindView and
     * deleteChecked read them by position.
     */
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME};
    protected Activity mActivity;
    private MediaProviderAsyncQueryHandler mQueryHandler;
    private FileIconLoader mIconLoader;
    private ArchiveAdapter mAdapter;

    protected FileCategory getType() {
        return FileCategory.Archive;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onCreate takes the content resolver from it and onCreateView uses it as the
        // adapter's context.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add the select item.
        setHasOptionsMenu(true);
        mQueryHandler = new MediaProviderAsyncQueryHandler(mActivity.getContentResolver(), this);
        mIconLoader = new FileIconLoader(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.filemanager_archive_fragment, container, false);
        BaseListView list = (BaseListView) root.findViewById(R.id.filemanager_list);
        mAdapter = new ArchiveAdapter(savedInstanceState, mActivity);
        mAdapter.setAdapterView(list);
        list.setAdapter(mAdapter);
        list.setEmptyView(root.findViewById(R.id.filemanager_empty));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIconLoader.resume(mActivity);
        // Requeries on every resume, so files changed while the fragment was paused show up.
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIconLoader.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends icon loading, then hands the adapter a null cursor so it stops holding the last
        // query's cursor.
        mIconLoader.stop();
        if (mAdapter != null) {
            mAdapter.changeCursor(null);
        }
    }

    /** Queries the category's files again; the list changes when the query completes. */
    public void update() {
        // The handler is null before onCreate, so a call that arrives early does nothing.
        if (mQueryHandler == null) {
            return;
        }
        // The selection and its arguments come from the same category, so the number of ?
        // placeholders matches the arguments; no sort order is passed.
        mQueryHandler.startQuery(MediaProviderAsyncQueryHandler.FILE_LIST_QUERY_SORT_NAME_TOKEN, getType(),
                MediaStore.Files.getContentUri("external"), PROJECTION, FileCategoryHelper.buildSelection(getType()),
                FileCategoryHelper.selectionArgs(getType()), null);
    }

    @Override
    public void onCategoryDataQueryComplete(Cursor cursor) {
        // A result that arrives after the view is gone or the fragment is detached is closed here,
        // since no adapter will take it over.
        if (mAdapter == null || !isAdded()) {
            if (cursor != null) cursor.close();
            return;
        }
        mAdapter.changeCursor(cursor);
    }

    @Override
    public void onCategoryDetailDataQueryComplete(Cursor cursor) {
        // This screen runs no detail query, so any such cursor is closed at once.
        if (cursor != null) cursor.close();
    }

    @Override
    public void onIconLoadFinished(ImageView view, boolean isIconFound) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.filemanager_menu_select, 0, R.string.filemanager_select);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the select item is handled, and only once the adapter exists.
        if (item.getItemId() == R.id.filemanager_menu_select && mAdapter != null) {
            mAdapter.enterMultiChoiceMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The checked rows' files go to the media store's delete. */
    private void deleteChecked() {
        // Walks the whole cursor and keeps the rows whose id (column 0) is in the checked set. For
        // ids 4, 7 and 9 with 7 checked, one FileInfo for row 7's path is passed on. Every entry
        // is marked as a file, not a folder, and a null cursor gives an empty list.
        Cursor c = mAdapter.getCursor();
        Set<Long> checked = mAdapter.getCheckedItems();
        List<FileInfo> files = new ArrayList<>();
        for (boolean ok = c != null && c.moveToFirst(); ok; ok = c.moveToNext()) {
            if (checked.contains(c.getLong(0))) {
                files.add(new FileInfo(c.getString(1), false));
            }
        }
        mQueryHandler.delete(files);
    }

    private class ArchiveAdapter extends SsMultiChoiceSimpleCursorAdapter {
        ArchiveAdapter(Bundle state, Context context) {
            // No from-columns or view ids are given, so bindView fills every row itself.
            super(state, context, R.layout.filemanager_file_item, null, new String[0], new int[0], 0);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The name is the text after the last slash, e.g. /sdcard/a.zip gives a.zip; a path
            // with no slash is shown whole.
            String path = cursor.getString(1);
            ((TextView) view.findViewById(R.id.filemanager_name)).setText(path.substring(path.lastIndexOf('/') + 1));
            ((TextView) view.findViewById(R.id.filemanager_info)).setText(Formatter.formatFileSize(context, cursor.getLong(2)));
            ImageView icon = (ImageView) view.findViewById(R.id.filemanager_icon);
            icon.setTag(path);
            // When loadIcon returns false, the generic file icon is shown instead.
            if (!mIconLoader.loadIcon(icon, path, cursor.getLong(0), FileCategoryHelper.getCategoryFromPath(path), context)) {
                icon.setImageResource(R.drawable.filemanager_file_icon);
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The action mode offers only delete.
            menu.add(0, R.id.filemanager_action_delete, 0, R.string.filemanager_delete);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false leaves the menu built in onCreateActionMode as it is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete item is consumed; other items return false.
            if (item.getItemId() != R.id.filemanager_action_delete) {
                return false;
            }
            deleteChecked();
            finishActionMode();
            return true;
        }
    }
}
