/*
 * Gives a horizontal scroll view a rubber-band drag. While the user drags, each touch-driven
 * scroll step shifts the first child's content by a damped amount. On finger release or cancel, an
 * overshooting animation pulls the content back to zero. overScrollBy builds the offset in mOverX,
 * dispatchTouchEvent starts the reset, and mIsOverAniming stops drags from adding to the offset
 * while the reset runs.
 */
package com.smart.system.infostream.newspagercard.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.HorizontalScrollView;

public class OverHorizontalScrollView extends HorizontalScrollView {
    private static final long ANIM_DURA_NORMAL = 250;
    /**
     * Each drag delta is divided by this: a 10 px move adds 4 px to the offset.
     */
    private static final float DRAG_DAMPING = 2.5f;  //指示器默认的拖动阻尼

    /**
     * A float, so damped fractions such as 1 / 2.5 = 0.4 add up instead of being lost; it is cast
     * to int only when applied.
     */
    private float mOverX;
    private boolean mIsOverAniming;

    public OverHorizontalScrollView(Context context) {
        this(context, null);
    }

    public OverHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // The reset only starts here; the event is still passed on to the scroll view below.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animResetOverScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void animResetOverScroll() {
        if (mOverX != 0) {
            // ObjectAnimator finds setOverScrollTo through this property name, so renaming that
            // method breaks the animation.
            ObjectAnimator anim = ObjectAnimator.ofInt(this, "OverScrollTo", (int) mOverX, 0);
            anim.setDuration(ANIM_DURA_NORMAL);
            // The overshoot carries the content slightly past 0 before it settles.
            anim.setInterpolator(new OvershootInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mIsOverAniming = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mOverX = 0;
                    mIsOverAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // mOverX is left unchanged on cancel, so a later release starts from the
                    // offset the cancelled animation began at.
                    mIsOverAniming = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch scrolls build the offset; flings and programmatic scrolls go straight to the
        // default behaviour.
        if (isTouchEvent) {
            if (!mIsOverAniming) {
                mOverX += deltaX / DRAG_DAMPING;
                setOverScrollTo((int) mOverX);
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setOverScrollTo(int x) {
        // The offset moves the first child's content, not this view, so it adds to the real scroll
        // position.
        View v = getChildAt(0);
        if (v != null) {
            v.scrollTo(x, 0);
        }
    }
}
