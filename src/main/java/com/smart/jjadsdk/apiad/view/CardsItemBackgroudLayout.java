/*
 * A RelativeLayout that can be built in code or from XML; the one-argument constructor delegates
 * to the two-argument one, so init runs once whichever is used.
 */
package com.smart.jjadsdk.apiad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.Nullable;

public class CardsItemBackgroudLayout extends RelativeLayout {

    private boolean enabled = true;

    public CardsItemBackgroudLayout(Context context) {
        this(context, null);
    }

    public CardsItemBackgroudLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

}
