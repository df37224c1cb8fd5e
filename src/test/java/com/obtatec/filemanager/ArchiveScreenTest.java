/*
 * Runs the file manager's activity base and its automatic category refresh under Robolectric.
 * Screen is a minimal launchable BaseActivity: one ArchiveFragment tab, no beam URIs and an empty
 * title hook. The second test fills a stubbed media provider and registers AutoRefreshData. It
 * then deletes a folder through MediaProviderAsyncQueryHandler and uses Idle to wait until the
 * refresh has rebuilt FileCategoryHelper's shared category map, before checking both the media
 * rows and the document totals.
 */
package com.obtatec.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amigoui.app.AmigoActionBar;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obtatec.filemanager.FileCategoryHelper.CategoryInfo;
import com.obtatec.filemanager.FileCategoryHelper.FileCategory;
import com.obtatec.filemanager.domain.FragmentInfo;
import com.obtatec.filemanager.model.MediaProviderAsyncQueryHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubhost.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class ArchiveScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Overrides only what setup() needs: a null beam URI array, a single-fragment list and a title
     * hook that does nothing.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected Uri[] getCreateBeamUris() {
            return null;
        }

        @Override
        public List<FragmentInfo> setFragmentList() {
            return Collections.singletonList(new FragmentInfo("All", new ArchiveFragment()));
        }

        @Override
        public void setActionBarTitle(AmigoActionBar actionBar) {
        }
    }

    @Test
    public void screenSetsUpItsBeamCallback() {
        // Storage permissions are granted before the activity is built; the test then looks only
        // for the start line that the beam setup logs under BaseActivity.TAG.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(Screen.class).setup();
        assertTrue(ShadowLog.getLogsForTag(BaseActivity.TAG).stream().anyMatch(l -> l.msg.equals("setupNfcBeamPush begin.")));
    }

    @Test
    public void deletingAFolderKeepsItsLookalikeAndDocumentsAreCountedAlone() throws Exception {
        // myXdir differs from my_dir only where the underscore stands, a character SQL LIKE treats
        // as a wildcard, so deleting /sdcard/my_dir must still leave b.txt in place.
        MediaProvider media = MediaProvider.install();
        media.add("/sdcard/my_dir/a.txt", 10);
        media.add("/sdcard/myXdir/b.txt", 20);
        media.add("/sdcard/c.mp3", 30);
        HashMap<FileCategory, CategoryInfo> infos = FileCategoryHelper.getCategoryInfos();
        // The category map is shared static state, so it is emptied first; the wait below can then
        // only end once the refresh has put a Doc entry back.
        infos.clear();
        AutoRefreshData refresh = new AutoRefreshData(app);
        refresh.registeAutoRefreshCategory();
        // Deleting the folder changes the media store, and the registered refresh answers that
        // change by recounting the categories.
        new MediaProviderAsyncQueryHandler(app.getContentResolver(), null).delete(Collections.singletonList(new FileInfo("/sdcard/my_dir", true)));
        Idle.await(() -> infos.get(FileCategory.Doc) != null); // the check runs 2 s after the delete's change
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor c = app.getContentResolver().query(files, new String[]{"_data"}, null, null, "_data")) {
            assertEquals(2, c.getCount()); // a.txt went, its lookalike folder's b.txt stays
        }
        // Only b.txt is left as a document, so Doc reads count 1 and size 20; c.mp3 is not counted
        // under Doc.
        assertEquals(1, infos.get(FileCategory.Doc).count);
        assertEquals(20, infos.get(FileCategory.Doc).size);
        // Unregistering keeps the observer from firing into later tests.
        refresh.unregisterAutoRefreshCategory();
    }
}
