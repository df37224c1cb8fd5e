/*
 * Drives ArchiveActivity under Robolectric against a stub MediaProvider seeded with two archives
 * and one text file. The tests cover tab and pager sync, multi-choice mode, the finish broadcast,
 * ordering by name and deletion, folder deletion that spares look-alike names, the SplashAdMonitor
 * lifecycle, and permissions gating setup. list() reaches the ListView inside a pager page's
 * fragment. Every list adds one bottom item, so a count of 3 means two rows. Queries finish
 * asynchronously, so tests poll with Idle.await before asserting.
 */
package com.quatalio.app.android.timelyInfo.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.obtatec.filemanager.FileInfo;
import com.obtatec.filemanager.Idle;
import com.obtatec.filemanager.utils.CategoryCache;
import com.obtatec.filemanager.splash.SplashAdMonitor;
import com.quatalio.app.android.timelyInfo.model.MediaProviderAsyncQueryHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import ssui.ui.widget.SsMultiChoiceAdapter;
import ssui.ui.widget.SsMultiChoiceSimpleCursorAdapter;
import stubhost.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class ArchiveActivityTest {
    /**
     * Most tests grant both storage permissions before setup; permissionsComeFirst leaves them
     * ungranted.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaProvider media;

    @Before
    public void setUp() {
        // A fresh provider for each test, so rows added or deleted in one test don't leak into the
        // next.
        media = MediaProvider.install();
        media.add("/sdcard/b.zip", 10);
        media.add("/sdcard/a.rar", 20);
        media.add("/sdcard/notes.txt", 30);
    }

    private ListView list(ArchiveActivity a, int page) {
        return (ListView) a.mFilepagerAdapter.getItem(page).getView().findViewById(com.obtatec.filemanager.R.id.filemanager_list);
    }

    @Test
    public void tabsFollowThePagerAndThePagesUpdate() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        // Starting with ACTION_GET_CONTENT in this extra is what turns on isModePick.
        Intent start = new Intent(app, ArchiveActivity.class).putExtra("action_start_filemanager", Intent.ACTION_GET_CONTENT);
        ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class, start).setup().get();
        Idle.await(() -> list(a, 0).getAdapter().getCount() == 3);
        assertTrue(a.isModePick);
        assertEquals(2, a.actionBar.getTabCount());
        assertEquals(2, list(a, 0).getAdapter().getCount() - 1); // zip and rar, plus the bottom item
        // Adding c.zip after page 0 has loaded shows that page 1 queries when shown and lists only
        // zip files.
        media.add("/sdcard/c.zip", 5);
        a.viewPager.setCurrentItem(1);
        Idle.await(() -> list(a, 1).getAdapter().getCount() == 3);
        assertEquals(1, a.actionBar.getSelectedNavigationIndex());
        // Both the field and the activity's own action bar must agree on the selected tab.
        assertEquals(1, a.getActionBar().getSelectedNavigationIndex()); // the tab on screen follows the swipe
        assertEquals(2, list(a, 1).getAdapter().getCount() - 1); // b.zip and c.zip
        ArrayList<View> shown = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(shown, "All", View.FIND_VIEWS_WITH_TEXT);
        ((View) shown.get(0).getParent()).performClick(); // the user taps the "All" tab
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals("Archives", a.getActionBar().getTitle());

        // The select item puts page 0's wrapped adapter into multi-choice mode.
        a.onOptionsItemSelected(new RoboMenuItem(com.obtatec.filemanager.R.id.filemanager_menu_select));
        SsMultiChoiceAdapter adapter = (SsMultiChoiceAdapter) ((HeaderViewListAdapter) list(a, 0).getAdapter()).getWrappedAdapter();
        assertTrue(adapter.isEnterMultiChoice());

        app.sendBroadcast(new Intent("com.quatalio.app.android.timelyInfo.filemanager.intent.action.finish"));
        // Lets the broadcast receiver run before finishing is checked.
        Idle.settle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void archivePageListsByNameAndDeletesTheCheckedFiles() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        Idle.await(() -> list(a, 0).getAdapter().getCount() == 3);
        ListView list = list(a, 0);
        SsMultiChoiceSimpleCursorAdapter adapter = (SsMultiChoiceSimpleCursorAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // a.rar comes first although it was added after b.zip, so rows are ordered by name; column
        // 1 holds the path.
        assertEquals("/sdcard/a.rar", ((Cursor) adapter.getItem(0)).getString(1));
        // A long click on row 0 checks it, and delete then removes the checked file from the media
        // store.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, adapter.getItemId(0));
        assertEquals(1, adapter.getCheckedItemCount());
        adapter.onActionItemClicked(null, new RoboMenuItem(com.obtatec.filemanager.R.id.filemanager_action_delete));
        Idle.await(() -> adapter.getCount() == 1); // AutoRefreshData checks 2 s after the change
        assertEquals(1, adapter.getCount());
        // Only b.zip remains; notes.txt was never listed on this page.
        assertEquals("/sdcard/b.zip", ((Cursor) adapter.getItem(0)).getString(1));
        // The refresh also rebuilds the category_info map in CategoryCache, which must hold four
        // entries.
        assertEquals(4, ((HashMap<?, ?>) CategoryCache.getInstance().getInfo("category_info")).size());
    }

    private List<String> filesInFolders() {
        List<String> paths = new ArrayList<>();
        // Only paths at least one folder deep under /sdcard, sorted by _data.
        try (Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_data"}, "_data like '/sdcard/%/%'", null, "_data")) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }

    @Test
    public void deletingAFolderLeavesSiblingsWithLookAlikeNames() throws Exception {
        // These names are chosen so that a LIKE pattern built from "/sdcard/a_b" would match all
        // three folders: "_" matches any one character, and SQLite's LIKE ignores ASCII case.
        media.add("/sdcard/a_b/x.zip", 1);
        media.add("/sdcard/axb/y.zip", 2);
        media.add("/sdcard/A_B/z.zip", 3);
        new MediaProviderAsyncQueryHandler(app.getContentResolver(), null)
                .delete(Collections.singletonList(new FileInfo("/sdcard/a_b", true)));
        Idle.await(() -> !filesInFolders().contains("/sdcard/a_b/x.zip"));
        // "/sdcard/A_B" sorts before "/sdcard/axb" because 'A' (65) comes before 'a' (97) in byte
        // order.
        assertEquals(Arrays.asList("/sdcard/A_B/z.zip", "/sdcard/axb/y.zip"), filesInFolders());
    }

    @Test
    public void screenTellsSplashAdMonitorOfBackgroundAndForeground() {
        shadowOf(app).grantPermissions(PERMS);
        ActivityController<ArchiveActivity> c = Robolectric.buildActivity(ArchiveActivity.class).setup();
        assertFalse(SplashAdMonitor.isBackground());
        // Pausing and stopping the only activity must mark the app as in the background.
        c.pause().stop();
        assertTrue(SplashAdMonitor.isBackground());
        assertFalse(SplashAdMonitor.isBackground(SplashAdMonitor.FOREGROUND_TIME_MILLIS)); // not yet 30 s
        c.start().resume();
        assertFalse(SplashAdMonitor.isBackground());
        SplashAdMonitor.setLastSplashAdTimeMills(System.currentTimeMillis() - 1000);
        // A splash 1 s ago has not timed out but one 31 s ago has, so the limit lies between the
        // two.
        assertFalse(SplashAdMonitor.splashTimeout());
        SplashAdMonitor.setLastSplashAdTimeMills(System.currentTimeMillis() - 31000);
        assertTrue(SplashAdMonitor.splashTimeout());
    }

    @Test
    public void permissionsComeFirst() {
        ActivityController<ArchiveActivity> c = Robolectric.buildActivity(ArchiveActivity.class).setup();
        ArchiveActivity a = c.get();
        // Without the permissions, setup builds no pager and only asks for them, with request code
        // 1001.
        assertNull(a.viewPager);
        assertEquals(1001, shadowOf(a).getLastRequestedPermission().requestCode);
        // Any denied permission finishes the activity.
        a.onRequestPermissionsResult(1001, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
        ArchiveActivity b = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        // With both granted, the tabs are built when the result arrives, not during setup.
        b.onRequestPermissionsResult(1001, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, b.actionBar.getTabCount());
    }
}
