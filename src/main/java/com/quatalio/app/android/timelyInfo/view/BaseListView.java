/*
 * List view that enables its parent's bottom item setting every time an adapter is set, before
 * handing the adapter to the parent.
 */
package com.quatalio.app.android.timelyInfo.view;

import amigoui.widget.AmigoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class BaseListView extends AmigoListView {

    public BaseListView(Context context, AttributeSet attr) {
        super (context, attr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        setShowBottomItem(true);

        super.setAdapter(adapter);
    }
}
