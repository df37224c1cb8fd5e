/*
 * Runs the info-stream features end to end under Robolectric against ContentServer. setUp serves a
 * fixed channel-and-news payload, resets the SmartInfoStream singleton by reflection, initialises
 * it, then waits until channels and config are loaded. Tests inflate a NewsCardPagerView through
 * feed, wait for its tabs and list through page, then drive taps, swipes, lifecycle calls and the
 * favourite and aggregation APIs. waitFor polls each condition because loading finishes on other
 * threads. tearDown restores the default payload because other test classes read it.
 */
package com.smart.system.infostream;

import static com.smart.system.infostream.InfoTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.smart.system.infostream.activity.AppCustomDetailActivity;
import com.smart.system.infostream.activity.CustomDetailActivity;
import com.smart.system.infostream.activity.SmartInfoCpuVideoActivity;
import com.smart.system.infostream.activity.SmartInfoDetailActivity;
import com.smart.system.infostream.activity.SmartInfoFavoriteActivity;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.newscard.vh.BaseViewHolder;
import com.smart.system.infostream.newscard.view.BaseMultiItemAdapter;
import com.smart.system.infostream.newscard.view.RecyclerViewAdapter;
import com.smart.system.infostream.newspagercard.view.NewsCardPagerView;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.webview.view.AdWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.ContentServer;

/** The info-stream jobs, through SmartInfoStream and its screens, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoStreamJobsTest {
    /**
     * The four %d are all filled with the same number k, so the id, type, title suffix and article
     * path all follow k.
     */
    static final String NEWS = "{'id':'n%d','type':%d,'title':'新闻%d','url':'http://127.0.0.1:18081/article/n%d',"
            + "'source':'来源','videoDuration':95,'playCount':150000,'images':[]}";
    /**
     * Config turns aggregation on and holds the small-video ball as a nested JSON string.
     * Channels: two on p1 and one on p2 that reuses id c2. News for c1 is the eight items plus two
     * more of other types, ten in all, the count page waits for. The final quote swap turns the
     * escaped quotes into escaped double quotes, so the nested value stays a string.
     */
    static final String DATA = ("{'pageSize':20,'config':{'aggregationEnable':true,'bdCpuAppSid':'sid1',"
            + "'smallVideoCrystalBall':'{\\'enable\\':true,\\'text\\':\\'更多小视频\\'}'},"
            + "'channels':[{'id':'c1','name':'推荐','positionId':'p1','listADPlaceId':'ad1'},{'id':'c2','name':'视频','positionId':'p1'},"
            + "{'id':'c2','name':'小视频','positionId':'p2'}],'news':{'c1':[%s,{'type':9,'hotWord':'热词','score':0.01,'image':'//x'},{'type':-21,'display':1}],'c2':[]}}")
            .replace('\'', '"');
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    static String data() {
        StringBuilder items = new StringBuilder();
        for (int t = 1; t <= 8; t++) {
            // k runs from 1 to 8, giving one item per type 1 through 8; a comma is written before
            // every item except the first.
            items.append(t > 1 ? "," : "").append(String.format(NEWS.replace('\'', '"'), t, t, t, t));
        }
        return String.format(DATA, items);
    }

    @Before
    public void setUp() throws Exception {
        ContentServer.serve(data());
        // Clearing the private static instance makes init run against the newly served data
        // instead of reusing the singleton from an earlier test.
        Field f = SmartInfoStream.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        SmartInfoStream.getInstance().init(RuntimeEnvironment.getApplication(),
                new SmartInfoConfig.Builder().setSmartLibsAppID("app").setSmartLibsChannel("ch").build());
        // init loads in the background, so both p1 channels and the aggregation flag must be
        // present before any test goes on.
        waitFor(() -> InfoStreamManager.getInstance().getChannelResponse().getChannelsByPosId("p1").size() == 2
                && InfoStreamManager.getInstance().getConfigResponse().getData().isAggregationEnable());
    }

    /** The tests of the other parts read the default data. */
    @After
    public void tearDown() throws Exception {
        ContentServer.serveDefault();
    }

    private NewsCardPagerView feed(SmartInfoWidgetParams params) {
        NewsCardPagerView view = SmartInfoStream.getInstance().inflateView(activity, params);
        activity.setContentView(view);
        // create is called only after the view is set as content, so it starts while attached to
        // the activity.
        view.create();
        return view;
    }

    private RecyclerView page(NewsCardPagerView view) throws Exception {
        // Waits for p1's two tabs, then for the first RecyclerView found depth-first to hold c1's
        // ten items.
        waitFor(() -> view.getIndicatorView() != null && view.getIndicatorView().getTabCount() == 2);
        final RecyclerView[] rv = new RecyclerView[1];
        // The assignment inside the lambda keeps the found list so it can be returned once the
        // condition holds.
        waitFor(() -> (rv[0] = findRecycler(view)) != null && rv[0].getAdapter().getItemCount() == 10);
        return rv[0];
    }

    /**
     * Searches depth-first and returns the first match, or null while no list exists yet, which
     * lets waitFor retry.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView rv = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    @Test
    public void feedShowsOneTabPerChannelAndACardPerItemType() throws Exception {
        final boolean[] setting = {false};
        NewsCardPagerView view = feed(new SmartInfoWidgetParams.Builder().setPosId("p1").setSupportBtnSetting(true)
                .setSmartInfoEventCallback(() -> setting[0] = true).build());
        RecyclerView rv = page(view);
        assertEquals("推荐", view.getIndicatorView().getTabView(0).getText().toString());
        assertEquals("视频", view.getIndicatorView().getTabView(1).getText().toString());
        BaseMultiItemAdapter adapter = (BaseMultiItemAdapter) rv.getAdapter();
        // Spot ad1, c1's list ad place, is mapped to source g1 and a three-image ad is stocked
        // just before the ad item is bound.
        JJAdManager.getInstance().initConfigData(activity, "{'data':[{'i':'ad1','t':5,'source':{'i':'GDT','t':2,'si':'g1'}}]}".replace('\'', '"'));
        NativeUnifiedAD.stock("g1", new NativeUnifiedADData("t", "ad", null, null, java.util.Arrays.asList("a", "b", "c"), 3, true));
        Set<String> holders = new HashSet<>();
        View[] adSlot = {null};
        // Every position is created and bound by hand instead of by scrolling, so each item type
        // builds its holder, and the holder class names are collected.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder((com.smart.system.infostream.newscard.vh.BaseViewHolder) holder, i);
            holders.add(holder.getClass().getSimpleName());
            if (adapter.getItemViewType(i) == NewsCardItem.TYPE_AD) {
                adSlot[0] = holder.itemView;
                // off screen and back before the ad comes, without a rebind
                ((RecyclerViewAdapter) adapter).onViewDetachedFromWindow((BaseViewHolder) holder);
                ((RecyclerViewAdapter) adapter).onViewAttachedToWindow((BaseViewHolder) holder);
            }
        }
        // the channel's ad place fills the slot, which then shows
        waitFor(() -> adSlot[0].getVisibility() == View.VISIBLE);
        // Ten distinct holder classes for the ten items means no two item types share a holder.
        assertEquals(10, holders.size());
        assertTrue(holders.contains("HotWordHolder") && holders.contains("CardsItemAdPlaceHolder"));
        view.findViewById(R.id.btnSetting).performClick();
        assertTrue(setting[0]);
        assertEquals("美丽舞蹈", SmartInfoStream.getInstance().getAppName());
    }

    @Test
    public void feedShowsLoadErrorNoNetAndRetriesOnTap() throws Exception {
        // A payload with no channels is served and start reloads, leaving p1 with no channels.
        ContentServer.serve("{'channels':[]}".replace('\'', '"'));
        InfoStreamManager.getInstance().start(activity);
        waitFor(() -> InfoStreamManager.getInstance().getChannelResponse().getChannelsByPosId("p1").isEmpty());
        NewsCardPagerView view = feed(new SmartInfoWidgetParams.Builder().setPosId("p1").build());
        NewsCardPagerErrorView error = view.findViewById(R.id.load_fail_container);
        TextView tv = error.getTextView();
        // With no channels, the error view's text becomes the load-failure string.
        waitFor(() -> activity.getString(R.string.smart_info_fail_load_text).equals(tv.getText().toString()));
        view.setDarkMode(true);
        // Dark mode switches the error text to the dark failure colour.
        assertEquals(activity.getResources().getColor(R.color.smart_info_dark_fail_text), tv.getCurrentTextColor());

        ContentServer.serve(data());
        // Tapping the error view retries the load; with the full payload back, the page loads and
        // the error view hides.
        error.performClick();
        page(view);
        assertEquals(View.GONE, error.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        // With no active network, a refresh request shows the no-network text instead of the
        // load-failure one.
        shadowOf(cm).setActiveNetworkInfo(null);
        error.showLoadingPage();
        view.getNewsCardPagerPresenter().onRequestRefreshChannel("test");
        assertEquals("网络未连接，请检查网络设置", tv.getText().toString());
    }

    @Test
    public void channelWhoseNewsFailShowsLoadErrorAndRetriesOnTap() throws Exception {
        // The regex replaces c1's news array with null and leaves the channels, so the tabs build
        // but c1's news load fails.
        ContentServer.serve(data().replaceFirst("\"c1\":\\[.*],\"c2\"", "\"c1\":null,\"c2\""));
        NewsCardPagerView view = feed(new SmartInfoWidgetParams.Builder().setPosId("p1").build());
        RecyclerView[] rv = {null};
        waitFor(() -> (rv[0] = findRecycler(view)) != null);
        // Inside the page, the error view is the second child, next to the list.
        NewsCardPagerErrorView error = (NewsCardPagerErrorView) ((android.view.ViewGroup) rv[0].getParent()).getChildAt(1);
        waitFor(() -> activity.getString(R.string.smart_info_fail_load_text).equals(error.getTextView().getText().toString()));
        ContentServer.serve(data());
        error.performClick();
        page(view);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void feedLifecycleBackAndOnePageListener() throws Exception {
        NewsCardPagerView view = feed(new SmartInfoWidgetParams.Builder().setPosId("p1").build());
        RecyclerView rv = page(view);
        final List<Boolean> shown = new java.util.ArrayList<>();
        // Records the visible flag of every posId change reported for p1.
        SmartInfoStream.OnPosIdChangeListener l = (posId, visible) -> shown.add(visible);
        SmartInfoStream.getInstance().addPosIdChangedListener("p1", l);
        view.resume();
        view.pause();
        // resume reports visible and pause reports hidden, in that order.
        assertEquals(java.util.Arrays.asList(true, false), shown);

        ViewPager pager = (ViewPager) rv.getParent().getParent();
        // ViewPager's private listener list is read to confirm that a refresh adds no second
        // page-change listener.
        Field f = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        f.setAccessible(true);
        int listeners = ((List<?>) f.get(pager)).size();
        view.onChannelPagerRefreshed();
        assertEquals(listeners, ((List<?>) f.get(pager)).size());

        // Scrolled away from the top, the first back press is consumed; once the posted work runs,
        // the second press returns false and leaves back to the host.
        rv.scrollBy(0, 2000);
        assertTrue(view.onBackPressed(false));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(view.onBackPressed(false));
        view.destroy();
        // SmartInfoStream is a singleton, so the listener is removed explicitly to keep it out of
        // later tests.
        SmartInfoStream.getInstance().removePosIdChangeListener("p1", l);
    }

    private Intent clickFirstNews() throws Exception {
        NewsCardPagerView view = feed(new SmartInfoWidgetParams.Builder().setPosId("p1").build());
        RecyclerView rv = page(view);
        // Waits until the list has laid-out children, so there is a row to click.
        waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        // The click starts an activity, and its intent is popped from the shadow activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newsTapOpensTheAppsDetailWithTheUrlAndAFavouriteToggle() throws Exception {
        Intent intent = clickFirstNews();
        assertEquals(Uri.parse("smartapp://smartinfo/detail"), intent.getData());
        // the app's detail page (it counts the pages for the custom activation) takes the feed's intent
        Class<com.smart.app.jijia.timelyInfo.activity.SmartInfoDetailActivity> app = com.smart.app.jijia.timelyInfo.activity.SmartInfoDetailActivity.class;
        // The manifest resolves the feed's intent to the app's subclass of the detail activity,
        // which is then built with that intent.
        assertEquals(app.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SmartInfoDetailActivity detail = Robolectric.buildActivity(app, intent).setup().get();
        AdWebView web = detail.findViewById(R.id.ad_web_view);
        assertEquals("http://127.0.0.1:18081/article/n1", shadowOf(web).getLastLoadedUrl());
        // In this screen btnDebug works as the favourite toggle.
        Button fav = detail.findViewById(R.id.btnDebug);
        // Waits for the toggle's initial label, which shows the not-yet-favourite status has been
        // read.
        waitFor(() -> "点击收藏".contentEquals(fav.getText()));
        fav.performClick();
        // The button stays unclickable while the favourite write runs, so clickable again means
        // the write has finished.
        waitFor(fav::isClickable);
        Boolean[] stored = {null};
        SmartInfoStream.getInstance().checkFavoriteStatus("n1", new FnRunnable<Boolean>() {
            protected void call(Boolean b) {
                stored[0] = b;
            }
        });
        waitFor(() -> stored[0] != null);
        assertTrue(stored[0]);
        // swipe-back (not the on-screen button) still returns the favourite result
        swipeBack(detail);
        // The result code and favStatus true come from the toggle, even though the screen was
        // closed by swiping.
        assertEquals(SmartInfoDetailActivity.RESULT_CODE, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("favStatus", false));
    }

    @Test
    public void systemBackReturnsTheFavouriteResult() throws Exception {
        SmartInfoDetailActivity detail = Robolectric.buildActivity(SmartInfoDetailActivity.class, clickFirstNews()).setup().get();
        Button fav = detail.findViewById(R.id.btnDebug);
        waitFor(() -> "点击收藏".contentEquals(fav.getText()));
        fav.performClick();
        waitFor(fav::isClickable);
        // The system back button also finishes the screen and sets the same result.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(SmartInfoDetailActivity.RESULT_CODE, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("favStatus", false));
    }

    private InfoStreamNewsBean bean(int n) {
        // Every bean is type 1, with id, title and URL taken from n.
        return SmartInfoStream.GSON.fromJson(String.format(NEWS.replace('\'', '"'), n, 1, n, n), InfoStreamNewsBean.class);
    }

    @Test
    public void favouritesAreListedNewestFirstUnderTodayAndCanBeOpenedAndRemoved() throws Exception {
        int[] done = {0};
        for (int n = 1; n <= 2; n++) {
            SmartInfoStream.getInstance().updateFavoriteStatus("p1", bean(n), true, new FnRunnable<Boolean>() {
                protected void call(Boolean ok) {
                    done[0]++;
                }
            });
            // Each save waits for its own callback, and the 5 ms sleep gives the second save a
            // later timestamp, which fixes the newest-first order.
            waitFor(() -> done[0] == 1);
            done[0] = 0;
            SystemClock.sleep(5);
        }
        SmartInfoStream.getInstance().startFavoriteActivity(activity, "p1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SmartInfoFavoriteActivity favs = Robolectric.buildActivity(SmartInfoFavoriteActivity.class, intent).setup().get();
        RecyclerView rv = favs.findViewById(R.id.recyclerView);
        // Three rows: one day header followed by the two favourites.
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() == 3);
        assertEquals("今天", ((TextView) rv.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        // n2 comes right after the header because it was saved last.
        assertEquals("新闻2", ((TextView) rv.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        rv.getChildAt(1).performClick();
        Intent open = shadowOf(favs).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18081/article/n2", open.getStringExtra("intent_adwebview_url"));
        SmartInfoDetailActivity detail = Robolectric.buildActivity(SmartInfoDetailActivity.class, open).setup().get();
        // When opened from the favourites list, the detail screen hides the favourite toggle.
        assertEquals(View.GONE, detail.findViewById(R.id.btnDebug).getVisibility());

        View favBtn = rv.getChildAt(1).findViewById(R.id.btnFavorite);
        // The toggle on the list removes the favourite: once the write finishes the label reverts,
        // and the stored status for n2 becomes false.
        favBtn.performClick();
        waitFor(favBtn::isClickable);
        assertEquals("收藏", ((TextView) rv.getChildAt(1).findViewById(R.id.tvFavorite)).getText().toString());
        Boolean[] stored = {null};
        SmartInfoStream.getInstance().checkFavoriteStatus("n2", new FnRunnable<Boolean>() {
            protected void call(Boolean b) {
                stored[0] = b;
            }
        });
        waitFor(() -> stored[0] != null);
        assertFalse(stored[0]);
    }

    @Test
    public void cpuVideoActivityShowsTheFeedOfItsPosIdAndTheCrystalBall() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("smartapp://smartinfo/cpuvideo?posId=p2&contentType=2&tabStyle=0&supportAdPadding=true"));
        intent.setPackage(activity.getPackageName());
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        SmartInfoCpuVideoActivity cpu = Robolectric.buildActivity(SmartInfoCpuVideoActivity.class, intent).setup().get();
        assertTrue(((android.view.ViewGroup) cpu.findViewById(R.id.newsRootView)).getChildAt(0) instanceof NewsCardPagerView);
        // The ball's visibility and text come from the nested smallVideoCrystalBall JSON in the
        // config.
        assertEquals(View.VISIBLE, cpu.findViewById(R.id.ballView).getVisibility());
        assertEquals("更多小视频", ((TextView) cpu.findViewById(R.id.ballView).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void customDetailShowsTheHostViewUnderTheBackButtonAndSwipesBack() {
        final TextView custom = new TextView(activity);
        // The factory lambda supplies the host view the new screen will show.
        CustomDetailActivity.start(activity, AppCustomDetailActivity.class, a -> custom);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AppCustomDetailActivity screen = Robolectric.buildActivity(AppCustomDetailActivity.class, intent).setup().get();
        // The host view is the first child of contentView, and the back button is still present.
        assertEquals(custom, ((android.view.ViewGroup) screen.findViewById(R.id.contentView)).getChildAt(0));
        assertNotNull(screen.findViewById(R.id.btnBack));
        swipeBack(screen);
        assertTrue(screen.isFinishing());
    }

    private static void swipeBack(Activity screen) {
        View swipe = screen.findViewById(R.id.swipeBackLayout);
        long t = SystemClock.uptimeMillis();
        // Down near the left edge at x 5, moves to x 100 and x 300 at y 200, then up at x 300: a
        // rightward swipe long enough to finish the screen.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 200, 0));
        }
    }

    @Test
    public void aggregationHandsOutOneUnexposedItemPerCall() throws Exception {
        ISmartInfoAggregation[] got = {null};
        FnRunnable<ISmartInfoAggregation> cb = new FnRunnable<ISmartInfoAggregation>() {
            protected void call(ISmartInfoAggregation a) {
                got[0] = a;
            }
        };
        SmartInfoStream.getInstance().getAggregation(activity, "p1", cb);
        waitFor(() -> got[0] != null);
        String first = got[0].getContentId();
        // Binding the item marks it exposed, so the next call must hand out a different item.
        got[0].bindView(new View(activity), null);
        got[0] = null;
        SmartInfoStream.getInstance().getAggregation(activity, "p1", cb);
        waitFor(() -> got[0] != null);
        assertFalse(first.equals(got[0].getContentId()));
        // The preferences record stores page index 1 together with the first item's id.
        assertTrue(InfoStreamPreferences.getInstance(activity).getStringPreferences("aggregation_record", "").contains("\"pageIndex\":1"));
        assertTrue(InfoStreamPreferences.getInstance(activity).getStringPreferences("aggregation_record", "").contains(first));
    }
}
