/*
 * Checks four app-side pieces under Robolectric: the store handlers that open a rating page, the
 * ad-spot JSON built per app, the debug-log flag taken from a marker file on external storage, and
 * ApiResponse parsing into CfgGetResponse. The tests share no state beyond the activity each one
 * builds. The debug-log test must load a fresh copy of DebugLogUtil, because its flag is fixed
 * when the class loads.
 */
package com.smart.app.jijia.timelyInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.smart.app.jijia.timelyInfo.network.resp.CfgGetResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;

import app.response.ApiResponse;

/** The store handlers, the ad spots, the debug-log marker file and ApiResponse parsing. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndConfigTest {
    @Test
    public void eachStoreRatesThisApp() {
        // A set-up activity supplies a real package name and a package manager whose shadow can
        // install fake packages.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String pkg = activity.getPackageName();
        // Each row holds four values: the key for createHandler, the store's package, the
        // versionCode installed for it, and the exact data URI the launched intent must carry,
        // with this app's package filled in.
        String[][] stores = {
                {"oppo", "com.heytap.market", "84000", "oaps://mk/developer/comment?pkg=" + pkg},
                {"vivo", "com.bbk.appstore", "5020", "market://details?id=" + pkg + "&th_name=need_comment"},
                {"xiaomi", "com.xiaomi.market", "1", "market://details?id=" + pkg},
                {"huawei", "com.huawei.appmarket", "1", "market://details?id=" + pkg + "&th_name=" + pkg}};
        for (String[] s : stores) {
            MarketLauncher.MarketHandler handler = MarketLauncher.createHandler(s[0]);
            // isAvailable must be false before the store package is installed, so availability
            // comes from the package manager and not from the key alone.
            assertFalse(s[0], handler.isAvailable(activity));
            PackageInfo info = new PackageInfo();
            info.packageName = s[1];
            // The version code comes from the row, so any minimum-version check inside isAvailable
            // sees exactly the listed value.
            info.versionCode = Integer.parseInt(s[2]);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = s[1];
            shadowOf(activity.getPackageManager()).installPackage(info);
            // Because of the &&, launchComment runs only after isAvailable has become true; either
            // call returning false fails the assertion, which is labelled with the store key.
            assertTrue(s[0], handler.isAvailable(activity) && handler.launchComment(activity));
            // getNextStartedActivity pops the intent queued by launchComment, so each loop pass
            // checks only its own store's intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(s[1], started.getPackage());
            assertEquals(s[3], started.getDataString());
        }
        // A key outside the four rows yields null rather than a default handler.
        assertNull(MarketLauncher.createHandler("gionee"));
    }

    @Test
    public void adSpotListForTheAppAndUnknownKey() throws Exception {
        // The JJ_WorldStory key returns a JSON object whose data array lists spots, each with an i
        // field; only the first entry is checked.
        JSONObject json = new JSONObject(AdSpotConfig.getAdSpotList("JJ_WorldStory", "channelOPPO"));
        assertEquals("E313", json.getJSONArray("data").getJSONObject(0).getString("i"));
        // A key with no spot list gives the literal empty-object string, not null.
        assertEquals("{}", AdSpotConfig.getAdSpotList("appTimelyInfo", "channelOPPO"));
    }

    @Test
    public void debugLogFollowsMarkerFile() throws Exception {
        // With no marker file yet, a freshly loaded class reports the flag as off.
        assertFalse(freshIsEnabled());
        // The path is resolved against Robolectric's emulated external storage, so the file lands
        // inside the test sandbox.
        File marker = new File(Environment.getExternalStorageDirectory(), "Smart_System_Environment_Config/Quatalio_PeopleStory_Debug");
        // mkdirs and createNewFile both return true only when neither the directory nor the file
        // existed, so this also asserts a clean start.
        assertTrue(marker.getParentFile().mkdirs() && marker.createNewFile());
        // A second fresh load, run after the file exists, now reports the flag as on.
        assertTrue(freshIsEnabled());
    }

    /** DebugLogUtil.isEnabled() of a newly loaded copy of the class (its flag is read at load). */
    private static boolean freshIsEnabled() throws Exception {
        // The prefix test also matches nested classes named name$..., so they come from the new
        // loader together with the outer class.
        final String name = DebugLogUtil.class.getName();
        ClassLoader loader = new ClassLoader(DebugLogUtil.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                // All other classes are delegated to the parent, so platform and app classes stay
                // shared with the test.
                if (!n.startsWith(name)) {
                    return super.loadClass(n, resolve);
                }
                // The class bytes are read from the parent's resources and defined in this loader,
                // which yields a separate class whose static initializer runs again.
                try (InputStream in = getParent().getResourceAsStream(n.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(n, b, 0, b.length);
                } catch (java.io.IOException e) {
                    // A read failure is rethrown as ClassNotFoundException, the only checked
                    // exception loadClass may declare.
                    throw new ClassNotFoundException(n, e);
                }
            }
        };
        // Reflection is needed because the fresh class is not the DebugLogUtil the test was
        // compiled against, so a direct call or cast would fail.
        return (Boolean) loader.loadClass(name).getMethod("isEnabled").invoke(null);
    }

    @Test
    public void apiResponseDecodesData() {
        // Code 0 together with a data object maps the data fields onto CfgGetResponse.
        CfgGetResponse cfg = ApiResponse.Parser.parse("{\"code\":0,\"data\":{\"bwTheme\":true,\"themeEndDate\":\"2030-01-01 00:00:00\"}}", CfgGetResponse.class).getData();
        assertTrue(cfg.bwTheme);
        assertEquals("2030-01-01 00:00:00", cfg.themeEndDate);
        // A non-zero code with no data field leaves getData null.
        assertNull(ApiResponse.Parser.parse("{\"code\":1}", CfgGetResponse.class).getData());
    }
}
