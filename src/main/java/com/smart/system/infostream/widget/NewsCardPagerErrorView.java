/*
 * A status overlay that shows an icon and a message for loading, no network or a failed load. Each
 * show method sets the state, the click listener, the icon, the text and the visibility, then
 * starts or stops the spinner. The loading icon spins without end; the animator is cancelled on
 * detach and restarted on attach only while the state is still loading. setGone clears everything
 * and hides the view, and hideLoadingPage does so only from the loading state. The view consumes
 * every touch it receives, so nothing beneath it is reached while it is visible.
 */
package com.smart.system.infostream.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.infostream.R;

/**
 * 自定义视图；用于显示加载中、加载错误、网络错误等提示信息
 */
public class NewsCardPagerErrorView extends LinearLayout {

    /**
     * Only STATE_LOADING is ever compared, in hideLoadingPage and onAttachedToWindow. The other
     * values just record the last page shown.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NET_ERROR = 2;
    private static final int STATE_LOAD_ERROR = 3;

    private final ImageView mIv;
    private final TextView mTv;
    /**
     * Created once in the constructor and reused through start and cancel only.
     */
    private Animator mAnimator;
    /**
     * Last page shown; it becomes STATE_NONE after setGone.
     */
    private int mState = STATE_NONE;

    public NewsCardPagerErrorView(@NonNull Context context) {
        this(context, null);
    }

    public NewsCardPagerErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // 加载布局
        View.inflate(context, R.layout.smart_info_news_card_pager_error_view, this);

        mIv = findViewById(R.id.iv);
        mTv = findViewById(R.id.tv);

        // One turn of 0 to 360 degrees per second, repeated endlessly at a constant speed by the
        // settings below.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mIv, "rotation", 0, 360)
                .setDuration(1000);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setRepeatMode(ObjectAnimator.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        mAnimator = anim;
    }

    private void cancelAnim() {
        if (mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // Resets the angle so a static error icon is not left tilted at the point where the
        // spinner stopped.
        mIv.setRotation(0);
    }

    private void startAnim() {
        // The guard keeps a second showLoadingPage from starting an animator that is already
        // running.
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the spinner that onDetachedFromWindow cancelled, but only if the view is still
        // in the loading state.
        if (STATE_LOADING == mState) {
            startAnim();
        }
    }

    /**
     * The endless spinner would otherwise keep running, holding this view and its context.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelAnim();
        super.onDetachedFromWindow();
    }

    /**
     * Hides only the loading page; an error page that is showing stays visible.
     */
    public void hideLoadingPage() {
        if (STATE_LOADING == mState) {
            setGone();
        }
    }

    /**
     * Drops the click listener, icon and text so the hidden view keeps no callback or image, and
     * stops the spinner.
     */
    public void setGone() {
        setState(STATE_NONE);
        setOnClickListener(null);
        mIv.setImageBitmap(null);
        mTv.setText(null);
        cancelAnim();
        setVisibility(GONE);
    }

    /**
     * Uses the default failure icon and text; the overload sets the state and everything else.
     */
    public void showLoadErrorPage(View.OnClickListener l) {
        int iconRes = R.drawable.smart_info_loading_detail_fail;
        String msg = getResources().getString(R.string.smart_info_fail_load_text);
        showLoadErrorPage(msg, iconRes, l);
    }

    public void showLoadingPage() {
        setState(STATE_LOADING);
        // While loading, the view has no click action, yet it still swallows touches.
        setOnClickListener(null);
        mIv.setImageResource(R.drawable.smart_info_cpu_video_loading);
        mTv.setText(R.string.smart_info_bottom_loading);
        setVisibility(VISIBLE);
        startAnim();
    }

    public void showNetErrorPage(View.OnClickListener l) {
        setState(STATE_NET_ERROR);
        // A tap anywhere on the view calls l.
        setOnClickListener(l);
        mIv.setImageResource(R.drawable.smart_info_no_net);
        mTv.setText("网络未连接，请检查网络设置");
        cancelAnim();
        setVisibility(VISIBLE);
    }

    private void setState(int state) {
        mState = state;
    }

    public void showLoadErrorPage(String msg, int iconRes, View.OnClickListener l) {
        // The spinner is cancelled here because this page may replace the loading page.
        setState(STATE_LOAD_ERROR);
        setOnClickListener(l);
        mIv.setImageResource(iconRes);
        mTv.setText(msg);
        cancelAnim();
        setVisibility(VISIBLE);
    }

    public TextView getTextView() {
        return mTv;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means child views never get touch events, and every event goes to
        // this view's onTouchEvent.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call still performs the click on the listener, and returning true consumes the
        // event even when no listener is set.
        super.onTouchEvent(event);
        return true;
    }
}
