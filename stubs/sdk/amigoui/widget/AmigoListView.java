/*
 * Stand-in for the vendor UI SDK's list view (amigoui.widget.AmigoListView): a ListView that can
 * keep a blank bottom item so the last row is not hidden under the bottom bar.
 */
package amigoui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class AmigoListView extends ListView {
    private View mBottomItem;

    public AmigoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowBottomItem(boolean show) {
        if (show && mBottomItem == null) {
            mBottomItem = new View(getContext());
            mBottomItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (56 * getResources().getDisplayMetrics().density)));
            addFooterView(mBottomItem, null, false);
        } else if (!show && mBottomItem != null) {
            removeFooterView(mBottomItem);
            mBottomItem = null;
        }
    }
}
