/* Stand-in for the vendor UI SDK's scroll callback (com.ssui.ui.internal.widget.ScrollCallback). */
package com.ssui.ui.internal.widget;

import android.view.MotionEvent;

public interface ScrollCallback {
    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
