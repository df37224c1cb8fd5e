/*
 * Checks how files are handed to other apps. UriParseUtil turns paths into FileProvider content
 * URIs for the com.obtatec and com.quatalio authorities. WpsOfficeHelper decides which MIME types
 * its viewer accepts, finds the viewer through the package manager, and opens files through a
 * content URI with a read grant. Each started intent is taken from the shadow application in turn,
 * so every check reads the intent of the call just before it.
 */
package com.obtatec.filemanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.obtatec.filemanager.FileManagerFileProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startProvider() {
        Robolectric.buildContentProvider(FileManagerFileProvider.class).create(); // the system does this at process start
    }

    @Test
    public void fileProviderUrisOfBothAuthorities() throws Exception {
        // A file name with a space must still map to a content URI.
        File f = tmp.newFile("a b.pdf");
        Uri uri = UriParseUtil.getUri(f.getPath());
        assertEquals("content", uri.getScheme());
        // Each copy of UriParseUtil must use its own package's authority.
        assertEquals("com.obtatec.filemanager.fileprovider", uri.getAuthority());
        assertEquals("com.quatalio.app.android.timelyInfo.filemanager.fileprovider",
                com.quatalio.app.android.timelyInfo.utils.UriParseUtil.getUriFromFileProvider(f.getPath()).getAuthority());
        // An empty path gives null instead of a URI.
        assertEquals(null, UriParseUtil.getUri(""));
    }

    @Test
    public void wpsOpensSupportedFilesByContentUriWithReadGrant() throws Exception {
        WpsOfficeHelper wps = WpsOfficeHelper.getInstance();
        // MIME matching ignores case: APPLICATION/PDF is accepted, while image/png is not.
        assertTrue(wps.isWpsOfficeSupport("APPLICATION/PDF"));
        assertFalse(wps.isWpsOfficeSupport("image/png"));
        assertFalse(wps.isWpsOfficeInstalled(app));
        // Detection reads false until the viewer's activity is registered with a VIEW filter;
        // after that it must read true.
        ComponentName c = new ComponentName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, new IntentFilter(Intent.ACTION_VIEW));
        assertTrue(wps.isWpsOfficeInstalled(app));

        File f = tmp.newFile("r.docx");
        // Passing true opens the file read-only: the intent carries OpenMode ReadOnly next to the
        // content URI and the read grant.
        wps.viewFile(app, f.getPath(), true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("content", started.getData().getScheme());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("ReadOnly", started.getStringExtra("OpenMode"));
        // The other package's helper, called with false, must still send a content URI with a read
        // grant.
        com.quatalio.app.android.timelyInfo.utils.WpsOfficeHelper.getInstance().viewFile(app, f.getPath(), false);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("content", started.getData().getScheme());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
