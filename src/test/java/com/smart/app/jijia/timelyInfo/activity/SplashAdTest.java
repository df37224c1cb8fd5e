/*
 * Drives AbsSplashAdActivity through the Host subclass. The ad SDK is initialised with one splash
 * spot, and its source is stocked with a single image ad. showSplashAd puts that ad into the given
 * container. The main looper is then advanced in fake time to see the ad stay up, then get
 * removed, and onSplashAdDismiss called with the caller's tag.
 */
package com.smart.app.jijia.timelyInfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** The splash: the ad of the splash spot covers the screen until it ends, then onSplashAdDismiss. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * The tag passed to onSplashAdDismiss is recorded, so the test can tell whether the dismiss
     * happened and which caller it came from.
     */
    public static class Host extends AbsSplashAdActivity {
        String dismissed;

        @Override
        public void onSplashAdDismiss(String from) {
            dismissed = from;
        }
    }

    @Test
    public void splashShowsAdUntilItsTimeIsUp() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        host.setContentView(content);
        // init runs before initConfigData; the config maps spot A312 to source id splash1, the id
        // the fake ad is stocked under.
        JJAdManager.getInstance().init(host, new AdSdkConfig.Builder().build());
        JJAdManager.getInstance().initConfigData(host, "{\"data\":[{\"i\":\"A312\",\"t\":1,\"source\":{\"i\":\"GDT\",\"t\":2,\"si\":\"splash1\"}}]}");
        NativeUnifiedAD.stock("splash1", new NativeUnifiedADData("t", "splash", null, "img", Collections.emptyList(), 1, false));

        host.showSplashAd("onCreate", content);
        // After four seconds of looper time the ad is still up: the container's first child holds
        // two views and no dismiss has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, ((ViewGroup) content.getChildAt(0)).getChildCount());
        assertNull(host.dismissed);
        // Two more seconds pass the ad's end, so dismiss fires with the onCreate tag and the
        // container is emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("onCreate", host.dismissed);
        assertEquals(0, content.getChildCount());
    }
}
