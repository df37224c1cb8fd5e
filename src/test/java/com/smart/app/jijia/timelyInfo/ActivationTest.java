/*
 * Checks the activation reports that reach the local ActiveServer: a system activation once
 * consent is stored, a custom activation after two detail pages followed by the next-day report,
 * and nothing for an upgraded user. setUp starts the stub servers and pauses the choreographer. It
 * also zeroes LaunchTracker's static counters and flag, and clears ActiveUploader's status cache
 * and version code by reflection, because static and singleton state otherwise carries over
 * between tests. A fresh imei in the unique-id pref lets each test find its own records under keys
 * such as "system:" plus the imei. Uploads run off the main thread, so results are awaited by
 * polling prefs through AppTests.await.
 */
package com.smart.app.jijia.timelyInfo;

import static com.smart.app.jijia.timelyInfo.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.app.jijia.timelyInfo.activity.MainActivity;
import com.smart.app.jijia.timelyInfo.activity.SmartInfoDetailActivity;
import com.smart.app.jijia.timelyInfo.analysis.ActiveUploader;
import com.smart.app.jijia.timelyInfo.analysis.LaunchTracker;
import com.smart.app.jijia.timelyInfo.utils.DateUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import stubserver.ActiveServer;
import stubserver.ContentServer;

/** System activation after consent, custom activation after two detail pages, next day. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    /**
     * Generated again for every test.
     */
    private String imei;

    @Before
    public void setUp() throws Exception {
        ActiveServer.start();
        ContentServer.start();
        // Robolectric ends an AnimatorSet at once, so the main screen's self-restarting bounce would spin.
        ShadowChoreographer.setPaused(true);
        for (String f : new String[]{"launchCount", "activeCount"}) {
            AppTests.setStatic(LaunchTracker.class, f, 0);
        }
        AppTests.setStatic(LaunchTracker.class, "reported", false);
        ActiveUploader up = ActiveUploader.getInstance();
        Field cache = ActiveUploader.class.getDeclaredField("statusCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(up)).clear();
        Field vc = ActiveUploader.class.getDeclaredField("newUserVersionCode");
        vc.setAccessible(true);
        // Nulled, so the singleton holds no version code from an earlier test.
        vc.set(up, null);
        // "86" followed by the first 8 characters of a random UUID, for example 86 plus 3f2a9c1b,
        // which gives 10 characters.
        imei = "86" + java.util.UUID.randomUUID().toString().substring(0, 8);
        PrefsUtil.putString("upload_active_unique_id", "{\"imei\":\"" + imei + "\"}");
    }

    @Test
    public void systemActivationAfterConsent() throws Exception {
        PrefsUtil.putBoolean("user_auth", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The pref reaches 1 once the system activation has been uploaded. The server record is
        // then checked by imei.
        await(() -> PrefsUtil.getLong("upload_system_active", 0) == 1);
        assertEquals(imei, ActiveServer.ACTIVATIONS.get("system:" + imei).getString("imei"));
    }

    @Test
    public void customActivationAfterTwoDetailPagesThenNextDay() throws Exception {
        // Each detail page stays open for 31 s of looper time, so the loop gives two pages of over
        // 30 s each.
        for (int i = 0; i < 2; i++) {
            Robolectric.buildActivity(SmartInfoDetailActivity.class,
                    SmartInfoDetailActivity.createIntent("pos", "https://news.example/" + i, "")).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        }
        // The worker writes the activation date right after the status.
        await(() -> PrefsUtil.getLong("upload_active", 0) == 1 && PrefsUtil.getString("upload_active_date", null) != null);
        // On the same day, only the first custom activation may have been sent.
        assertFalse(ActiveServer.ACTIVATIONS.containsKey("custom_next_day:" + imei));

        // Moves the stored activation date back 86400000 ms (one day), formatted with the app's
        // own formatter so it parses back, making today the next day.
        PrefsUtil.putString("upload_active_date", DateUtils2.formatter.get().format(new Date(System.currentTimeMillis() - 86400000L)));
        // The entry point is called directly to start the next-day check.
        ActiveUploader.getInstance().uploadCustomActiveEntry();
        await(() -> PrefsUtil.getLong("upload_active_next_day", 0) == 1);
        assertEquals(imei, ActiveServer.ACTIVATIONS.get("custom_next_day:" + imei).getString("imei"));
    }

    @Test
    public void upgradedUserDoesNotUpload() throws Exception {
        // A new-user version code of -1 marks this user as upgraded.
        PrefsUtil.putLong("new_user_version_code", -1);
        ActiveUploader.getInstance().uploadCustomActiveEntry();
        // No pref changes when nothing is uploaded, so the test waits 300 ms and drains the looper
        // once before checking that nothing arrived.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ActiveServer.ACTIVATIONS.containsKey("custom:" + imei));
        assertEquals(0, PrefsUtil.getLong("upload_active", 0));
    }
}
