/*
 * A CheckedTextView that only forwards the four-argument constructor, so it can be built with both
 * a style attribute and a style resource.
 */
package ssui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** Base of the single- and multi-choice checked text views. */
public class SsCheckedTextView extends CheckedTextView {
    public SsCheckedTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
