/*
 * Hosts a swipeable multi-channel news card: a horizontal pager with a tab indicator, plus an
 * error view that shows loading, no-network and empty states in place of the pager. The view loads
 * nothing itself. It forwards lifecycle calls (create, show, hide, stop, destroy, back press,
 * permission results) to a presenter built in the constructor. The presenter calls back through
 * NewsCardPagerCallback to set the adapter, switch between the error states and the pager, and
 * report that channels were refreshed. On each refresh the indicator is bound or refreshed and a
 * new page-change listener turns drags and page selections into presenter statistics calls.
 */
package com.smart.system.infostream.newspagercard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.ISmartInfoWidget;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoEventCallback;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.DarkModeHelper;
import com.smart.system.infostream.newscard.cache.AdViewCache;
import com.smart.system.infostream.newscard.view.SimpleViewPager;
import com.smart.system.infostream.newspagercard.presenter.NewsCardPagerCallback;
import com.smart.system.infostream.newspagercard.presenter.NewsCardPagerPresenter;
import com.smart.system.infostream.stats.StatsAgent;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.statistics.StatisticsAgent;
import com.smart.system.videoplayer.SmartAbsVideoView;

import java.util.List;

public class NewsCardPagerView extends RelativeLayout implements ISmartInfoWidget, NewsCardPagerCallback {
    private static final String TAG = "NewsCardPagerView";

    /**
     * The "default" id leaves the view unregistered with InfoStreamManager; any other id passed to
     * setPositionId registers it.
     */
    private static final String DEFAULT_POSITION_ID = "default";
    private final SmartInfoPage mSmartInfoPage;
    private String mPositionId = DEFAULT_POSITION_ID;
    /**
     * Read when initViews colours the error text and when the indicator is first bound; it is
     * still false during construction, so a dark value reaches those views only through
     * setDarkMode or a later first bind.
     */
    private boolean darkMode;
    private SimpleViewPager mViewPager;
    private InfoStreamTabIndicator mIndicator;
    private LinearLayout mViewPagerContainer;
    private NewsCardPagerErrorView mErrorView;

    private NewsCardPagerPresenter mNewsCardPagerPresenter;
    private SmartInfoWidgetParams mWidgetParams;
    private  Paint mPaint = null;
    private List<String> mDebugMsg = null;

    /**
     * Doubles as a bound-once flag: it stays null until initViewPagerIndicator first runs.
     */
    private View mIndicatorLayout;
    /**
     * Kept so the next initViewPagerListener call can remove this instance before it adds a new
     * one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Shared by the no-network and empty error pages; a tap asks the presenter to reload the
     * channels.
     */
    private View.OnClickListener mRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null == mNewsCardPagerPresenter) {
                return ;
            }
            InfoStreamManager.getInstance().triggerRequest(4);
            mNewsCardPagerPresenter.onRequestRefreshChannel("refresh_channel_from_click");
        }
    };

    /**
     * Order matters here: the layout must be inflated before initViews looks views up, the page
     * needs its params before the presenter receives it, and the pager must exist before initViews
     * adds it to the container.
     */
    public NewsCardPagerView(Context context,  SmartInfoWidgetParams params) {
        super(context);
        inflate(context, R.layout.smart_info_news_card_pager_view_layout, this);
        mSmartInfoPage = new SmartInfoPage();
        mWidgetParams = params;
        mSmartInfoPage.setSmartInfoWidgetParams(params);

        mNewsCardPagerPresenter = new NewsCardPagerPresenter(context, this, mSmartInfoPage);
        mViewPager = new SimpleViewPager(context);
        initViews(context, params);
    }


    /**
     * Only the first call finds the indicator, styles it and binds it to the pager; every call,
     * the first included, then refreshes its tabs.
     */
    private void initViewPagerIndicator() {
        if(null == mIndicatorLayout) {
            mIndicatorLayout = findViewById(R.id.stream_indicator_layout);
            mIndicator = (InfoStreamTabIndicator) findViewById(R.id.stream_indicator);
            InfoStreamTabIndicatorLineView lineView = (InfoStreamTabIndicatorLineView) findViewById(R.id.stream_tab_indicator_line_view);
            // The selected tab text colour also sets the underline colour.
            lineView.setIndicatorColor(mWidgetParams.getTabTxtSelectColor());
            mIndicator.setTabTextColor(mWidgetParams.getTabTxtSelectColor(),mWidgetParams.getTabTxtColor());
            mIndicator.setTabTextSize(mWidgetParams.getTabTxtSelectSize(), mWidgetParams.getTabTxtSize());

            mIndicator.setArguments(lineView, darkMode, mSmartInfoPage.getSmartInfoWidgetParams());
            mIndicator.setViewPager(mViewPager);
            mIndicator.setOnTabReselectedListener(mTabReselectedListener);
            setIndicatorCanClickable(true);
        }
        refreshIndicator();
    }

    /**
     * Only selecting a tab is reported as a tab-click statistic; reselecting the current tab does
     * nothing.
     */
    private InfoStreamTabIndicator.OnTabReselectedListener mTabReselectedListener = new InfoStreamTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int position) {

        }

        @Override
        public void onTabSelected(int position) {
            notifyTabClickStatistics(position);
        }
    };

    /**
     * Reports a default-enter statistic for page 0 on every channel refresh, then attaches a new
     * listener whose drag timestamps start at zero.
     */
    private void initViewPagerListener() {
        notifyUserDefaultEnterStatistics(0);
        // Each call replaces the listener of the previous call, so page events are counted once.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
            public long mDragFinish = 0;
            public long mDragBegin = 0;
            // Before any selection the pair is (current page, 0); the first onPageSelected shifts
            // mCurItem (0) into mLastItem, so this seed matters only for an IDLE that comes before
            // any selection.
            int mLastItem = mViewPager.getCurrentItem();
            int mCurItem = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING: {//手指滑动
                        mDragBegin = SystemClock.elapsedRealtime();
                        break;
                    }
                    case ViewPager.SCROLL_STATE_SETTLING: {//手指擡起
                        mDragFinish = SystemClock.elapsedRealtime();
                        break;
                    }
                    case ViewPager.SCROLL_STATE_IDLE: {//停下
                        // A drag is reported only when the finger dragged and then let the pager
                        // settle; tab clicks and programmatic page changes never enter DRAGGING,
                        // so mDragBegin stays 0 and they are skipped.
                        if (mDragBegin > 0 && mDragFinish > 0) {
                            if (mLastItem != mCurItem) {
                                // 2 means the user moved to a higher index, 1 to a lower one:
                                // going from page 1 to page 2 gives mLastItem 1, mCurItem 2, so
                                // direction is 2.
                                int direction = mCurItem > mLastItem ? 2 : 1;
                                notifyUserDragStatistics(mDragBegin, direction, mCurItem);
                            }
                        }
                        // Clears both timestamps so the next gesture must record fresh ones.
                        mDragFinish = mDragBegin = 0;
                        break;
                    }
                    default:
                        mDragFinish = mDragBegin = 0;
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                DebugLogUtil.d(TAG, "onPageSelected:" + position);
                mLastItem = mCurItem;
                mCurItem = position;
                // Selecting the page that is already current is ignored; otherwise the presenter
                // receives the page that was left, not the new one.
                if (position == mLastItem) {
                    return;
                }
                mNewsCardPagerPresenter.onSelectedPageChanged(mLastItem);
            }

        });
    }

    /**
     * Runs from the constructor before setDarkMode can be called, so the error text first gets the
     * light colours.
     */
    private void initViews(final Context context, SmartInfoWidgetParams params) {
        ViewUtils.setBackground(findViewById(R.id.tabLayout), params.getTabBgColor());
        mErrorView = (NewsCardPagerErrorView) findViewById(R.id.load_fail_container);
        DarkModeHelper.setLoadingFailTextColor(getContext(), mErrorView.getTextView(), darkMode);
        mViewPagerContainer = (LinearLayout) findViewById(R.id.view_pager_container);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        // tabs at the bottom: pager goes first, otherwise it is appended
        mViewPagerContainer.addView(mViewPager, params.getTabGravity() == Gravity.BOTTOM ? 0 : -1, rlp);


        //设置按钮
        if(params.supportBtnSetting()) {
            View btnSetting = findViewById(R.id.btnSetting);
            btnSetting.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.smart_info_ic_setting);
            // The setting icon is tinted opaque white, whatever the dark mode.
            drawable.setTint(0xFFFFFFFF);
            btnSetting.setBackground(drawable);
            btnSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read at click time; the click does nothing when none is set.
                    SmartInfoEventCallback callback = mWidgetParams.getSmartInfoEventCallback();
                    if(null != callback) {
                        callback.onClickSetting();
                    }
                }
            });
        }
    }

    private void refreshIndicator() {
        if (mIndicator != null) {
            mIndicator.notifyDataSetChanged();
        }
    }

    private void setIndicatorCanClickable(boolean canClickable) {
        if (mIndicator != null) {
            mIndicator.setCanClickable(canClickable);
        }
    }

    @Override
    public void create() {
        mNewsCardPagerPresenter.onCardCreate();
    }

    @Override
    public void showRefreshView() {
        // The loading, no-network and empty states all hide the pager container; only
        // onChannelInfoLoadComplete shows it again.
        mViewPagerContainer.setVisibility(View.GONE);
        mErrorView.showLoadingPage();
    }


    @Override
    public void showNoNetView() {
        mViewPagerContainer.setVisibility(View.GONE);
        mErrorView.showNetErrorPage(mRefreshClickListener);
    }

    @Override
    public void showEmptyView() {
        mViewPagerContainer.setVisibility(View.GONE);
        mErrorView.showLoadErrorPage(mRefreshClickListener);
    }

    @Override
    public void stop() {
        mNewsCardPagerPresenter.onStop();
    }

    @Override
    public void onChannelPagerRefreshed() {
        initViewPagerIndicator();
        initViewPagerListener();
    }

    @Override
    public void onChannelInfoLoadComplete(List<MultiChannel> channelCards) {
        //多频道数据加载完成，显示页面
        mViewPagerContainer.setVisibility(View.VISIBLE);
        mErrorView.setGone();
    }

    @Override
    public int getCurrentPage() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setPositionId(String positionId) {
        // Registration happens only for a non-default id.
        mPositionId = positionId;
        if(!DEFAULT_POSITION_ID.equals(positionId)) {
            InfoStreamManager.getInstance().addPagerView(this);
        }
    }

    @Override
    public String getPositionId() {
        return mPositionId;
    }

    @Override
    public boolean onBackPressed(boolean buttonPressed) {
        // The video player gets the back press first; if it does not take it, the presenter
        // decides, and false leaves the press to the host.
        if (SmartAbsVideoView.backPress()) {
            DebugLogUtil.d(TAG, "onBackPressed SmartVideoView.backPress");
            return true;
        }

        //处理返回键
        if(mNewsCardPagerPresenter.onBackPressed(buttonPressed)) {
            return true;
        }

        return false;
    }


    private void notifyTabClickStatistics(int position) {
        mNewsCardPagerPresenter.onTabClickStatistics(position);
    }

    private void notifyUserDefaultEnterStatistics(int position) {
        mNewsCardPagerPresenter.onUserDefaultEnterStatistics(position);
    }

    private void notifyUserDragStatistics(long beginTime, int direction, int position) {
        mNewsCardPagerPresenter.onUserDragStatistics(beginTime, direction, position);
    }

    @Override
    public void destroy() {
        // Unregisters from the manager whether or not setPositionId registered it and closes the
        // manager's dialog. The presenter and the page's entry cache then release their own
        // resources.
        InfoStreamManager.getInstance().removePagerView(this);
        InfoStreamManager.getInstance().dismissDialog();
        mNewsCardPagerPresenter.onCardDestroy();
        mSmartInfoPage.getEntryElementCache().destroy();
    }

    public void setScrollEnable(boolean scrollEnable) {
        if(null != mViewPager) {
            mViewPager.setScrollEnable(scrollEnable);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public void releaseAllAdView() {
        // Delegates to the AdViewCache singleton rather than to this card's presenter.
        AdViewCache.getInstance().releaseAllAdView();
    }


    public void setDarkMode(boolean darkMode) {
        // Updates the presenter, the error text and the card background together; the indicator
        // keeps the flag it received when it was first bound.
        this.darkMode = darkMode;
        mNewsCardPagerPresenter.setDarkMode(darkMode);
        DarkModeHelper.setLoadingFailTextColor(getContext(), mErrorView.getTextView(), darkMode);
        DarkModeHelper.setCardContainerBackgroundColor(getContext(), this, darkMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mNewsCardPagerPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDetachedFromWindow() {
        mNewsCardPagerPresenter.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        DebugLogUtil.d(TAG, "onFinishInflate");
        super.onFinishInflate();
    }

    @Override
    public void pause() {
        // Uploads the statistics log first, then does everything hide does.
        StatisticsAgent.uploadLog(getContext(), StatsAgent.FROM_ID);
        DebugLogUtil.d(TAG, "onPause");
        hide();
    }

    @Override
    public void hide() {
        // Tells the presenter the card is invisible, then releases the videos.
        mNewsCardPagerPresenter.onInvisible();
        SmartAbsVideoView.releaseAllVideos();
    }

    public void resumeV2() {

    }

    @Override
    public void show() {
        mNewsCardPagerPresenter.onVisible();
    }

    @Override
    @Deprecated
    public void resume() {
        // Equivalent to show(), since resumeV2 has no body.
        DebugLogUtil.d(TAG, "onResume");
        resumeV2();
        show();
    }

    /**
     * The refreshOnShow flag is ignored, as it is in resume(boolean).
     */
    @Deprecated
    public void show(boolean refreshOnShow) {
        show();
    }

    @Deprecated
    public void resume(boolean refreshOnShow) {
        resume();
    }

    public InfoStreamTabIndicator getIndicatorView() {
        return mIndicator;
    }

    public int getPageCount() {
        // Needs an adapter, which the presenter supplies through setAdapter.
        return mViewPager.getAdapter().getCount();
    }

    public NewsCardPagerPresenter getNewsCardPagerPresenter() {
        return mNewsCardPagerPresenter;
    }

    public void setDebugMsg(List<String> dbgList) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The debug text is drawn after the children so it sits on top; line i is drawn at y = 150
        // + 65 * i, so the third line (i = 2) is at 280.
        super.dispatchDraw(canvas);
        if(mDebugMsg != null && mPaint != null) {
            for (int i = 0; i < mDebugMsg.size(); i++) {
                canvas.drawText(mDebugMsg.get(i), 10, 150 + (i * 65), mPaint);
            }
        }
    }
}
