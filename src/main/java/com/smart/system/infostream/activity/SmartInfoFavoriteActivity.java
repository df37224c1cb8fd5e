/*
 * Shows the user's saved news items in a vertical list and keeps each item's favorite flag in step
 * with the detail screen. onCreate builds a fixed one-channel descriptor, wires the RecyclerView
 * to an RvFavoritesAdapter, then queries the stored favorites asynchronously. The query result
 * passes through FavUtils.insertFavDateItem, and that list is both kept in mFavList and handed to
 * the adapter. A tapped item opens the detail screen for a result with request code 1;
 * onActivityResult then finds the returned customId in mFavList and redraws only that row when its
 * favorite flag came back changed. Favorite toggles inside the list go to DbUtils.updateFavorite
 * and are reported to statistics.
 */
package com.smart.system.infostream.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.db.DbUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.newscard.view.BaseMultiItemAdapter;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.stats.InfoStreamStatisticsPolicy;
import com.smart.system.infostream.ui.favorite.FavUtils;
import com.smart.system.infostream.ui.favorite.RvFavoritesAdapter;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.infostream.widget.SwipeBackLayout;
import com.smart.system.infostream.widget.ViewUtils;

import java.util.List;

/**
 * Serves as its own click listener for the back button and as the adapter's item event listener,
 * so clicks, exposures and favorite toggles from rows all arrive here.
 */
public class SmartInfoFavoriteActivity extends BaseActivity implements View.OnClickListener, BaseMultiItemAdapter.OnRvItemEventListener {
    static final String TAG = "ActivitySmartInfoFavorite";

    /**
     * Built in initMultiChannel; its position id goes into the detail intent, and the object
     * itself is passed to the adapter and to the click and exposure statistics.
     */
    private MultiChannel mMultiChannel;
    private NewsCardPagerErrorView mErrorView;
    private RecyclerView mRecyclerView;
    private BaseMultiItemAdapter mMultiItemAdapter;
    /**
     * Stays null until the favorites query returns a non-empty list; findFavBeanByCustomId treats
     * null or empty as no match.
     */
    private List<InfoStreamNewsBean> mFavList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLogUtil.d(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);

        // Only results from the detail screen started in startDetailActivity (request code 1) that
        // carry its RESULT_CODE are handled; any other result, null data or an empty customId
        // leaves the list untouched.
        if (1 == requestCode && resultCode == SmartInfoDetailActivity.RESULT_CODE) {
            if (null != data) {
                String customId = data.getStringExtra("customId");
                DebugLogUtil.d(TAG, "onActivityResult " + data + ", customId:" + customId);
                if (!TextUtils.isEmpty(customId)) {
                    Pair<Integer, InfoStreamNewsBean> pair = findFavBeanByCustomId(customId);
                    if (pair != null) {
                        final boolean oldFavStatus = pair.second.isFavStatus();
                        // Defaulting to the old flag means a missing favStatus extra counts as no
                        // change, so nothing is redrawn.
                        final boolean newFavStatus = data.getBooleanExtra("favStatus", oldFavStatus);
                        DebugLogUtil.d(TAG, "onActivityResult oldFavStatus:" + oldFavStatus + ", newFavStatus:" + newFavStatus);
                        if (newFavStatus != oldFavStatus) {
                            pair.second.setFavStatus(newFavStatus);
                            // The index found in mFavList is used as the adapter position, so only
                            // that one row is rebound.
                            mMultiItemAdapter.notifyItemChanged(pair.first);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        setContentView(R.layout.smart_info_activity_favorite);

        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipeBackLayout);
        // Swipe-back is switched off on API 26 (Android 8.0) alone; on every other level the
        // layout's own setting is kept.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            swipeBackLayout.setSwipeEnable(false);
        }

        // Must run before initRecyclerView, because the adapter constructor receives mMultiChannel
        // and would otherwise get null.
        initMultiChannel();

        mErrorView = findViewById(R.id.errorPage);
        findViewById(R.id.btnBack).setOnClickListener(this);

        // queryBaseNews uses both mErrorView and mMultiItemAdapter, so it has to come after both
        // are set.
        initRecyclerView();

        queryBaseNews();
    }

    /**
     * Builds a MultiChannel holding one locally made ChannelBean and copies that bean's id,
     * position id and name onto it, so the favorites page reports under fixed identifiers.
     */
    private void initMultiChannel() {
        ChannelBean channelBean = new ChannelBean();
        channelBean.setId("ch_fav");
        channelBean.setPositionId("pos_fav");
        channelBean.setName("收藏");

        MultiChannel multiChannel = new MultiChannel();
        multiChannel.setId(channelBean.getId());
        multiChannel.addChannel(channelBean);
        multiChannel.setPositionId(channelBean.getPositionId());
        multiChannel.setName(channelBean.getName());
        mMultiChannel = multiChannel;
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewDecoration decoration = new RecyclerViewDecoration(this);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The page object marks the adapter's content as the favorites page and carries a 4 px
        // image corner radius through the widget params.
        final SmartInfoPage page = new SmartInfoPage();
        page.setFavoritePage(true);
        page.setSupportComBoxAvatar(true);
        SmartInfoWidgetParams widgetParams = new SmartInfoWidgetParams.Builder()
                .setImageCornerRadius(4)
                .build();
        page.setSmartInfoWidgetParams(widgetParams);

        mMultiItemAdapter = new RvFavoritesAdapter(this, mRecyclerView, page, mMultiChannel);
        mMultiItemAdapter.setOnRvItemEventListener(this);
        mRecyclerView.setAdapter(mMultiItemAdapter);
    }

    private void queryBaseNews() {
        // The loading page shows until the query callback replaces it with either the list or the
        // empty state.
        mErrorView.showLoadingPage();
        DbUtils.queryFavorites(new FnRunnable<List<InfoStreamNewsBean>>() {
            @Override
            protected void call(@NonNull List<InfoStreamNewsBean> dataList) {
                DebugLogUtil.d(TAG, "queryBaseNews " + CommonUtils.getListSize(dataList));
                if (!CommonUtils.isEmpty(dataList)) {
                    mErrorView.setGone();
                    // The list returned by insertFavDateItem is stored instead of the raw query
                    // result, so indices found later in mFavList refer to the same list given to
                    // addData.
                    mFavList = FavUtils.insertFavDateItem(dataList);
                    mMultiItemAdapter.addData(mFavList);
                } else {
                    // An empty result shows the empty-state page with an icon and null as the last
                    // argument, and mFavList stays null.
                    mErrorView.showLoadErrorPage("暂无收藏内容", R.drawable.smart_info_ic_nofile
                            , null);
                }
            }
        });
    }

    /**
     * Opens the detail screen through a URI intent limited to this app's package; customId and
     * favStatus are sent so the detail screen can return them to onActivityResult, and
     * supportFavBtn and relation are both false.
     */
    private void startDetailActivity(InfoStreamNewsBean item) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("smartapp://smartinfo/detail"));
        intent.setPackage(getPackageName());
        intent.putExtra("intent_pos_id", mMultiChannel.getPositionId());
        intent.putExtra("intent_adwebview_url", item.getClickUrl());
        intent.putExtra("intent_channel_id", item.getJjChannelId());
        intent.putExtra("intent_access_cp", item.getAccessCp());
        intent.putExtra("relation", false);
        intent.putExtra("customId", item.getCustomId());
        intent.putExtra("favStatus", item.isFavStatus());
        intent.putExtra("supportFavBtn", false);
        DebugLogUtil.d(TAG, "startDetailActivity " + item.getTitle() + ", isFavStatus:" + item.isFavStatus());
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);

        // The bean itself goes to the detail screen through this static setter, not through the
        // intent extras.
        SmartInfoDetailActivity.setBaseNews(item);
    }

    /**
     * Linear scan returning the index and bean of the first item whose customId matches, or null
     * when the list is null, empty or has no match.
     */
    @Nullable
    private Pair<Integer, InfoStreamNewsBean> findFavBeanByCustomId(final String customId) {
        if (!CommonUtils.isEmpty(mFavList)) {
            for (int i = 0; i < mFavList.size(); i++) {
                InfoStreamNewsBean item = mFavList.get(i);
                // The caller has already rejected an empty customId, and calling equals on it
                // means a bean with a null id simply fails to match.
                if (customId.equals(item.getCustomId())) {
                    return new Pair<>(i, item);
                }
            }
        }
        return null;
    }

    /**
     * The row item must be an InfoStreamNewsBean or the cast throws; the in-memory flag is set
     * first so the row reflects it, then the change and the adapter's callback go to
     * DbUtils.updateFavorite.
     */
    @Override
    public void onClickFavorite(View v, NewsCardItem item, boolean favStatus, Runnable callback) {
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) item;
        DebugLogUtil.d(TAG, "onClickFavorite " + infoStreamNewsBean.getTitle() + ", favStatus:" + favStatus);
        infoStreamNewsBean.setFavStatus(favStatus);

        DbUtils.updateFavorite(infoStreamNewsBean, favStatus, callback);

        // Reports the toggle with the source tag favList; the toast below appears only when an
        // item is unfavorited.
        InfoStreamStatisticsPolicy.favorite(infoStreamNewsBean, "favList", favStatus);
        if (!favStatus) {
            Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the detail screen for the tapped item and reports a click with source code 2; handled,
     * position and eventTag are not used.
     */
    @Override
    public void onItemClick(boolean handled, View view, NewsCardItem item, int position, int eventTag) {
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) item;
        startDetailActivity(infoStreamNewsBean);
        InfoStreamStatisticsPolicy.info_click(mMultiChannel, infoStreamNewsBean, 2);
    }

    /**
     * Reports an exposure for each item the adapter signals as shown, with the same source code 2
     * as clicks.
     */
    @Override
    public void onItemExposure(View view, NewsCardItem item, int position, int eventTag) {
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) item;
        InfoStreamStatisticsPolicy.info_exp(mMultiChannel, infoStreamNewsBean, 2, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
