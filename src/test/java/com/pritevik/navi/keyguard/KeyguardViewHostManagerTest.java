/*
 * Drives the lock screen through KeyguardViewHostManager the way its host does. KeyguardHost.start
 * builds the manager inside a plain activity; the tests then call its lifecycle methods, write to
 * SettingProvider URIs as a command bus, and check views, logs and dialogs. setUp resets static
 * state of PermissionDialog and StatementDialog by reflection, so dialog state cannot carry from
 * one test to the next. Every content write is followed by KeyguardHost.settle, so observers have
 * acted before the assertions run. Statistics are checked by searching logged messages under their
 * tags, and callbacks are recorded by name in ran.
 */
package com.pritevik.navi.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pritevik.navi.keyguard.appmanage.AppLockManager;
import com.pritevik.navi.keyguard.common.WallpaperThumbnailPrefs;
import com.pritevik.navi.keyguard.dialog.PermissionDialog;
import com.pritevik.navi.keyguard.dialog.StatementDialog;
import com.pritevik.navi.keyguard.prefs.KeyguardPrefs;
import com.pritevik.navi.keyguard.provider.SettingProvider;
import com.pritevik.navi.keyguard.ui.AmigoKeyguardPageManager;
import com.pritevik.storylocker.Global;
import com.pritevik.storylocker.appdownload.entity.DetailOpenApp;
import com.pritevik.storylocker.data.AppMultiProcessPreferenceBase;
import com.pritevik.storylocker.db.storylocker.WallpaperDBManager;
import com.pritevik.storylocker.entity.CrystalBall;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.network.utils.NetWorkUtils;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;
import com.smart.system.keyguard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubhost.KeyguardHost;
import stubserver.KeyguardVersionServer;

/** The lock screen driven as its host (stubhost.KeyguardHost) drives it. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardViewHostManagerTest {
    private Context app;
    private Activity activity;
    /**
     * Names of the runnables the manager invoked, in the order it called them.
     */
    private final List<String> ran = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Global.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Static fields outlive a test, so permission is set back to pending, and the statement's
        // accepted version and receiver are cleared, before each test.
        ReflectionHelpers.setStaticField(PermissionDialog.class, "permissionPending", true);
        ReflectionHelpers.setStaticField(StatementDialog.class, "acceptedVersion", 0L);
        ReflectionHelpers.setStaticField(StatementDialog.class, "statementReceiver", null);
    }

    private KeyguardViewHostManager start() throws Exception {
        return KeyguardHost.start(activity);
    }

    private Runnable record(final String name) {
        return () -> ran.add(name);
    }

    /**
     * Advances the main looper clock by one second, running the posted and delayed tasks that fall
     * due within it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * True if any message logged under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates a SettingProvider URI as the host would. A null key sends null values, for commands
     * that carry no data, and values that are neither boolean nor integer are sent as text.
     * settle() lets the observer act before the caller checks.
     */
    private void write(Uri uri, String key, Object value) throws Exception {
        ContentValues v = new ContentValues();
        if (value instanceof Boolean) {
            v.put(key, (Boolean) value);
        } else if (value instanceof Integer) {
            v.put(key, (Integer) value);
        } else if (value != null) {
            v.put(key, value.toString());
        }
        app.getContentResolver().update(uri, key == null ? null : v, null, null);
        KeyguardHost.settle();
    }

    /**
     * The page is fetched from the AmigoKeyguardPageManager singleton on every call, so each call
     * sees the current page view.
     */
    private AmigoKeyguardPage page() {
        return AmigoKeyguardPageManager.getInstance().getPageView();
    }

    @Test
    public void bootstrapBuildsViewHostWallpapersAndObservers() throws Exception {
        KeyguardViewHostManager m = start();
        assertSame(m, KeyguardViewHostManager.getInstance());
        KeyguardViewHost host = (KeyguardViewHost) m.getKeyguardView();
        assertSame(host, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(host, m.getKeyguardViewHost());
        assertSame(page().getParent(), host.getAmigoKeyguardHostView());
        assertNotNull(((TextView) page().findViewById(R.id.keyguard_time)).getText());
        // Three wallpapers are loaded at start, image 1 is current, and its drawable is already in
        // the wallpaper view.
        assertEquals(3, m.getKeyguardWallpaperManager().getWallpaperList().size());
        assertEquals(1, KeyguardWallpaperManager.getCurrentWallpaper().getImgId());
        assertNotNull(m.getKeyguardWallpaperManager().getWallpaperView().getDrawable());
        // Every public Uri field of SettingProvider must have exactly one observer: with none a
        // command would be missed, and with two it would be handled twice.
        for (Field f : SettingProvider.class.getFields()) {
            if (f.getType() == Uri.class) {
                assertEquals(f.getName(), 1, shadowOf(app.getContentResolver())
                        .getContentObservers((Uri) f.get(null)).size());
            }
        }
    }

    @Test
    public void thumbnailsAreCopiedOnceAndTheFlagSaysSo() throws Exception {
        start();
        File thumb = new File(app.getFilesDir(), "wallpaper/thumbnail/3.png");
        // Polls up to 50 × 100 ms = 5 s for the third thumbnail to appear and the copy flag to
        // clear, since the copy completes on its own schedule.
        for (int i = 0; i < 50 && (!thumb.exists() || WallpaperThumbnailPrefs.needCopyThumbnail(app)); i++) {
            Thread.sleep(100);
        }
        assertTrue(thumb.exists());
        assertFalse(WallpaperThumbnailPrefs.needCopyThumbnail(app));
    }

    @Test
    public void lifecycleFromTheHost() throws Exception {
        // With permission no longer pending, show() must bring up both the keyguard and the
        // wallpaper, and mark the wallpaper as exposed.
        KeyguardPrefs.setPermissionPending(app, false);
        KeyguardViewHostManager m = start();
        Bundle bundle = new Bundle();
        bundle.putString("reason", "power");
        m.show(bundle);
        assertTrue(m.isKeyguardShown());
        assertTrue(m.isWallpaperShown());
        assertTrue(KeyguardWallpaperManager.getCurrentWallpaper().isExposure());
        // Screen off hides the keyguard, logs events for wallpaper 1 only and moves on to
        // wallpaper 2.
        m.onScreenTurnedOff();
        KeyguardHost.settle();
        assertFalse(m.isKeyguardShown());
        assertTrue(logged("HKAgent", "2100001:"));
        assertTrue(logged("HKAgent", "2100002:1,"));
        assertFalse(logged("HKAgent", "2100002:2,"));
        assertEquals(2, KeyguardWallpaperManager.getCurrentWallpaper().getImgId());
        // Waking up sets the screen on but not the real screen; only screenTurnedOn sets that,
        // logs the event with wallpaper 2 and 4, and shows the information-updated dialog.
        m.onStartedWakingUp();
        assertTrue(m.isScreenOn());
        assertFalse(m.isRealScreenOn());
        m.screenTurnedOn();
        assertTrue(m.isRealScreenOn());
        assertTrue(logged("HKAgent", "2100003:2,4,"));
        assertEquals(app.getString(R.string.dialog_information_updated), ((ShadowAlertDialog) Shadow.extract(
                ShadowDialog.getLatestDialog())).getTitle());
        assertTrue(m.isWallpaperShown());
        // reset(true) hides the wallpaper, and reset(false) shows it again.
        m.reset(true);
        assertFalse(m.isWallpaperShown());
        m.reset(false);
        assertTrue(m.isWallpaperShown());
        m.onConfigurationChanged();
        // onBackPress returns false while the wallpaper shows and true after dismiss, when the
        // host view is back at its home position.
        assertFalse(m.onBackPress());
        m.dismiss();
        assertFalse(m.isWallpaperShown());
        assertTrue(m.onBackPress());
        assertTrue(m.isAmigoHostYAtHomePostion());
        // hide leaves the keyguard view GONE, and by this point the visit event has been logged.
        m.hide();
        assertFalse(m.isShowing());
        assertEquals(View.GONE, m.getKeyguardView().getVisibility());
        assertTrue(logged("UmengManager", "keyguard_visit"));
    }

    @Test
    public void unlockAndDismissWithoutDelegate() throws Exception {
        KeyguardViewHostManager m = start();
        // Without a remote delegate, doLock runs the lock runnable and the app lock does not read
        // as not-covered.
        m.setLockRunnable(record("lock"));
        m.show(null);
        m.doLock();
        assertTrue(ran.contains("lock"));
        assertFalse(AppLockManager.getInstance(Global.getContext()).isNotCovered());
        // The action is deferred: it has not run when dismissWithAction returns, and runs only
        // once the looper advances, by which time the keyguard is gone and isNotCovered reads
        // true.
        m.dismissWithAction(() -> ran.add("action"), true);
        assertFalse(ran.contains("action"));
        idle();
        assertTrue(ran.contains("action"));
        assertFalse(m.isShowing());
        assertTrue(AppLockManager.getInstance(Global.getContext()).isNotCovered());
    }

    /** Plays the remote host side of the reflective delegate. */
    public static class RemoteHost {
        /**
         * Only dismissWithAction is provided; each call records its String argument, so the test
         * can see which callback name the manager passed.
         */
        final List<String> calls = new ArrayList<>();

        public void dismissWithAction(String callback, Runnable cancel, boolean immediate) {
            calls.add(callback);
        }
    }

    @Test
    public void unlockAndDismissThroughTheDelegate() throws Exception {
        RemoteHost remote = new RemoteHost();
        // Built from a class name, a class loader and an instance, the manager passes dismissal to
        // RemoteHost instead of acting on its own.
        KeyguardViewHostManager m = new KeyguardViewHostManager(app, RemoteHost.class.getName(),
                RemoteHost.class.getClassLoader(), remote);
        KeyguardHost.settle();
        m.setUnlockRunnable(record("unlock"));
        m.dismissWithAction(() -> ran.add("action"), true);
        idle();
        // Dismissing makes one remote call, naming getBooleanWithRunAction; that method then
        // returns true and the action has run. doUnlock later makes a second remote call and runs
        // the unlock runnable.
        assertEquals(1, remote.calls.size());
        assertEquals("getBooleanWithRunAction", remote.calls.get(0));
        assertTrue(m.getBooleanWithRunAction());
        assertTrue(ran.contains("action"));
        m.doUnlock();
        idle();
        assertEquals(2, remote.calls.size());
        assertTrue(ran.contains("unlock"));
    }

    @Test
    public void commandBusDisplaySwitches() throws Exception {
        try {
            KeyguardVersionServer.start();
        } catch (java.net.BindException e) {
            // another test run on this machine serves the same releases file on the port
        }
        KeyguardViewHostManager m = start();
        // The red dot starts visible; once notification is turned off for version 1.1 and
        // UPDATE_RED_DOT_URI is written, it must be GONE.
        assertEquals(View.VISIBLE, page().findViewById(R.id.keyguard_red_dot).getVisibility());
        com.pritevik.navi.keyguard.db.attache.NewVersionDB.getInstance(app).setNotifyEnabled("1.1", false);
        write(SettingProvider.UPDATE_RED_DOT_URI, null, null);
        assertEquals(View.GONE, page().findViewById(R.id.keyguard_red_dot).getVisibility());
        TextView date = page().findViewById(R.id.keyguard_date);
        String plain = date.getText().toString();
        write(SettingProvider.SETTING_LUNAR_URI, "lunar_switch", true);
        // Switching lunar on keeps the plain date text and adds two spaces and more text after it.
        assertTrue(date.getText().toString().startsWith(plain + "  "));
        write(SettingProvider.SETTING_JRTT_URI, "jrtt_switch", true);
        assertEquals(View.VISIBLE, page().findViewById(R.id.keyguard_jrtt).getVisibility());
        write(SettingProvider.SHOW_TOAST_URI, "toast_text", "新壁纸已更新");
        assertEquals("新壁纸已更新", ShadowToast.getTextOfLatestToast());
        write(SettingProvider.FP_UNLOCK_URI, "fp_unlock_state", true);
        assertEquals(View.VISIBLE, page().findViewById(R.id.keyguard_fingerprint).getVisibility());
        final List<Boolean> disable = new ArrayList<>();
        // The cast picks the listener type for the lambda. Writing expand false must then call it
        // with checked true.
        m.setStatusBarDisableExpandCallback((android.widget.CompoundButton.OnCheckedChangeListener)
                (button, checked) -> disable.add(checked));
        KeyguardHost.settle();
        write(SettingProvider.STATUS_BAR_DISABLE_EXPAND_URI, "status_bar_expand_on_keyguard", false);
        assertEquals(Boolean.TRUE, disable.get(disable.size() - 1));
    }

    @Test
    public void commandBusCommands() throws Exception {
        KeyguardViewHostManager m = start();
        m.setLockKeyguardByOtherAppRunnable(record("otherApp"));
        m.setDoubleClickRunnable(record("doubleClick"));
        m.setStartInstallStoryLockerRunnable(record("install"));
        m.show(null);
        // The other-app lock runnable is ignored while the keyguard shows, and runs after
        // DISMISS_KEYGUARD has hidden it.
        write(SettingProvider.LOCK_BY_OTHER_APP_URI, null, null);
        assertFalse(ran.contains("otherApp"));
        write(SettingProvider.DISMISS_KEYGUARD_URI, null, null);
        assertFalse(m.isShowing());
        write(SettingProvider.LOCK_BY_OTHER_APP_URI, null, null);
        assertTrue(ran.contains("otherApp"));
        write(SettingProvider.DOUBLE_CLICK_LOCKED_URI, null, null);
        assertTrue(ran.contains("doubleClick"));
        write(SettingProvider.INSTALL_APK_URI, null, null);
        assertTrue(ran.contains("install"));
        // A restart flag sent through BASE_PARAMS_PUSH is logged, and turning picture updates off
        // makes NetWorkUtils report downloads as interrupted.
        write(SettingProvider.BASE_PARAMS_PUSH_URI, AppMultiProcessPreferenceBase.BASE_PARAMS_PUSH_RESTART, true);
        assertTrue(logged("BaseParamsManager", "restart true"));
        write(SettingProvider.UPDATE_PIC_URI, "update_pic_enabled", false);
        assertTrue(NetWorkUtils.isInterruptDownload());
    }

    @Test
    public void commandBusData() throws Exception {
        KeyguardViewHostManager m = start();
        Wallpaper w = new Wallpaper();
        w.setImgId(9);
        // The fourth wallpaper inserted into the database reaches the manager only after
        // NOTIFY_DATA_CHANGE is written; LOCK_PIC then selects image 3 by id.
        WallpaperDBManager.getInstance(app).insert(w);
        write(SettingProvider.NOTIFY_DATA_CHANGE_URI, null, null);
        assertEquals(4, m.getKeyguardWallpaperManager().getWallpaperList().size());
        write(SettingProvider.LOCK_PIC_URI, KeyguardWallpaperManager.LOCK_PIC_ID, 3);
        assertEquals(3, KeyguardWallpaperManager.getCurrentWallpaper().getImgId());
    }

    @Test
    public void notificationAreaThroughNotiViewManager() throws Exception {
        KeyguardViewHostManager m = start();
        m.show(null);
        // Five views are added; after screen off the area holds 3 and notis[4], the last one
        // added, is still in it. removeAllNotifications empties the area and hides it.
        TextView[] notis = new TextView[5];
        for (int i = 0; i < notis.length; i++) {
            notis[i] = new TextView(activity);
            m.addNotificationView(notis[i]);
        }
        View area = (View) notis[0].getParent();
        // The notification area sits two levels below the keyguard view.
        assertSame(m.getKeyguardView(), area.getParent().getParent());
        assertEquals(View.VISIBLE, area.getVisibility());
        m.hideKeyguardNotification();
        assertEquals(View.GONE, area.getVisibility());
        m.showKeyguardNotification();
        assertEquals(View.VISIBLE, area.getVisibility());
        m.onScreenTurnedOff();
        assertEquals(3, ((android.view.ViewGroup) area).getChildCount());
        assertSame(area, notis[4].getParent());
        m.removeAllNotifications();
        assertEquals(0, ((android.view.ViewGroup) area).getChildCount());
        assertEquals(View.GONE, area.getVisibility());
    }

    @Test
    public void wallpaperStatisticsReachEveryRecorder() throws Exception {
        // This wallpaper carries a source, crystal ball 77 and a detail app, so showing it reaches
        // every statistics path; inserted before start, it becomes current with one exposure.
        Wallpaper w = new Wallpaper();
        w.setImgId(5);
        w.setImgSource("zookingsoft");
        w.getCrystalBallHolder().setCurrentPrimaryCrystalBall(new CrystalBall(77));
        w.setDetailAppOpen(new DetailOpenApp("ad-1", "4"));
        WallpaperDBManager.getInstance(app).insert(w);
        KeyguardViewHostManager m = start();
        m.show(null);
        Wallpaper shown = KeyguardWallpaperManager.getCurrentWallpaper();
        assertEquals(5, shown.getImgId());
        assertEquals(1, shown.getExposureCount());
        assertTrue(logged("HKAgent", "img_show:5"));
        assertTrue(logged("HKAgent", "crystal_ball:77,5"));
        assertTrue(logged("HKAgent", "2100004:5,1"));
        assertTrue(logged("UmengManager", "crystal_ball_show"));
        assertTrue(logged("UmengManager", "img_show"));
        assertTrue(page().getmBottomArea().getBottomAreaCrystalBall2().isActivated());
        // The detail-app event is logged only after the looper advances, so it is checked after
        // idle().
        idle();
        assertTrue(logged("HKAgent", "2400001:ad-1,5"));
        m.hide();
        assertTrue(logged("HKAgent", "2100002:5,"));
        assertTrue(logged("HKAgent", "2200001:5,"));
        assertTrue(logged("HKAgent", "2100005:5,1"));
        assertTrue(logged("HKAgent", "2100001:"));
    }

    @Test
    public void fingerprintEnabledAtStartIsAppliedAgainLater() throws Exception {
        // The fingerprint setting is stored before start, so the page comes up with the
        // fingerprint view visible. After the page disables it, showFingerPrintIfNeeded must apply
        // the stored setting again.
        AppMultiProcessPreferenceBase.setSupportFingerprintUnlock(app, true);
        BaseMultiProcessSharePreference.prefs(app).edit().putBoolean("fp_unlock_state", true).apply();
        KeyguardViewHostManager m = start();
        View fingerprint = page().findViewById(R.id.keyguard_fingerprint);
        assertEquals(View.VISIBLE, fingerprint.getVisibility());
        page().setFingerPrintEnable(false);
        m.showFingerPrintIfNeeded();
        assertEquals(View.VISIBLE, fingerprint.getVisibility());
    }
}
