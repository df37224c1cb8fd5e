/*
 * Runs MainActivity under Robolectric against stub config and content servers. Covered cases: the
 * consent dialog, the storage-permission tips, the dialogs that follow the splash for returning
 * users, the black-and-white theme, the small-video entry and double back, feed-ad statistics, and
 * launch reporting. returning(aliveDays) is the common entry for post-splash cases: it stores
 * consent, back-dates first_start_time, grants storage and idles 6 s. setUp pauses the
 * choreographer, so tests that need frames either advance with awaitFrames or unpause it.
 * Assertions read prefs, started intents, the latest ShadowDialog and log lines.
 */
package com.smart.app.jijia.timelyInfo;

import static com.smart.app.jijia.timelyInfo.AppTests.await;
import static com.smart.app.jijia.timelyInfo.AppTests.awaitFrames;
import static com.smart.app.jijia.timelyInfo.AppTests.count;
import static com.smart.app.jijia.timelyInfo.AppTests.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.smart.app.jijia.timelyInfo.activity.MainActivity;
import com.smart.app.jijia.xin.beautifulDance.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.ConfigServer;
import stubserver.ContentServer;
import stubserver.StatisticsServer;

/** Consent, the main screen, the permission request, the splash and what follows it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ConfigServer.start();
        ContentServer.start();
        // Robolectric ends an AnimatorSet at once, so the main screen's self-restarting bounce would spin.
        ShadowChoreographer.setPaused(true);
    }

    /** A returning user, alive for aliveDays, with storage granted (so no permission request). */
    private MainActivity returning(int aliveDays) {
        PrefsUtil.putBoolean("user_auth", true);
        // Goes back aliveDays - 1 days. For example, aliveDays 10 puts the first start 9 ×
        // 86400000 = 777600000 ms before now. The long literal keeps the product from overflowing.
        PrefsUtil.putLong("first_start_time", System.currentTimeMillis() - (aliveDays - 1) * 86400000L);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 6 s of looper time lets the timed steps after setup run before the caller looks at
        // dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return a;
    }

    @Test
    public void consentAgreedShowsFeed() {
        // No consent is stored, so the consent dialog shows and the root stays invisible until it
        // is accepted.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = a.findViewById(R.id.rootView);
        assertEquals(View.INVISIBLE, root.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PrefsUtil.getBoolean("user_auth", false));
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(((ViewGroup) a.findViewById(R.id.contentView)).getChildCount() > 0);
        // After consent, both a my_device event with a brand and an AdSpotDebug line containing
        // E313 must have been logged.
        assertTrue(logged("MobclickAgent", "my_device", "brand=") && logged("AdSpotDebug", "E313"));
    }

    @Test
    public void consentRefusedCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Refusing must finish the activity and leave user_auth unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertTrue(a.isFinishing());
        assertFalse(PrefsUtil.getBoolean("user_auth", false));
    }

    @Test
    public void permissionRequestWithTips() {
        PrefsUtil.putBoolean("user_auth", true);
        // Consent is stored but storage is not granted, so setup shows the tips text and requests
        // the permission with code 1001.
        PrefsUtil.putLong("first_start_time", System.currentTimeMillis() - 3 * 86400000L);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("用于下载及缓存相关文件等功能", ((TextView) a.findViewById(R.id.tvMsg)).getText().toString());
        assertEquals(1001, shadowOf(a).getLastRequestedPermission().requestCode);
        // Empty result arrays are enough for the tips view reqPer to be taken away.
        a.onRequestPermissionsResult(1001, new String[0], new int[0]);
        assertNull(a.findViewById(R.id.reqPer));
    }

    @Test
    public void afterSplashNotificationPrompt() {
        // With notifications off, a user on day 11 must see the notification prompt as the latest
        // dialog.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        returning(11);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString().contains("通知"));
    }

    @Test
    public void afterSplashRatingDialogOnTenthDay() {
        // Installs a package named com.oppo.market with versionCode 84000, so the rating dialog's
        // positive button has a target. The started intent's package must be that name.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.oppo.market";
        store.versionCode = 84000;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        MainActivity a = returning(10);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_positive).performClick();
        assertEquals("com.oppo.market", shadowOf(a).getNextStartedActivity().getPackage());
        // The jump to the store stamps last_guide_jump_market_time.
        assertNotEquals(-1, PrefsUtil.getLong("last_guide_jump_market_time", -1));
    }

    @Test
    public void afterSplashUpgradeCheck() {
        // On day 4 no dialog shows, but the upgrade check still stamps its time.
        returning(4);
        assertNull(ShadowDialog.getLatestDialog());
        assertNotEquals(0, PrefsUtil.getLong("last_check_upgrade_time", 0));
    }

    @Test
    public void blackAndWhiteUntilEndDate() throws Exception {
        // The stub config is set per channel and stays set, so the finally block restores bwTheme
        // false for later tests.
        ConfigServer.setConfig("oppo", new JSONObject("{\"bwTheme\":true,\"themeEndDate\":\"2099-01-01 00:00:00\"}"));
        try {
            PrefsUtil.putBoolean("user_auth", true);
            // The theme is detected by the root switching to a hardware layer.
            View root = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rootView);
            // the config's answer may come after the first traversal's barrier, which a frame removes
            awaitFrames(() -> root.getLayerType() == View.LAYER_TYPE_HARDWARE);
        } finally {
            ConfigServer.setConfig("oppo", new JSONObject("{\"bwTheme\":false}"));
        }
    }

    @Test
    public void smallVideoTitleAndDoubleBack() throws Exception {
        // Debug logging is on for this test and turned off again at its end.
        AppTests.setStatic(DebugLogUtil.class, "enabled", true);
        PrefsUtil.putBoolean("user_auth", true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.iv_small_video).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("SmartInfoFavoriteActivity"));
        a.findViewById(R.id.iv_small_video_close).performClick();
        // Unpausing lets the close animation's frames run within the 1 s idle, after which the
        // draggable view is GONE.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.findViewById(R.id.small_video_draggable).getVisibility());

        // The title click toggles the flag, whatever state earlier tests left it in.
        boolean flag = GlobalFlags.sDebugMode;
        a.findViewById(R.id.ivTitle).performClick();
        assertEquals(!flag, GlobalFlags.sDebugMode);

        // The first back only arms the exit; the second one finishes.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        AppTests.setStatic(DebugLogUtil.class, "enabled", false);
    }

    @Test
    public void destroyStopsTheSmallVideoBounce() {
        PrefsUtil.putBoolean("user_auth", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View icon = c.get().findViewById(R.id.iv_small_video);
        // 300 ms lets the bounce change the icon's scale. After destroy, a further 500 ms must
        // leave the scale exactly the same (delta 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the bounce runs
        c.pause().stop().destroy();
        float scale = icon.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(scale, icon.getScaleX(), 0f);
    }

    @Test
    public void feedAdEventsUploadWithTheInfoStreamsStatistics() throws Exception {
        StatisticsServer.start();
        // A native ad is stocked under the feed's spot id, so the feed can render one item of it.
        GMUnifiedNativeAd.stock("947029604", new GMNativeAd(2, false, "feed ad", null, 3, ""));
        PrefsUtil.putBoolean("user_auth", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // awaitFrames is needed because the paused choreographer only delivers frames as the clock
        // moves.
        awaitFrames(() -> c.get().findViewById(R.id.tv_listitem_ad_desc) != null);
        // the ad's onAdShow, posted by its render, waits for the next frame's layout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.pause(); // the feed uploads the info stream's events
        // Passes once any upload carries from=8010000 in its query and both "ad_show" and E313 in
        // its body.
        await(() -> StatisticsServer.received().stream().anyMatch(u -> u.query.contains("from=8010000")
                && u.body.toString().contains("\"ad_show\"") && u.body.toString().contains("E313")));
    }

    @Test
    public void launchHomeReportsAuthorityUnderOneName() {
        // The launch intent and the later newIntent both have authority news, so launch_home must
        // be logged twice with uriAuthority=news and never under uriHost.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://news/list?from=widget"))).setup();
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://news/detail")));
        assertEquals(2, count("MobclickAgent", "launch_home", "uriAuthority=news"));
        assertFalse(logged("MobclickAgent", "uriHost"));
    }
}
