/*
 * Runs independent checks on file-manager plumbing under Robolectric. ConfigManager decides, from
 * a JSON file in the app's private storage, which tabs show and which URL each uses. Grid and list
 * views add one bottom footer. The two checked text views carry check marks. BaseRequest parses a
 * stub server's JSON array into NetAppEntity objects. RingDownloadManager's folder scan ignores a
 * plain file. Tests that need FileManagerFileProvider create it before touching other singletons.
 */
package com.quatalio.app.android.timelyInfo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.obtatec.filemanager.FileManagerFileProvider;
import com.obtatec.filemanager.Idle;
import com.obtatec.filemanager.view.BaseGridView;
import com.obtatec.filemanager.view.BaseListView;
import com.quatalio.app.android.timelyInfo.apk.net.BaseRequest;
import com.quatalio.app.android.timelyInfo.apk.net.vo.NetAppEntity;
import com.quatalio.app.android.timelyInfo.musiclibrary.RingDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ssui.ui.widget.SsMulticCheckedTextView;
import ssui.ui.widget.SsSingleCheckedTextView;
import stubserver.HotAppsServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configurationFileDecidesTabsAndUrls() throws Exception {
        Robolectric.buildContentProvider(FileManagerFileProvider.class).create();
        ConfigManager cm = ConfigManager.getInstance();
        assertFalse(cm.isShow(ConfigManager.CONFIG_NAME_MUSIC, ConfigManager.TAB_ID_MUSIC_ON_LINE)); // no file yet
        // With no file, a tab counts as hidden and its URL is the empty string.
        assertEquals("", cm.getUrl(ConfigManager.CONFIG_NAME_MUSIC, ConfigManager.TAB_ID_MUSIC_ON_LINE));
        // The file is written after getInstance, so the manager has to pick up a file that appears
        // later.
        try (FileOutputStream out = app.openFileOutput("filemanager_configuration", Context.MODE_PRIVATE)) {
            out.write(("{\"fileManagerVersion\":\"2\",\"configs\":[{\"name\":\"music\",\"tabs\":["
                    + "{\"id\":\"online_music\",\"show\":true,\"url\":\"http://127.0.0.1:18084/music\"},"
                    + "{\"id\":\"recommendApp\"}]}]}").getBytes());
        }
        assertTrue(cm.isShow(ConfigManager.CONFIG_NAME_MUSIC, ConfigManager.TAB_ID_MUSIC_ON_LINE));
        // A tab with only an id and no show key counts as hidden.
        assertFalse(cm.isShow(ConfigManager.CONFIG_NAME_MUSIC, ConfigManager.TAB_ID_APPLICATION_RECOMMENDAPP));
        // A config name absent from the file, here video, is hidden too.
        assertFalse(cm.isShow(ConfigManager.CONFIG_NAME_VIDEO, ConfigManager.TAB_ID_VIDEO_ON_LINE));
        assertEquals("http://127.0.0.1:18084/music", cm.getUrl(ConfigManager.CONFIG_NAME_MUSIC, ConfigManager.TAB_ID_MUSIC_ON_LINE));
        assertFalse(cm.isSpecialEdition());
    }

    @Test
    public void listsKeepRoomForTheMagicBarAndCheckedTextViewsHaveMarks() {
        ArrayAdapter<String> items = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new String[]{"a", "b"});
        BaseGridView grid = new BaseGridView(app, null);
        grid.setAdapter(items);
        // By default the grid adds one footer.
        assertEquals(1, grid.getFooterViewCount());
        grid.setmShowBottomItem(false);
        // The flag is read when the adapter is set, so it has to be turned off before setAdapter
        // to drop the footer.
        grid.setAdapter(items);
        assertEquals(0, grid.getFooterViewCount());
        BaseListView list = new BaseListView(app, null);
        list.setAdapter(items);
        assertEquals(1, list.getFooterViewsCount());
        // The list's adapter wraps the two items plus the footer: 2 + 1 = 3.
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(new SsMulticCheckedTextView(app).getCheckMarkDrawable());
        assertNotNull(new SsSingleCheckedTextView(app).getCheckMarkDrawable());
    }

    @Test
    public void hotAppsWhoseTextHoldsWidAreParsed() throws Exception {
        HotAppsServer.start();
        HotAppsServer.setApps("[{\"ID\":\"3\",\"NAME\":\"Clock widget\",\"PACKAGE_NAME\":\"a.clock\"}]");
        List<Object> results = new ArrayList<>();
        // Both the success and the error listener add to results, so the wait ends either way; an
        // error object would then fail the cast below.
        BaseRequest<NetAppEntity[]> req = new BaseRequest<>(Request.Method.GET, "http://127.0.0.1:18084/hotapps",
                NetAppEntity[].class, results::add, results::add);
        req.addUrlParams("package", "a.clock");
        req.send(app);
        // The request runs asynchronously, so the test polls until a listener fires.
        Idle.await(() -> !results.isEmpty());
        assertEquals("Clock widget", ((NetAppEntity[]) results.get(0))[0].getName());
    }

    @Test
    public void ringDownloadsLoadBesideAPlainFile() throws Exception {
        Robolectric.buildContentProvider(FileManagerFileProvider.class).create(); // the system does this at process start
        // A private data folder stands in for the device's, with a plain notes.txt under
        // Ringtones/download.
        File data = RuntimeEnvironment.getTempDirectory().create("data").toFile();
        File root = new File(data, "Ringtones/download");
        assertTrue(root.mkdirs());
        assertTrue(new File(root, "notes.txt").createNewFile());
        // the scan that getInstance runs on the data directory, here on a folder of the test's own
        Method scan = RingDownloadManager.class.getDeclaredMethod("initDownloadCache", String.class);
        scan.setAccessible(true);
        scan.invoke(RingDownloadManager.getInstance(), data.getPath());
        // A plain file found by the scan must not be reported as a downloaded ring.
        assertFalse(RingDownloadManager.getInstance().isDownloaded("notes.txt"));
    }
}
