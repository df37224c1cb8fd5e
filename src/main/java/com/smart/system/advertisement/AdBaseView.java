/*
 * Base FrameLayout for ad views. It holds the source network's ad object as partnerAd, the ad's
 * config and a fromId, and it detects taps itself in dispatchTouchEvent. A tap is a press whose
 * movement never passes the system touch slop on either axis. On a tap it calls the
 * OnMyClickListener, then reports the click through AdActionReporter when a config is set, and in
 * every case it passes the event on to the children. The cache and on-screen flags are plain state
 * for callers; nothing here reads them.
 */
package com.smart.system.advertisement;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.report.AdActionReporter;

public class AdBaseView<T> extends FrameLayout {
    public interface FeedViewOperateListener {
        /**
         * 把view从parent中移除
         */
        void onRemoveView();
    }

    public interface OnMyClickListener {
        void onMyClick(View adView);
    }

    //处理触摸view移动监听
    private final float mTouchSlop;
    protected String mFromId;
    protected AdConfigData mAdConfigData;
    private boolean useCache = false;
    private boolean isShowedOnScreen = true;

    private T partnerAd;
    private boolean mCancelClick;
    private FeedViewOperateListener mFeedViewOperateListener;
    private OnMyClickListener mMyClickListener;
    private float mDownX;
    private float mDownY;

    public AdBaseView(Context context) {
        this(context, null);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument FrameLayout constructor exists only on API 21 and later, and every shorter
     * constructor funnels into it.
     */
    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Does nothing for a null view, a view with no parent, or a parent that is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public AdConfigData getmAdConfigData() {
        return mAdConfigData;
    }

    public void setAdConfigData(AdConfigData adConfigData) {
        this.mAdConfigData = adConfigData;
    }

    public void setFromId(String fromId) {
        this.mFromId = fromId;
    }

    public void setOnMyClickListener(OnMyClickListener myClickListener) {
        this.mMyClickListener = myClickListener;
    }

    public void setFeedViewOperateListener(FeedViewOperateListener listener) {
        mFeedViewOperateListener = listener;
    }

    public FeedViewOperateListener getFeedViewOperateListener() {
        return mFeedViewOperateListener;
    }

    /**
     * 设置数据源
     *
     * @param partnerAd 各网络广告数据源
     */
    public void setPartnerAd(T partnerAd) {
        this.partnerAd = partnerAd;
    }

    /**
     * 获取那个数据源
     */
    public T getPartnerAd() {
        return partnerAd;
    }

    public void onDestroy() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mCancelClick = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with a slop of 24 px, a press at (100,100) that moves to (130,105)
                // has dx = 30 > 24, so no click fires on release.
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mCancelClick = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // mCancelClick is reset on each ACTION_DOWN, so one drag does not block the next
                // tap.
                if (!mCancelClick) {
                    if (mMyClickListener != null) {
                        mMyClickListener.onMyClick(this);
                    }
                    // The listener call does not depend on a config; only the click report needs
                    // mAdConfigData.
                    if (mAdConfigData != null) {
                        AdActionReporter.reportClick(getContext(), mAdConfigData, mFromId);
                    }
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so child views still get their own touch and click
        // handling; the click above fires even if a child consumes the event.
        return super.dispatchTouchEvent(event);
    }

    @Deprecated
    public void setScale(final float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Deprecated
    public void setClipViewCornerRadius(final int radius) {
        // A radius of zero or less returns early and leaves any existing outline and clipping in
        // place.
        if (radius <= 0) {
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline uses the view's current size each time it is asked for, so it
                // follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    /**
     * 这个方法专门用于，当我当前需要添加到一个屏幕中，却发现不能添加，而需要把广告View销毁，所要做的一个回调
     */
    public void destoryViewAddScreenFailed() {

    }

    /**
     * @param useCache true：使用缓存数据加载;false:不使用缓存加载
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * 是否是使用缓存;
     */
    public boolean getUseCache() {
        return this.useCache;
    }

    /**
     * @return true:在出示屏幕中;false：没有在出示屏幕中
     */
    public boolean isShowedOnScreen() {
        return this.isShowedOnScreen;
    }

    /**
     * @param isShowedOnScreen true:正在展示屏幕中， false:不在展示在屏幕中
     */
    public void setShowedOnScreen(boolean isShowedOnScreen) {
        this.isShowedOnScreen = isShowedOnScreen;
    }
}
