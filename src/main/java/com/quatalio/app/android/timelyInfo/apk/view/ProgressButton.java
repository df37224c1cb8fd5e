/*
 * Draws a filled rounded bar behind the button's own content. The bar's width is mProgress over
 * mMax of the button width, and its paint colour and pixel sizes are read from resources when the
 * button is built. Callers set a maximum and push progress values, and each new progress value
 * triggers a redraw.
 */
package com.quatalio.app.android.timelyInfo.apk.view;

import amigoui.widget.AmigoButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quatalio.app.android.timelyInfo.filemanager.R;

public class ProgressButton extends AmigoButton {

    private Paint mPaint;
    private long mMax;   //最大进度
    private boolean mProgressEnable = true;
    private int mProgress;
    /**
     * This is the radius of the bar's rounded ends, in pixels. It is also the progress value below
     * which the bar is drawn shrunken.
     */
    private int corner;
    private int border;

    public ProgressButton(Context context) {
        super(context);
        mProgress = 0;
        mMax = 100;
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = 0;
        mMax = 100;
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
        if (mProgressEnable && mProgress > 0) {
            RectF rect;
            if(mProgress < corner) { // when less than rounded border
                // Below corner, the bar is inset vertically by corner minus progress and uses
                // progress as its radius, so it grows out from the middle. For example, corner 8,
                // progress 3 and height 40 give top 5, bottom 35 and radius 3. The width is
                // truncated: width 300, progress 40 and max 100 give 120.
                rect = new RectF(0.0f, corner-mProgress, getWidth() * mProgress / mMax,
                        getHeight() - (corner - mProgress));
                canvas.drawRoundRect(rect,mProgress,mProgress,mPaint);
            } else {
                rect = new RectF(0.0f, 0.0f, getWidth() * mProgress / mMax, getHeight());
                canvas.drawRoundRect(rect,corner,corner,mPaint);
            }
        }
        // This runs after the bar is painted, so the button's text and content draw on top of it.
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        this.invalidate();
    }

    /**
     * The value is only stored, and the bar uses it on the next redraw. It must not be zero while
     * progress is drawn, because the width is divided by it.
     */
    public void setMax(long max) {
        mMax = max;
    }

    /**
     * color is a colour resource id and is resolved through getResources().
     */
    public void setProgressColor(int color) {
        if(null != mPaint) {
            mPaint.setColor(getResources().getColor(color,null));
            invalidate();
        }
    }

    public void setProgressEnable(boolean isProgressEnable) {
        mProgressEnable = isProgressEnable;
    }
}
