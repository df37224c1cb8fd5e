/*
 * List view that enables its bottom item in setAdapter before the adapter is passed on, so each
 * adapter set through this view gets it.
 */
package com.obtatec.filemanager.view;

import amigoui.widget.AmigoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class BaseListView extends AmigoListView {
    @Override
    public void setAdapter(ListAdapter listAdapter) {
        setShowBottomItem(true);
        super.setAdapter(listAdapter);
    }

    public BaseListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
