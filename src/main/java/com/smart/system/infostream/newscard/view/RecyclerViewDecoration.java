/*
 * Draws a divider below every child of a RecyclerView: getItemOffsets reserves mHeight pixels
 * under each item, and onDraw paints the divider colour into exactly that gap, so both must use
 * the same height.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.system.infostream.R;

/**
 * A thin divider line under every card.
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public RecyclerViewDecoration(Context context) {
        mPaint.setColor(context.getResources().getColor(R.color.smart_info_divider));
        // The cast applies to density before the division: density 3.0 gives 3/2 = 1 px, 4.0 gives
        // 2 px, and 1.5 gives 1/2 = 0, which max raises to 1.
        mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Applies to every item, the last one included.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans only the child's own width, in the list's coordinates, filling the gap
            // reserved by getItemOffsets.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
