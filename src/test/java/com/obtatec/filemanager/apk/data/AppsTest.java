/*
 * Covers the app-management data layer against packages installed into Robolectric's package
 * manager. It checks ExtAppModel's list and its three sort orders, the byte-bounded AppIconCache,
 * AppManagementUtil's lookups and install intent, DownloadHelper's reading of DownloadManager
 * rows, and the download table of DownloadOpenHelper. setUp creates FileManagerFileProvider, which
 * the install intent's content URI uses. It installs three packages whose labels and install times
 * put them in a different order under each sort.
 */
package com.obtatec.filemanager.apk.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.obtatec.filemanager.FileManagerFileProvider;
import com.obtatec.filemanager.apk.db.DownloadOpenHelper;
import com.obtatec.filemanager.apk.net.vo.NetAppEntity;
import com.obtatec.filemanager.apk.util.AppIconCache;
import com.obtatec.filemanager.apk.util.AppManagementUtil;
import com.obtatec.filemanager.apk.util.DownloadHelper;
import com.obtatec.filemanager.apk.vo.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs a fake package with a label and a first-install time; every test package starts
     * with com.example. so labels() can ignore whatever else the runtime lists.
     */
    private void install(String pkg, String label, long installed) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = "1.0";
        p.firstInstallTime = installed;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(FileManagerFileProvider.class).create();
        install("com.example.zebra", "Zebra", 300);
        // The Chinese label sorts after the Latin ones by name, and gives AppManagementUtil a
        // pinyin to produce.
        install("com.example.music", "音乐", 100);
        install("com.example.apple", "Apple", 200);
    }

    /**
     * Joins the labels of the test packages in list order, each followed by a comma, for example
     * Apple,Zebra,音乐,.
     */
    private String labels(List<AppInfo> apps) {
        StringBuilder sb = new StringBuilder();
        for (AppInfo a : apps) if (a.getPkgName().startsWith("com.example.")) sb.append(a.getLabel()).append(',');
        return sb.toString();
    }

    @Test
    public void extAppsSortByNameSizeAndDate() {
        ExtAppModel model = new ExtAppModel(app);
        // The installed apps are loaded first, before any size or sort call is made.
        model.updateExtApps();
        PackageStats stats = new PackageStats("com.example.apple");
        stats.codeSize = 5000;
        // Only apple gets a size, 5000 bytes of code, and sort 1 must then place it last in the
        // full list.
        assertTrue(model.setExtAppPackageSize(stats) >= 0);
        // Sort 0 orders by label: Apple, Zebra, then the Chinese one. Sort 2 orders by install
        // time, newest first: Zebra 300, Apple 200, music 100.
        assertEquals("Apple,Zebra,音乐,", labels(model.setExtAppsSort(0)));
        assertEquals("Apple", model.setExtAppsSort(1).get(model.getExtApps().size() - 1).getLabel());
        assertEquals("Zebra,Apple,音乐,", labels(model.setExtAppsSort(2)));
        // Removing zebra keeps the other two in the last sort order.
        model.removeExtApp("com.example.zebra");
        assertEquals("Apple,音乐,", labels(model.getExtApps()));
    }

    @Test
    public void iconCacheKeepsToItsBudgetInBytes() {
        // The cache is a singleton, so its LRU is shared across tests. Each 1024 by 1024 ARGB_8888
        // bitmap takes 1024*1024*4 = 4,194,304 bytes against a budget of 5,242,880, so adding the
        // second one evicts the first.
        LruCache<Object, Object> icons = AppIconCache.getInstance().getLru();
        icons.put("com.example.apple", Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888)); // 4 MB
        icons.put("com.example.music", Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
        assertNull(icons.get("com.example.apple")); // two do not fit in 5 MB
        assertNotNull(icons.get("com.example.music"));
    }

    @Test
    public void appManagementAndDownloads() throws Exception {
        AppInfo music = AppManagementUtil.getAppInfo("com.example.music");
        // The Chinese label 音乐 must give the toneless pinyin yinle.
        assertEquals("yinle", music.getPinYin());
        assertTrue(AppManagementUtil.hasInstalled("com.example.music"));
        assertFalse(AppManagementUtil.hasInstalled("com.example.none"));
        NetAppEntity e = new NetAppEntity();
        e.setPackageName("com.example.hot");
        e.setVersionCode("7");
        e.setDownloadCount(25000);
        e.setSize(2048);
        // The file name is the package name, an underscore and the version code, then .apk:
        // com.example.hot_7.apk.
        assertEquals("com.example.hot_7.apk", AppManagementUtil.getDownloadFileName(e));
        // 25000 downloads must read as 20k; the size text after the bar is not checked.
        assertTrue(AppManagementUtil.getDownloadAndSize(e).startsWith("20k downloads | "));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Installing starts a view intent for the APK through a content URI with a read grant,
        // which is why setUp creates the file provider.
        AppManagementUtil.install(activity, e);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", started.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:18084/a.apk")));
        // For an enqueued id the first element, the bytes so far, is 0; an id with no row gives
        // {-1, -1, 0}.
        assertEquals(0, DownloadHelper.getInstance().getBytesAndStatus(id)[0]);
        assertArrayEquals(new int[]{-1, -1, 0}, DownloadHelper.getInstance().getBytesAndStatus(id + 1));

        // Inserting a row with only the URL checks the table's default: the download id column
        // reads -1 when it is not set.
        SQLiteDatabase db = new DownloadOpenHelper(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put(DownloadOpenHelper.COLUMN_URL, "http://127.0.0.1:18084/a.apk");
        db.insert("download", null, row);
        try (Cursor c = db.query("download", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(-1, c.getLong(DownloadOpenHelper.COLUMN_INDEX_DOWNLOADID));
        }
    }
}
