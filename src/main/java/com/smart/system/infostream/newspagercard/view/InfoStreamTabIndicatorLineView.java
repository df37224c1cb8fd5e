/*
 * Draws the indicator bar from the tab edges that InfoStreamTabIndicator passes to setLine,
 * shrinking the span to a centred rounded bar of half its width and the view's full height.
 */
package com.smart.system.infostream.newspagercard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.smart.system.infostream.R;

/**
 * The line under the selected tab: a rounded bar half the tab's width, centred under it.
 */
public class InfoStreamTabIndicatorLineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLeft;
    private float mRight;

    public InfoStreamTabIndicatorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default colour is the theme's selected-tab colour until setIndicatorColor changes it.
        mPaint.setColor(getResources().getColor(R.color.smart_info_tab_select));
    }

    /** -1 (unset) keeps the default colour. */
    public void setIndicatorColor(int color) {
        if (color != -1) {
            mPaint.setColor(color);
            invalidate();
        }
    }

    public int getIndicatorColor() {
        return mPaint.getColor();
    }

    public void setLine(float left, float right) {
        mLeft = left;
        mRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the span, centred: edges 100 and 180 give width 40 and centre 140, so the bar runs
        // from 120 to 160; a radius of half the height makes round ends.
        float width = (mRight - mLeft) / 2;
        float center = (mLeft + mRight) / 2;
        float r = getHeight() / 2f;
        canvas.drawRoundRect(center - width / 2, 0, center + width / 2, getHeight(), r, r, mPaint);
    }
}
