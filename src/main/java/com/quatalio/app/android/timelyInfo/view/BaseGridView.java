/*
 * Grid view that, while mShowBottomItem is true, appends a transparent, non-selectable footer view
 * as blank space below the last row. The footer's height is the sum of two dimension resources.
 * The footer is rebuilt on every setAdapter call, so the flag only takes effect when an adapter is
 * next set.
 */
package com.quatalio.app.android.timelyInfo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.quatalio.app.android.timelyInfo.filemanager.R;
import com.obtatec.filemanager.view.GridViewWithHeaderAndFooter;

public class BaseGridView extends GridViewWithHeaderAndFooter {

    private View bottomItemView;
    private boolean mShowBottomItem = true;
    private Context mContext;

    public BaseGridView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the current adapter and drops the previous footer first, so repeated setAdapter
        // calls do not stack footers.
        super.setAdapter(null);
        removeFooterView(bottomItemView);
        if(ismShowBottomItem()) {
            bottomItemView = new View(getContext());
            bottomItemView.setBackgroundColor(Color.TRANSPARENT);
            int magicBarIconBgHeight = (int)getResources().getDimension(R.dimen.magicbar_icon_bg_height);
            int magicBarBottomPadding = (int)getResources().getDimension(R.dimen.magicbar_bottom_padding);
            // For example, dimensions of 48px and 16px give a 64px footer.
            int bottomItemHeight = magicBarIconBgHeight + magicBarBottomPadding;

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    bottomItemHeight);
            bottomItemView.setLayoutParams(lp);
            // isSelectable false keeps the spacer from being clicked or highlighted as a list
            // item.
            addFooterView(bottomItemView, null, false);
        }
        super.setAdapter(adapter);
    }

    public boolean ismShowBottomItem() {
        return mShowBottomItem;
    }

    public void setmShowBottomItem(boolean mShowBottomItem) {
        this.mShowBottomItem = mShowBottomItem;
    }
}
