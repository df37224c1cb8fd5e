/*
 * Checked text view whose check mark is the platform multiple-choice indicator, looked up through
 * DrawableLoader from android.R.attr.listChoiceIndicatorMultiple; each shorter constructor chains
 * down to the four-argument one, which sets it.
 */
package ssui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import util.DrawableLoader;

public class SsMulticCheckedTextView extends SsCheckedTextView {

    public SsMulticCheckedTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setCheckMarkDrawable(DrawableLoader.getInstance().getDrawable(context,android.R.attr.listChoiceIndicatorMultiple));
    }

    public SsMulticCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle,0);
    }

    public SsMulticCheckedTextView(Context context, AttributeSet attrs) {
        // Without an explicit style attribute, the platform checkedTextViewStyle is used.
        this(context, attrs, android.R.attr.checkedTextViewStyle);
    }

    public SsMulticCheckedTextView(Context context) {
        this(context, null);
    }
}
