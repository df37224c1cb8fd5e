/*
 * Clips the drawing of its children to a rounded rectangle the size of the view. The setters store
 * the radius and the enable flag and request a redraw. dispatchDraw rebuilds the clip path from
 * the current size on every pass.
 */
package com.smart.system.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are clipped to rounded corners while the round shape is enabled.
 */
public class RoundFrameLayout extends FrameLayout {
    /**
     * Reused across draws rather than allocated on each frame.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;
    private boolean mRoundEnable;

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setRoundShapeEnable(boolean enable) {
        mRoundEnable = enable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Both conditions are needed: when enabled with the default radius of 0, the children draw
        // with no clip.
        if (mRoundEnable && mRadius > 0) {
            mPath.reset();
            mRect.set(0, 0, getWidth(), getHeight());
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // save and restore keep the clip from reaching anything drawn after the children.
            canvas.save();
            canvas.clipPath(mPath);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
