/*
 * Drives ArchiveActivity through background and foreground trips under Robolectric and checks when
 * a SplashAdActivity is launched on return, with SplashAdMonitor's static timestamps deciding the
 * outcome. Before each test, stockAd loads a spot config into JJAdManager and stocks an express ad
 * view under source id fm1, so the splash has an ad to show. The first test checks a short trip,
 * back-dates the monitor's fields to fake 31 s away, and then follows the launched splash until it
 * finishes. The second test runs both SplashAdHandler classes with an ad that never reports being
 * shown and expects onGlobalTimeout at 5 s.
 */
package com.quatalio.app.android.timelyInfo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtatec.filemanager.splash.SplashAdCallBack;
import com.obtatec.filemanager.splash.SplashAdMonitor;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.quatalio.app.android.timelyInfo.filemanager.ArchiveActivity;
import com.quatalio.app.android.timelyInfo.filemanager.R;
import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

/** The splash comes back after 30 s in the background and shows the ad of the file manager's spot. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The shared application: its shadow grants permissions and records the activities each step
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void stockAd() {
        // init runs before initConfigData. The config maps spot filemanager_splash to a source
        // with si fm1, and the view is stocked under that same fm1 key, so the two strings must
        // stay equal.
        JJAdManager.getInstance().init(app, new AdSdkConfig.Builder().build());
        JJAdManager.getInstance().initConfigData(app, "{\"data\":[{\"i\":\"filemanager_splash\",\"t\":1,\"source\":{\"i\":\"GDT\",\"t\":1,\"si\":\"fm1\"}}]}");
        NativeUnifiedAD.stock("fm1", new NativeExpressADView(app, "splash"));
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs whatever falls due. Delayed
        // posts such as the splash's finish and the global timeout only run through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashReturnsAfter30sInBackgroundAndShowsTheAd() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ArchiveActivity> c = Robolectric.buildActivity(ArchiveActivity.class).setup();
        idle(1000);
        // Drops the launches from setup, so the next getNextStartedActivity reports only what the
        // resume triggers.
        shadowOf(app).clearNextStartedActivities();
        c.pause().stop();
        // This trip lasts about 1 s of looper time, far below 30 s, so no splash may start.
        c.restart().resume();
        idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity()); // back within 30 s
        c.pause().stop();
        // The background timestamp is a private static field, so it is set by reflection, with a
        // null receiver.
        Field since = SplashAdMonitor.class.getDeclaredField("sIsLastBackgroundTimeMills");
        since.setAccessible(true);
        since.setLong(null, System.currentTimeMillis() - 31000); // the app's clock is the real one: 31 s in the background
        // The last-start and last-shown timestamps are also moved 31 s back, so that neither of
        // them can be the reason a new splash is held off.
        SplashAdMonitor.setLastStartSplashAdActivityTimeMills(System.currentTimeMillis() - 31000);
        SplashAdMonitor.setLastSplashAdTimeMills(System.currentTimeMillis() - 31000);
        c.restart().resume();
        idle(1000);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The launch must target SplashAdActivity and carry SPLASH_AD set to true.
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SPLASH_AD", false));

        // Taken before the splash is built, so the monitor's timestamp, stamped when the ad shows,
        // must be at or after it.
        long shownAfter = System.currentTimeMillis();
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
        idle(100);
        ViewGroup frame = splash.findViewById(R.id.splashview);
        assertEquals(2, frame.getChildCount()); // the ad and its skip button
        assertTrue(SplashAdMonitor.getLastSplashAdTimeMills() >= shownAfter); // no other splash for 30 s from now
        // 5 s with no touch input: the splash must end by itself.
        idle(5000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void globalTimeoutFiresWhenNoAdAnswers() {
        // A bare Activity hosts the handlers, so the only callbacks recorded come from them.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each callback's method name in order and returns null.
        SplashAdCallBack cb = (SplashAdCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SplashAdCallBack.class}, (p, m, args) -> {
                    calls.add(m.getName());
                    return null;
                });
        // Both the handler in com.obtatec.filemanager.splash and the one in this package go
        // through identical steps, passed as method references.
        for (BiConsumer<Activity, ViewGroup> show : Arrays.<BiConsumer<Activity, ViewGroup>>asList(
                new com.obtatec.filemanager.splash.SplashAdHandler(cb)::showSplashView, new SplashAdHandler(cb)::showSplashView)) {
            // The ad is stocked again and the record cleared, so each handler starts from the same
            // state.
            stockAd();
            calls.clear();
            show.accept(a, new FrameLayout(a)); // a frame off screen: the ad never reports being shown
            // At 4900 ms nothing may have been called yet. The next 100 ms reach 5000 ms, where
            // onGlobalTimeout must be the first call.
            idle(4900);
            assertTrue(calls.isEmpty());
            idle(100);
            assertEquals("onGlobalTimeout", calls.get(0));
        }
    }
}
