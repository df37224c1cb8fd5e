/*
 * An ExpandableListView with the code and XML-inflation constructors and no added behaviour; the
 * expandable multi-choice helper installs itself as its click and long-click listener.
 */
package ssui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The expandable list a multi-choice expandable adapter binds to (its click listeners are ExpandableListView's). */
public class SsExpandableListView extends ExpandableListView {
    public SsExpandableListView(Context context) {
        super(context);
    }

    public SsExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
