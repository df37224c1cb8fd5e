/* Stand-in for the vendor UI SDK's button (amigoui.widget.AmigoButton): a plain Button. */
package amigoui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AmigoButton extends Button {
    public AmigoButton(Context context) {
        super(context);
    }

    public AmigoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
