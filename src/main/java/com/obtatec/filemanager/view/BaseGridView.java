package com.obtatec.filemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.obtatec.filemanager.R;

public class BaseGridView extends GridViewWithHeaderAndFooter {
    private Context mContext;
    private View newV;
    private boolean mShowBottomItem = true;

    public BaseGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        int bottomPadding;
        // The adapter is detached first so the footer can be replaced before the new adapter is
        // attached.
        super.setAdapter(null);
        // Drops the spacer from the previous call so repeated setAdapter calls don't stack
        // footers.
        removeFooterView(this.newV);
        if (ismShowBottomItem()) {
            // Transparent spacer footer as tall as the magic bar area
            this.newV = new View(getContext());
            this.newV.setBackgroundColor(0);
            // Each dimension is truncated to whole pixels separately, so 48.6 and 12.4 give a 60
            // px spacer.
            bottomPadding = (int) getResources().getDimension(R.dimen.magicbar_icon_bg_height);
            bottomPadding += (int) getResources().getDimension(R.dimen.magicbar_bottom_padding);
            this.newV.setLayoutParams(new AbsListView.LayoutParams(-1, bottomPadding));
            // The spacer is not selectable.
            addFooterView(this.newV, null, false);
        }
        super.setAdapter(listAdapter);
    }

    public boolean ismShowBottomItem() {
        return this.mShowBottomItem;
    }

    /**
     * Takes effect only on the next setAdapter call.
     */
    public void setmShowBottomItem(boolean showBottomItem) {
        this.mShowBottomItem = showBottomItem;
    }
}
