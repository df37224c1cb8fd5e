/*
 * ViewPager that, when its flag is off, neither intercepts nor handles touches, so pages then
 * change only from code.
 */
package com.obtatec.filemanager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping between pages can be turned off. */
public class GNViewPager extends ViewPager {
    private boolean mEnableOnScrolling = true;

    public GNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableOnScrolling(boolean enable) {
        mEnableOnScrolling = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the short-circuit keeps the superclass from ever seeing the event.
        // Returning false leaves the touches to child views and parents, and a drag already under
        // way gets no further moves.
        return mEnableOnScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnableOnScrolling && super.onTouchEvent(ev);
    }
}
