/*
 * Frame layout that stacks the keyguard page and the notification container, the latter centred
 * vertically. The launcher drives it horizontally: each move sets mTriggerMove and pins the left
 * offset to the finger, and the up event clears the flag and animates to a final position. A touch
 * flag lets callers swallow every touch.
 */
package com.pritevik.navi.keyguard;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.smart.system.keyguard.R;

/**
 * The keyguard's content over the wallpaper: the page and the notification area. The launcher's
 * lock gesture slides it in from the side (move, then up: LEFT slides it back out, any other
 * gravity settles it in place).
 */
public class AmigoKeyguardHostView extends FrameLayout {
    private boolean mTriggerMove;
    private boolean mTouchEnable = true;

    public AmigoKeyguardHostView(Context context) {
        super(context);
        addView(new AmigoKeyguardPage(context));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL);
        // The container comes from the NotiViewManager singleton, and setNotiHidden goes through
        // that same singleton.
        addView(NotiViewManager.getInstance(context).getContainer(), lp);
    }

    public void setNotiHidden(boolean hidden) {
        NotiViewManager.getInstance(getContext()).setHidden(hidden);
    }

    public void onLauncherLockMove(float screenX) {
        mTriggerMove = true;
        // The offset is screenX minus the width, capped at zero. With a width of 1080, a finger at
        // 300 gives -780, and a finger at or past the right edge keeps it at 0.
        setTranslationX(Math.min(0f, screenX - getWidth()));
    }

    public void onLauncherLockUp(int gravity) {
        mTriggerMove = false;
        // Minus the width puts the view fully past the left edge. The 200 ms animation replaces
        // the finger-driven position.
        animate().translationX(gravity == Gravity.LEFT ? -getWidth() : 0f).setDuration(200);
    }

    /** Moves the content up by the height that unlocks. */
    public void scrollToUnlockHeight() {
        // The move is vertical and independent of the horizontal lock slide.
        animate().translationY(-getResources().getDimension(R.dimen.keyguard_unlock_height)).setDuration(200);
    }

    public boolean isTriggerMove() {
        return mTriggerMove;
    }

    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When touch is disabled, both methods return true: intercepting takes every event from
        // the children and the view consumes it.
        return !mTouchEnable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !mTouchEnable || super.onTouchEvent(event);
    }
}
