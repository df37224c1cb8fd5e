/*
 * Clips the image's drawing to a rounded rectangle. Its four corner radii are stored as x/y pairs
 * and rebuilt into a path on every onDraw.
 */
package com.smart.system.videoplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners, each corner with its own radius.
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Ordered clockwise from top-left (top-left, top-right, bottom-right, bottom-left), each as an
     * equal x and y radius. All values are zero until set, which gives a square clip.
     */
    private final float[] mRadii = new float[8];

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Reorders the arguments, whose bottom pair comes as left then right, into the clockwise
        // order the path needs. Example: (8, 8, 0, 0) gives {8,8,8,8,0,0,0,0}, rounding only the
        // top corners.
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            mRadii[2 * i] = mRadii[2 * i + 1] = r[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        canvas.save();
        // Clips only what onDraw paints; the background is drawn before onDraw and stays
        // unclipped.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
