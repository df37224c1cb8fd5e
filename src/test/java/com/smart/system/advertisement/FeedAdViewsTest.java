/*
 * Tests the SDK's feed ad views under Robolectric. Before each test, SPOTS and the app's spot list
 * are loaded into JJAdManager. Each test stocks a source id with a fake native ad, and loadFeedAd,
 * the info-stream adapter or AdViewCache turns it into an AdBaseView subclass; its layout,
 * buttons, close paths and report counts are then checked. The load helper captures the view from
 * the listener and counts slot removals in the shared removed field. AdCacheManager counts persist
 * across tests, so each test compares counts before and after rather than absolute values.
 */
package com.smart.system.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smart.app.jijia.timelyInfo.AdSpotConfig;
import com.smart.system.advertisement.TTGroMorePackage.nativebanner.TTGroNativeBannerAdView;
import com.smart.system.advertisement.gdt.view.NativeExpressAdView;
import com.smart.system.advertisement.gdt.view.NativeFeedAdView;
import com.smart.system.advertisement.report.cache.AdCacheManager;
import com.google.gson.Gson;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.newscard.cache.AdViewCache;
import com.smart.system.infostream.newscard.view.RecyclerViewAdapter;
import com.smart.system.infostream.newscard.cache.WaitingAdCallBackEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedAdViewsTest {
    /**
     * There are three spots. E1 and E2 have the same source name but differ in t, which decides
     * whether NativeFeedAdView or NativeExpressAdView is built. E3 lists its source under
     * sourceArr instead of source.
     */
    static final String SPOTS = "{\"data\":[{\"i\":\"E1\",\"t\":5,\"source\":{\"i\":\"GDT\",\"t\":2,\"si\":\"g1\"}},"
            + "{\"i\":\"E2\",\"t\":5,\"source\":{\"i\":\"GDT\",\"t\":1,\"si\":\"g2\"}},"
            + "{\"i\":\"E3\",\"t\":5,\"sourceArr\":[{\"i\":\"TT\",\"t\":2,\"si\":\"t3\"}]}]}";
    private Activity activity;
    /**
     * Set by the load listener and returned by load; a load that never calls back leaves null, or
     * the view from an earlier load in the same test.
     */
    private AdBaseView loaded;
    /**
     * Counts the feed-view-operate callbacks that the ad views fire when their slot is to be
     * removed.
     */
    private int removed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JJAdManager.getInstance().init(activity, new AdSdkConfig.Builder().build());
        JJAdManager.getInstance().initConfigData(activity, SPOTS);
        // Tests use spots from both calls, E1 to E3 from SPOTS and E313 from the app's list, so
        // this second call must keep the first call's spots.
        JJAdManager.getInstance().initConfigData(activity, AdSpotConfig.getAdSpotList("JJ_WorldStory", "channelOPPO"));
    }

    private AdBaseView load(String spot) {
        JJAdManager.getInstance().loadFeedAd(activity, spot, "feed", new AdPosition.Builder().setWidth(360).build(), false,
                new JJAdManager.FeedAdListener() {
                    public void onAdLoaded(AdBaseView adView) {
                        loaded = adView;
                        // Every loaded view reports removal through this listener, so removed
                        // counts slot removals for the current test.
                        adView.setFeedViewOperateListener(() -> removed++);
                        // The view is put on screen, which is what makes the attach check in the
                        // express test meaningful.
                        activity.setContentView(adView);
                    }

                    public void onAdError(int code, String msg) {
                    }

                    public void onAdClick() {
                    }

                    public void onAdShow() {
                    }
                });
        // Loading finishes through work posted to the main thread, so the looper is drained before
        // loaded is read.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded;
    }

    private static int count(String action, String spot) {
        // The counts are cumulative in the app-wide cache, hence the comparisons against values
        // taken at the start of each test.
        return AdCacheManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getCount(action, spot);
    }

    @Test
    public void gdtFeedAdShowsThreeImagesAndButtonByAppStatus() {
        int exposures = count("exposure", "E1");
        // Three image URLs, together with the matching constructor arguments, make the view choose
        // its three-image layout.
        NativeUnifiedADData ad = new NativeUnifiedADData("t", "three", null, null, Arrays.asList("a", "b", "c"), 3, true);
        NativeUnifiedAD.stock("g1", ad);
        NativeFeedAdView view = (NativeFeedAdView) load("E1");
        assertEquals(View.VISIBLE, view.findViewById(R.id.native_3img_ad_container).getVisibility());
        assertEquals("three", ((TextView) view.findViewById(R.id.native_3img_desc)).getText().toString());
        Button button = view.findViewById(R.id.btn_download);
        assertEquals("下载", button.getText().toString());
        // Changing the app status after the view is bound rewrites the button text to the progress
        // value 45 as a percentage, without reloading the view.
        ad.setAppStatus(4, 45);
        assertEquals("45%", button.getText().toString());
        // Showing the view records exactly one exposure for E1.
        assertEquals(exposures + 1, count("exposure", "E1"));
    }

    @Test
    public void gdtExpressAdClosedRemovesItsSlot() {
        // An express view stocked for g2 is wrapped by NativeExpressAdView rather than shown as
        // unified data.
        NativeExpressADView express = new NativeExpressADView(activity, "express");
        NativeUnifiedAD.stock("g2", express);
        NativeExpressAdView view = (NativeExpressAdView) load("E2");
        // The SDK view must sit inside the wrapper, and the wrapper must be attached to the
        // window.
        assertTrue(express.getParent() != null && view.isAttachedToWindow());
        // Closing the SDK view reaches the wrapper's operate listener exactly once.
        express.close();
        assertEquals(1, removed);
    }

    @Test
    public void groMoreDislikeRemovesSlotAndReportsClose() {
        int closes = count("close", "E313");
        // This source id is the one the app's spot list assigns to E313.
        GMUnifiedNativeAd.stock("947029604", new GMNativeAd(4, false, "small", null, 4, ""));
        TTGroNativeBannerAdView view = (TTGroNativeBannerAdView) load("E313");
        assertEquals("立即下载", ((Button) view.findViewById(R.id.btn_listitem_creative)).getText().toString());
        view.findViewById(R.id.iv_listitem_dislike).performClick();
        // Picking the first dislike reason removes the slot and records one close for E313.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, removed);
        assertEquals(closes + 1, count("close", "E313"));
    }

    @Test
    public void groMoreLargeVideoAfterExpressBindsIntoShownView() {
        // The view is built directly, not through loadFeedAd, so that several ads can be rendered
        // into the same view in turn.
        TTGroNativeBannerAdView view = new TTGroNativeBannerAdView(activity,
                JJAdManager.getInstance().getAdConfigData("E3"), "feed");
        AdPosition pos = new AdPosition.Builder().setHeight(100).build();
        view.renderAd(new GMNativeAd(5, false, "video1", null, 4, ""), null, pos, null, 0);
        // An express render after a video render adds the express container.
        view.renderAd(new GMNativeAd(2, true, "express", null, 4, ""), null, pos, null, 0);
        assertNotNull(view.findViewById(R.id.iv_listitem_express));
        // Switching back to a video ad after the express one must still update the shown
        // description, so the later render binds into the visible view.
        view.renderAd(new GMNativeAd(5, false, "video2", null, 4, ""), null, pos, null, 0);
        assertEquals("video2", ((TextView) view.findViewById(R.id.tv_listitem_ad_desc)).getText().toString());
    }

    @Test
    public void adBaseViewTellsTapFromScroll() {
        // A bare AdBaseView with E1's config, so its click reports are counted under E1.
        AdBaseView view = new AdBaseView(activity);
        view.setAdConfigData(JJAdManager.getInstance().getAdConfigData("E1"));
        int[] taps = new int[1];
        view.setOnMyClickListener(v -> taps[0]++);
        int clicks = count("click", "E1");
        // Down then up with one pixel of travel counts as a tap. Down, a 190-pixel move, then up
        // counts as a scroll, so the test expects one tap and one click report.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 11, 11);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 200, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, taps[0]);
        assertEquals(clicks + 1, count("click", "E1"));
    }

    @Test
    public void feedSlotShowsChannelsAdAndClosedAdLeavesTheList() {
        // A channel whose sub-channel has listADPlaceId E313 tells the adapter which spot fills
        // its ad items.
        MultiChannel channel = new MultiChannel();
        channel.setId("c1");
        channel.setPositionId("p1");
        // Single quotes are swapped for double quotes only to keep the JSON readable in Java
        // source.
        channel.addChannel(new Gson().fromJson("{'id':'c1','listADPlaceId':'E313'}".replace('\'', '"'), ChannelBean.class));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(activity, list, new SmartInfoPage(), channel);
        // The adapter is told the card is resumed and in the foreground, so the slot is allowed to
        // fill.
        adapter.setAbsCardView(new RecyclerViewAdapter.AbsCardView() {
            public boolean isResume() {
                return true;
            }

            public boolean isForeground() {
                return true;
            }
        });
        // The single ad item is the whole list, so removing it leaves zero items.
        adapter.addData(Arrays.asList(new NewsCardItemAd()));
        list.setAdapter(adapter);
        GMUnifiedNativeAd.stock("947029604", new GMNativeAd(4, false, "slot ad", null, 4, ""));
        activity.setContentView(list);
        // Draining the looper runs layout, binding and the ad load into the slot.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout slot = activity.findViewById(com.smart.system.infostream.R.id.cards_item_adplace_container);
        assertEquals(View.VISIBLE, slot.getVisibility());
        TTGroNativeBannerAdView ad = (TTGroNativeBannerAdView) slot.getChildAt(0);
        ad.findViewById(R.id.iv_listitem_dislike).performClick();
        // With the second dislike reason, the item itself leaves the adapter and the slot is
        // emptied.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void adViewCacheKeepsItemsViewUntilReleased() {
        final Object item = new Object();
        final FrameLayout slot = new FrameLayout(activity);
        activity.setContentView(slot);
        // onLoadSuccess detaches the view from any earlier parent, puts it in this slot and
        // returns true to claim it.
        WaitingAdCallBackEntry entry = new WaitingAdCallBackEntry("c", "E3", item, AdViewCache.getActivityCtxName(activity)) {
            @Override
            public boolean onLoadSuccess(AdBaseView adView) {
                AdBaseView.removeFromParent(adView);
                slot.removeAllViews();
                slot.addView(adView);
                return true;
            }
        };
        GMUnifiedNativeAd.stock("t3", new GMNativeAd(4, false, "cached", null, 4, ""));
        AdPosition pos = new AdPosition.Builder().build();
        // The first getAdView loads E3 through its sourceArr source t3 and delivers the view
        // through the entry.
        AdViewCache.getInstance().getAdView(activity, "p", "c", "E3", item, false, pos, entry);
        shadowOf(Looper.getMainLooper()).idle();
        View first = slot.getChildAt(0);
        assertTrue(first instanceof TTGroNativeBannerAdView);
        // A second call with the same channel, spot and item reuses the cached view, so the slot
        // keeps the very same child.
        AdViewCache.getInstance().getAdView(activity, "p", "c", "E3", item, false, pos, entry);
        assertSame(first, slot.getChildAt(0));
        // Releasing the item's cache entry also detaches its view from the slot.
        AdViewCache.getInstance().releaseViewCache("c", "E3", item);
        assertEquals(0, slot.getChildCount());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0, so each event stands alone.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
