/*
 * A pill-shaped view with an icon, a text label and a close button, which switches between
 * expanded (text area shown) and collapsed (text area gone). setBgColor installs a rounded
 * background, and onSizeChanged keeps its corner radius at half the view's height so the ends stay
 * round. Collapsing through the close button or collapse() reports the change to the
 * OnViewChangedListener, while setViewExpand changes only the visibility and the flag.
 */
package com.smart.system.infostream.ui.crystalball;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.infostream.R;
import com.smart.system.infostream.widget.SimpleShapeDrawable;

/**
 * 自定义视图
 */
public class SmallVideoCrystalBallView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept so its corner radius can follow later size changes; it stays null until setBgColor is
     * called, and until then onSizeChanged leaves the background alone.
     */
    @Nullable
    private SimpleShapeDrawable mShapeDrawable;

    private ImageView mIvClose;
    private LinearLayout mTextLayout;
    private ImageView mIvIcon;
    private TextView mTvLabel;
    private boolean mIsExpand = false; // 视图状态是否是展开

    private OnViewChangedListener mOnViewChangedListener;

    public SmallVideoCrystalBallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.smart_info_small_video_crystal_ball, this, true);
        mIvClose = findViewById(R.id.ivClose);
        mIvIcon = findViewById(R.id.ivIcon);
        mTvLabel = findViewById(R.id.tv);
        mTextLayout = findViewById(R.id.textLayout);
        mIvClose.setOnClickListener(this);
    }

    /**
     * Acts only when currently expanded, so repeated calls report onExpand(false) once rather than
     * on every call.
     */
    public void collapse() {
        if(mIsExpand) {
            setViewExpand(false);
            if (null != mOnViewChangedListener) {
                mOnViewChangedListener.onExpand(false);
            }
        }
    }

    /**
     * Unlike collapse(), the close button hides the text and notifies the listener even when the
     * view is already collapsed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            setViewExpand(false);
            if(null!=mOnViewChangedListener){
                mOnViewChangedListener.onExpand(false);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != mShapeDrawable) {
            // Half the height makes each end a semicircle; for example, a height of 60 px gives a
            // radius of 30.
            mShapeDrawable.setCornerRadius(h / 2f);
        }
    }

    @Keep
    public void setBgColor(@ColorInt int color) {
        // The radius uses the measured height at call time, which is 0 before the first measure;
        // onSizeChanged corrects it once the real size is known.
        SimpleShapeDrawable drawable = new SimpleShapeDrawable(color, getMeasuredHeight() / 2f);
        mShapeDrawable = drawable;
        setBackground(drawable);
    }

    @Keep
    public void setIcon(Bitmap bitmap) {
        mIvIcon.setImageBitmap(bitmap);
    }

    @Keep
    public void setViewExpand(boolean isExpand) {
        // Sets the flag and visibility only and never calls the listener; only collapse() and the
        // close button report changes.
        mIsExpand = isExpand;
        if (isExpand) {
            mTextLayout.setVisibility(VISIBLE);
        } else {
            // GONE takes the text area out of layout instead of only hiding it, so it no longer
            // takes up space.
            mTextLayout.setVisibility(GONE);
        }
    }

    @Keep
    public void setIcon(@DrawableRes int resId) {
        mIvIcon.setImageResource(resId);
    }

    public void setOnViewChangedListener(OnViewChangedListener onViewChangedListener) {
        mOnViewChangedListener = onViewChangedListener;
    }

    @Keep
    public void setText(String text) {
        mTvLabel.setText(text);
    }

    /**
     * Receives the new expanded state; this class only ever passes false.
     */
    public interface OnViewChangedListener {
        // 切换展收状态
        void onExpand(boolean isExpand);
    }
}
