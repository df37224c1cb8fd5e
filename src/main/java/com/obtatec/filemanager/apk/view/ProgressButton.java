/*
 * A button that paints a filled rounded bar growing from its left edge to show mProgress out of
 * mMax, then draws the normal button on top. Callers set the range with setMax, update progress
 * with setProgress (which redraws), and can turn the bar off with setProgressEnable. setMax and
 * setProgressEnable do not redraw on their own, so their effect shows on the next draw.
 */
package com.obtatec.filemanager.apk.view;

import amigoui.widget.AmigoButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.obtatec.filemanager.R;

public class ProgressButton extends AmigoButton {
    private Paint mPaint;
    private int corner;
    private int border;
    private boolean mProgressEnable = true;
    private long mMax = 100;
    private int mProgress = 0;
    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.hot_app_progress_btn_border_color,null));
        corner = getResources().getDimensionPixelSize(R.dimen.corner);
        border = getResources().getDimensionPixelSize(R.dimen.progressbtn_border);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgressEnable) {
            if (mProgress > 0) {
                // Below the corner radius, the bar is shrunk vertically and its radius set to the
                // progress, so a thin start stays inside the rounded corner. For example, corner
                // 8, progress 3, width 200, height 40 and max 100 give a rect from 0,5 to 6,35
                // with radius 3.
                if (mProgress < corner) {
                    // 计算矩形高度
                    RectF oval = new RectF(0, corner - mProgress,
                            mProgress *getWidth() / mMax, getHeight() - (corner - mProgress));
                    canvas.drawRoundRect(oval, mProgress, mProgress, mPaint);
                } else {
                    RectF oval = new RectF(0, 0,
                            mProgress * getWidth() / mMax, getHeight());
                    canvas.drawRoundRect(oval, corner, corner, mPaint);
                }
            }
        }
        // super draws after the bar so the button's label stays visible above the fill.
        super.onDraw(canvas);
    }


    /** 设置当前进度 */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setProgressColor(int progressbtnColor) {
        if (null != mPaint) {
            // Takes a color resource id, not a color value, and redraws with it.
            mPaint.setColor(getResources().getColor(progressbtnColor,null));
            invalidate();
        }
    }

    public void setMax(long max) {
        mMax = max;
    }

    public void setProgressEnable(boolean progressEnable) {
        mProgressEnable = progressEnable;
    }
}
