/*
 * A plain CheckBox with only a code constructor; the row helpers create it and find it again by
 * android.R.id.checkbox.
 */
package ssui.ui.widget;

import android.content.Context;
import android.widget.CheckBox;

/** The check box that multi-choice adapters add to each row. */
public class SsCheckBox extends CheckBox {
    public SsCheckBox(Context context) {
        super(context);
    }
}
