/*
 * Watches touches in onInterceptTouchEvent and takes over the gesture once a move runs right past
 * the touch slop and further sideways than vertically. From then on, onTouchEvent shifts the first
 * child by the rightward distance from the down point, never left of zero. A release past a third
 * of the width finishes the Activity found behind the context with no exit animation. A cancel or
 * a shorter release animates the child back over 200 ms, and setSwipeEnable(false) turns all of
 * this off.
 */
package com.smart.system.infostream.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-back: a drag to the right moves the content along; let go past a third of the width and
 * the screen finishes, else it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the measured distance does not change while the
                // content is moved.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                // Example: with a slop of 16 px, a move of 20 px right and 5 px down starts the
                // drag; 20 px right and 30 px down does not, and neither does any leftward move.
                if (dx > mTouchSlop && dx > Math.abs(ev.getRawY() - mDownY)) {
                    mDragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children: they get a cancel, and
        // later events come to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        // Clamped at 0 so a move back left of the down point leaves the content at its rest
        // position.
        float dx = Math.max(0, ev.getRawX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                // Returning true on down keeps the later events of a gesture that no child took
                // coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Example: in a 1080 px wide layout the release must be more than 360 px right of
                // the down point.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                        // Called right after finish with 0, 0 so no exit animation plays over the
                        // content already moved.
                        activity.overridePendingTransition(0, 0);
                        return true;
                    }
                }
                if (content != null) {
                    content.animate().translationX(0).setDuration(200).start();
                }
                return true;
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears, and returns null if none wraps
        // one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
