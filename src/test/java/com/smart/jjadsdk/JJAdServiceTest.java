/*
 * Exercises AdService against the JJAdServer stub, which is started before each test. requestAds
 * turns the stub's ad list for a position id into AdData entries, and an unknown id yields a
 * single error entry. fetchAllAppPackages saves the package list in AppPackageStore.
 * SmartAppPackageReceiver forwards the package name of an add or replace broadcast to its
 * registered listeners. AdService and AppPackageStore are singletons obtained from the application
 * context, so their state carries over between calls within a test.
 */
package com.smart.jjadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.smart.jjadsdk.activity.SmartAppPackageReceiver;
import com.smart.jjadsdk.service.AdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import listener.PackageChangeListener;
import model.AdData;
import store.AppPackageStore;
import stubserver.JJAdServer;

@RunWith(RobolectricTestRunner.class)
public class JJAdServiceTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The stub runs before every test; each test sets the ads and packages it serves through
        // the stub's static setters.
        JJAdServer.start();
    }

    @Test
    public void requestAdsParsesEveryAdEvenWithoutImageList() throws Exception {
        // Three ads are served, and only the first has imgList, click monitors and download data,
        // so the other two check that missing optional fields do not stop parsing.
        JJAdServer.setAds("P1", "[{\"ad_id\":\"a1\",\"title\":\"one\",\"imgList\":[{\"url\":\"http://i/1.png\"}],"
                + "\"event_click\":[\"http://t/c?id=__CLICK_ID__\"],\"download\":{\"url\":\"http://d/a.apk\",\"package_name\":\"com.a\"}},"
                + "{\"ad_id\":\"a2\",\"title\":\"no images\"},{\"ad_id\":\"a3\",\"title\":\"three\"}]");
        List<AdData> ads = AdService.getInstance(context).requestAds("P1");
        assertEquals(3, ads.size());
        // The ad without images still gets code 0 rather than an error code.
        assertEquals(0, ads.get(1).getCode());
        assertEquals("three", ads.get(2).getContent().getTitle());
        // A missing image list comes back as the empty JSON array string.
        assertEquals("[]", ads.get(1).getContent().getImageListJson());
        assertEquals("http://i/1.png", ads.get(0).getImages().get(0).getUrl());
        assertEquals("com.a", ads.get(0).getContent().getPackageName());
        // The click placeholder is kept exactly as served; nothing replaces it at parse time.
        assertEquals("http://t/c?id=__CLICK_ID__", ads.get(0).getContent().getClickMonitorUrls().get(0));
    }

    @Test
    public void requestAdsGivesErrorEntryForServerCode() throws Exception {
        // No ads were set for this id, so the stub answers with a server code and the service
        // returns a single entry carrying that code.
        List<AdData> ads = AdService.getInstance(context).requestAds("none");
        assertEquals(1, ads.size());
        assertEquals(20001, ads.get(0).getCode());
    }

    @Test
    public void fetchAllAppPackagesStoresListAndKeepsItWhenDataMissing() throws Exception {
        JJAdServer.setAppPackages("[\"com.a\",\"com.b\"]");
        // When the stub serves a list, the raw JSON array string is returned as is.
        assertEquals("[\"com.a\",\"com.b\"]", AdService.getInstance(context).fetchAllAppPackages());
        // Passing null makes the stub answer without the list.
        JJAdServer.setAppPackages(null);
        // A missing list returns an empty string but does not overwrite what the store saved on
        // the previous call.
        assertEquals("", AdService.getInstance(context).fetchAllAppPackages());
        assertEquals("[\"com.a\",\"com.b\"]", AppPackageStore.getInstance(context).getAppPackages());
    }

    @Test
    public void packageReceiverPassesPackageNameToListeners() throws Exception {
        // The array and the latch let the lambda report back; the latch also covers a listener
        // called on another thread.
        final String[] got = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        PackageChangeListener listener = packageName -> {
            got[0] = packageName;
            latch.countDown();
        };
        // addListener is static, so the listener is removed in finally to keep later tests from
        // receiving it.
        SmartAppPackageReceiver.addListener(listener);
        try {
            // The manifest declares it; Robolectric drops the filter's data scheme, so it is called directly.
            BroadcastReceiver receiver = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                    .stream().filter(w -> w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)
                            && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_REPLACED)).findFirst().get().broadcastReceiver;
            // The listener gets the scheme-specific part of the package: URI, here
            // com.example.app.
            receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.app")));
            // The test waits up to five seconds, so delivery on a different thread still passes.
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            assertEquals("com.example.app", got[0]);
        } finally {
            SmartAppPackageReceiver.removeListener(listener);
        }
    }
}
