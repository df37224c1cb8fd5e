/*
 * Presenter behind the channel pager: it gets the channel list for the view's position id, from
 * the manager's cached response or from the network, and installs a PagerAdapter whose pages are
 * ChannelPage lists. Lifecycle, back and dark-mode calls are forwarded to the pages currently
 * instantiated. Each ChannelPage keeps its items and next page number in the page's
 * EntryElementCache, so a page the pager rebuilds shows what was already loaded and continues from
 * the next server page. Asynchronous callbacks check mDestroyed, so work arriving after
 * onCardDestroy is dropped; statistics go to InfoStreamStatisticsPolicy.
 */
package com.smart.system.infostream.newspagercard.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.activity.SmartInfoDetailActivity;
import com.smart.system.infostream.baiducpu.CpuNativeCardItem;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.network.HttpUtils;
import com.smart.system.infostream.common.network.utils.NetWorkUtils;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.ChannelResponse;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.newscard.view.BaseMultiItemAdapter;
import com.smart.system.infostream.newscard.view.MultiItemAdapter;
import com.smart.system.infostream.newscard.view.RecyclerViewAdapter;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.stats.InfoStreamStatisticsPolicy;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.videoplayer.SmartAbsVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the channels of the feed's posId and one news list per channel from the content server,
 * and handles the taps on the news cards.
 */
public class NewsCardPagerPresenter {
    private static final String TAG = "NewsCardPagerPresenter";
    private final Context mContext;
    private final NewsCardPagerCallback mCallback;
    private final SmartInfoPage mSmartInfoPage;
    /**
     * Starts empty, so the pager adapter reports zero pages until showChannels replaces the list.
     */
    private List<MultiChannel> mChannels = new ArrayList<>();
    /**
     * Pages the pager has instantiated and not yet destroyed: instantiateItem adds, destroyItem
     * removes, and findPage and setDarkMode read the list.
     */
    private final List<ChannelPage> mPages = new ArrayList<>();
    /**
     * Set only by onCardDestroy; loadMore and both network callbacks return early once it is true.
     */
    private boolean mDestroyed;
    /**
     * Shared by all pages through ChannelPage.isResume.
     */
    private boolean mVisible;

    public NewsCardPagerPresenter(Context context, NewsCardPagerCallback callback, SmartInfoPage smartInfoPage) {
        mContext = context;
        mCallback = callback;
        mSmartInfoPage = smartInfoPage;
    }

    public void onCardCreate() {
        // A cached response that already has channels for this position id avoids the network;
        // only an empty result triggers loadChannels.
        List<MultiChannel> channels = InfoStreamManager.getInstance().getChannelResponse().getChannelsByPosId(mCallback.getPositionId());
        if (!CommonUtils.isEmpty(channels)) {
            showChannels(channels);
        } else {
            loadChannels();
        }
    }

    public void onRequestRefreshChannel(String reason) {
        DebugLogUtil.d(TAG, "onRequestRefreshChannel " + reason);
        loadChannels();
    }

    private void loadChannels() {
        // The refresh view is shown before the network check, so without a network the user
        // briefly moves from refresh to no-network.
        mCallback.showRefreshView();
        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
            mCallback.showNoNetView();
            return;
        }
        InfoStreamManager.getInstance().loadChannels(new FnRunnable<ChannelResponse>() {
            @Override
            protected void call(ChannelResponse response) {
                if (mDestroyed) {
                    return;
                }
                // A null response with the network up goes on with null channels, which reach the
                // same emptiness check as a response without channels for this position id.
                if (response == null && !NetWorkUtils.isNetworkAvailable(mContext)) {
                    mCallback.showNoNetView();
                    return;
                }
                List<MultiChannel> channels = response == null ? null : response.getChannelsByPosId(mCallback.getPositionId());
                if (CommonUtils.isEmpty(channels)) {
                    mCallback.showEmptyView();
                } else {
                    showChannels(channels);
                }
            }
        });
    }

    private void showChannels(List<MultiChannel> channels) {
        mChannels = channels;
        // Old pages belong to the old adapter, so they are dropped before the new adapter is
        // installed and starts instantiating.
        mPages.clear();
        // Order matters: the adapter must be set before onChannelPagerRefreshed, which builds the
        // tabs from its titles, and the view hears about the channels last.
        mCallback.setAdapter(new NewsPagerAdapter());
        mCallback.onChannelPagerRefreshed();
        mCallback.onChannelInfoLoadComplete(channels);
    }

    private MultiChannel channelAt(int position) {
        return CommonUtils.getListIndex(mChannels, position);
    }

    public void onSelectedPageChanged(int lastItem) {
        SmartAbsVideoView.releaseAllVideos();
        // Reports the page that is current now, read from the callback, and only when channelAt
        // finds a channel for it; videos are released first so none keeps playing on the page left
        // behind.
        MultiChannel channel = channelAt(mCallback.getCurrentPage());
        if (channel != null) {
            InfoStreamStatisticsPolicy.page_show(channel, "select");
        }
    }

    public void onTabClickStatistics(int position) {
        MultiChannel channel = channelAt(position);
        if (channel != null) {
            InfoStreamStatisticsPolicy.page_show(channel, "tab");
        }
    }

    public void onUserDefaultEnterStatistics(int position) {
        MultiChannel channel = channelAt(position);
        if (channel != null) {
            InfoStreamStatisticsPolicy.page_show(channel, "enter");
        }
    }

    public void onUserDragStatistics(long beginTime, int direction, int position) {
        MultiChannel channel = channelAt(position);
        if (channel != null) {
            // Duration is elapsedRealtime minus beginTime, so beginTime must come from the same
            // clock; begin 10000 and now 10450 report 450 ms.
            InfoStreamStatisticsPolicy.page_drag(channel, direction, android.os.SystemClock.elapsedRealtime() - beginTime);
        }
    }

    public void onVisible() {
        mVisible = true;
        // Tells the manager this position id is shown; onInvisible sends false for the same id.
        InfoStreamManager.getInstance().notifyPosIdChanged(mCallback.getPositionId(), true);
    }

    public void onInvisible() {
        mVisible = false;
        InfoStreamManager.getInstance().notifyPosIdChanged(mCallback.getPositionId(), false);
    }

    public void onStop() {
        SmartAbsVideoView.releaseAllVideos();
    }

    /**
     * Back on a list scrolled away from its top brings it to the top; true then.
     */
    public boolean onBackPressed(boolean buttonPressed) {
        ChannelPage page = findPage(mCallback.getCurrentPage());
        // canScrollVertically(-1) is true while the list can still move up, i.e. its top is off
        // screen; the jump to position 0 is not animated, and returning true consumes the back
        // press.
        if (page != null && page.recyclerView.canScrollVertically(-1)) {
            page.recyclerView.scrollToPosition(0);
            return true;
        }
        return false;
    }

    private ChannelPage findPage(int position) {
        // Linear search over instantiated pages only, so a page the pager has not built, or has
        // destroyed, gives null.
        for (ChannelPage page : mPages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    public void setDarkMode(boolean darkMode) {
        // The mode is stored on the shared page first, then every live list is rebound; pages
        // instantiated later see the new mode from the start.
        mSmartInfoPage.setDarkMode(darkMode);
        for (ChannelPage page : mPages) {
            page.adapter.notifyDataSetChanged();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLogUtil.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onDetachedFromWindow() {
        SmartAbsVideoView.releaseAllVideos();
    }

    public void onCardDestroy() {
        mDestroyed = true;
        // Dropping the pages stops later dark-mode and back calls from reaching their lists.
        mPages.clear();
    }

    private class NewsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Driven by mChannels, which showChannels replaces together with the adapter.
            return mChannels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles are what the tab indicator shows.
            return mChannels.get(position).getName();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A page is built anew each time the pager instantiates its position; its content
            // comes back from the page cache, not from an earlier ChannelPage object.
            ChannelPage page = new ChannelPage(mChannels.get(position), position);
            mPages.add(page);
            container.addView(page.view);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ChannelPage page = (ChannelPage) object;
            // Removal is by identity, since ChannelPage does not override equals.
            mPages.remove(page);
            container.removeView(page.view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The pager matches pages to views through the FrameLayout added in instantiateItem.
            return ((ChannelPage) object).view == view;
        }
    }

    /**
     * The news list of one channel: it shows what the page cache holds and loads the next server
     * page when its end comes into view. A failed request shows the load-error page; a tap on it
     * asks again.
     */
    private class ChannelPage implements BaseMultiItemAdapter.OnRvItemEventListener, RecyclerViewAdapter.AbsCardView {
        /**
         * Position is fixed at creation and is what findPage and isForeground compare with.
         */
        final MultiChannel channel;
        final int position;
        final RecyclerView recyclerView;
        final FrameLayout view;
        final NewsCardPagerErrorView errorView;
        final MultiItemAdapter adapter;
        /**
         * True while one request is in flight, so scroll events cannot start a second one.
         */
        boolean loading;
        /**
         * Starts true so the first request goes out; after that the server's answer decides.
         */
        boolean hasMore = true;

        ChannelPage(MultiChannel channel, int position) {
            this.channel = channel;
            this.position = position;
            recyclerView = new RecyclerView(mContext);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecyclerViewDecoration(mContext));
            adapter = new MultiItemAdapter(mContext, recyclerView, mSmartInfoPage, channel);
            adapter.setOnRvItemEventListener(this);
            adapter.setAbsCardView(this);
            recyclerView.setAdapter(adapter);
            errorView = new NewsCardPagerErrorView(mContext);
            errorView.setVisibility(View.GONE);
            // The error view is stacked over the list in the same frame and stays GONE until a
            // request fails.
            view = new FrameLayout(mContext);
            view.addView(recyclerView);
            view.addView(errorView);
            List<NewsCardItem> cached = mSmartInfoPage.getEntryElementCache().getNews(channel.getId());
            adapter.addData(cached);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    // Loads ahead of the end: with 20 items a request starts once position 18, the
                    // second to last, is visible.
                    if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                        loadMore();
                    }
                }
            });
            // An empty list cannot be scrolled, so the first server page is requested right away.
            if (cached.isEmpty()) {
                loadMore();
            }
        }

        void loadMore() {
            // Also blocks further requests after the server said there is nothing more, until a
            // new page is built with hasMore true again.
            if (loading || !hasMore || mDestroyed) {
                return;
            }
            loading = true;
            final SmartInfoPage.EntryElementCache cache = mSmartInfoPage.getEntryElementCache();
            // The page number is kept per channel id in the cache and only advanced on success, so
            // a failed request asks for the same page again.
            final int page = cache.getNextPage(channel.getId());
            String url = Uri.parse(InfoStreamManager.url("news")).buildUpon()
                    .appendQueryParameter("posId", channel.getPositionId())
                    .appendQueryParameter("channelId", channel.getId())
                    .appendQueryParameter("page", String.valueOf(page)).build().toString();
            HttpUtils.get(url, new FnRunnable<String>() {
                @Override
                protected void call(String body) {
                    // Cleared before the destroyed check, so a retry from the error page can start
                    // a new request.
                    loading = false;
                    if (mDestroyed) {
                        return;
                    }
                    // A null body counts as a failed request: the error page offers a retry, which
                    // shows the loading page and calls loadMore again.
                    if (body == null) {
                        errorView.showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorView.showLoadingPage();
                                loadMore();
                            }
                        });
                        return;
                    }
                    errorView.hideLoadingPage();
                    List<NewsCardItem> items = new ArrayList<>();
                    try {
                        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                        // A missing hasMore counts as false, which stops all further loading for
                        // this page.
                        hasMore = json.has("hasMore") && json.get("hasMore").getAsBoolean();
                        JsonArray data = json.getAsJsonArray("data");
                        for (JsonElement e : data) {
                            // Items without a type count as 0; the type picks the class: hot-word
                            // items become CpuNativeCardItem, ad items NewsCardItemAd, and
                            // everything else InfoStreamNewsBean.
                            int type = e.getAsJsonObject().has("type") ? e.getAsJsonObject().get("type").getAsInt() : 0;
                            items.add(SmartInfoStream.GSON.fromJson(e, type == NewsCardItem.TYPE_HOT_WORD ? CpuNativeCardItem.class
                                    : type == NewsCardItem.TYPE_AD ? NewsCardItemAd.class : InfoStreamNewsBean.class));
                        }
                    } catch (Exception e) {
                        // On any parse failure nothing is added and the page number stays, but a
                        // hasMore already read from the body keeps its new value.
                        DebugLogUtil.d(TAG, "loadMore " + e);
                        return;
                    }
                    // The cache is filled before the adapter, so a page rebuilt later shows these
                    // items and requests page + 1; a response with page 2 leaves 3 as the next
                    // page.
                    cache.getNews(channel.getId()).addAll(items);
                    cache.setNextPage(channel.getId(), page + 1);
                    adapter.addData(items);
                }
            });
        }

        @Override
        public void onItemClick(boolean handled, View view, NewsCardItem item, int position, int eventTag) {
            // Ads, hot words and other non-news items are ignored here.
            if (!(item instanceof InfoStreamNewsBean)) {
                return;
            }
            InfoStreamNewsBean news = (InfoStreamNewsBean) item;
            // The click is counted before the host listener runs, so it is counted even when the
            // host opens the page itself.
            InfoStreamStatisticsPolicy.info_click(channel, news, 1);
            InfoStreamManager manager = InfoStreamManager.getInstance();
            InfoStreamManager.ClickDetailPageListener listener = manager.getClickDetailPageListener();
            // A host listener that returns true takes over the click completely.
            if (listener != null && listener.onClickDetailPage(mContext, channel.getPositionId(), news)) {
                return;
            }
            Intent intent;
            if (manager.isUseSmartInfoDetailPage()) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smartapp://smartinfo/detail"));
                // Limiting the intent to this app's package keeps the detail link inside the app;
                // the news object goes to the activity through setBaseNews before the start.
                intent.setPackage(mContext.getPackageName());
                intent.putExtra(SmartInfoDetailActivity.INTENT_POS_ID, channel.getPositionId());
                intent.putExtra(SmartInfoDetailActivity.INTENT_ADWEBVIEW_URL, news.getClickUrl());
                intent.putExtra(SmartInfoDetailActivity.INTENT_CHANNEL_ID, news.getJjChannelId());
                intent.putExtra(SmartInfoDetailActivity.INTENT_ACCESS_CP, news.getAccessCp());
                intent.putExtra(SmartInfoDetailActivity.EXTRA_KEY_CUSTOM_ID, news.getCustomId());
                SmartInfoDetailActivity.setBaseNews(news);
            } else {
                // Without the in-app detail page, the click URL goes to whatever activity handles
                // ACTION_VIEW for it.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getClickUrl()));
            }
            mContext.startActivity(intent);
        }

        @Override
        public void onClickFavorite(View v, NewsCardItem item, boolean favStatus, final Runnable callback) {
            SmartInfoStream.getInstance().updateFavoriteStatus(channel.getPositionId(), (InfoStreamNewsBean) item, favStatus, new FnRunnable<Boolean>() {
                @Override
                protected void call(Boolean ok) {
                    // The callback runs whatever result the favourite update reports.
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        }

        @Override
        public boolean isResume() {
            // Same value for every page: whether the feed as a whole is shown.
            return mVisible;
        }

        @Override
        public boolean isForeground() {
            // Compares the pager's current page with the position this page was created for.
            return mCallback.getCurrentPage() == position;
        }

        @Override
        public void onItemExposure(View view, NewsCardItem item, int position, int eventTag) {
            // Exposure is counted only for news items, with the same channel as clicks.
            if (item instanceof InfoStreamNewsBean) {
                InfoStreamStatisticsPolicy.info_exp(channel, (InfoStreamNewsBean) item, 1, true);
            }
        }
    }
}
