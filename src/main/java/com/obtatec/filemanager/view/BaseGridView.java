/*
 * Grid view that, each time an adapter is set, replaces a transparent footer spacer so the last
 * rows can scroll clear of the magic bar at the screen bottom. The flag read through
 * ismShowBottomItem decides whether the spacer is added; changing it takes effect only on the next
 * setAdapter call.
 */
package com.obtatec.filemanager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.obtatec.filemanager.R;

public class BaseGridView extends GridViewWithHeaderAndFooter {
    private Context mContext;
    private View bottomItemView;
    private boolean mShowBottomItem = true;

    public BaseGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        int bottomPadding;
        // The old adapter is detached before the footer changes, and the new one is set last,
        // after the footer list is final.
        super.setAdapter(null);
        // Removing the previous spacer keeps repeated setAdapter calls from stacking footers.
        removeFooterView(this.bottomItemView);
        if (ismShowBottomItem()) {
            // Transparent spacer footer as tall as the magic bar area
            this.bottomItemView = new View(getContext());
            this.bottomItemView.setBackgroundColor(Color.TRANSPARENT);
            // Each dimension is cast to int separately, so fractions are dropped: 48.5 and 8.5 px
            // give 48 + 8 = 56, not 57.
            bottomPadding = (int) getResources().getDimension(R.dimen.magicbar_icon_bg_height);
            bottomPadding += (int) getResources().getDimension(R.dimen.magicbar_bottom_padding);
            this.bottomItemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottomPadding));
            // Passing false makes the spacer unselectable, so taps on it do nothing.
            addFooterView(this.bottomItemView, null, false);
        }
        super.setAdapter(listAdapter);
    }

    public boolean ismShowBottomItem() {
        return this.mShowBottomItem;
    }

    public void setmShowBottomItem(boolean showBottomItem) {
        this.mShowBottomItem = showBottomItem;
    }
}
