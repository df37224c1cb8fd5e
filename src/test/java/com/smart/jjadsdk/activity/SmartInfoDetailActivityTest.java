/*
 * Starts the SDK's landing-page activity with URL, position and channel extras. It checks that the
 * AdWebView loads the URL and carries the position id, and that the window is flagged to show over
 * the lock screen. It also checks that back navigates the web view instead of finishing the
 * activity while the view can go back.
 */
package com.smart.jjadsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.smart.jjadsdk.R;
import com.smart.system.webview.view.AdWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class SmartInfoDetailActivityTest {
    @Test
    public void landingPageLoadsWithPosIdGoesBackAndShowsWhenLocked() {
        SdkConfig.init(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartInfoDetailActivity.class)
                .putExtra("intent_adwebview_url", "http://127.0.0.1:18083/landing")
                .putExtra("intent_pos_id", "P7").putExtra("intent_channel_id", "c1");
        // The extras are read while the activity is set up, so the web view has already loaded
        // when setup returns.
        SmartInfoDetailActivity activity = Robolectric.buildActivity(SmartInfoDetailActivity.class, intent).setup().get();
        AdWebView web = activity.findViewById(R.id.ad_web_view);
        assertEquals("http://127.0.0.1:18083/landing", shadowOf(web).getLastLoadedUrl());
        assertEquals("P7", web.getPosId());
        // This is a bit test on the window flags; other flags may be set too.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // Once the shadow reports history, onBackPressed must call goBack exactly once and leave
        // the activity running.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
