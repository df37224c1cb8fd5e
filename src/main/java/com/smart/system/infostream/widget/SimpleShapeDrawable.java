/*
 * A GradientDrawable filled with one colour and rounded by one corner radius in pixels, both set
 * in the constructor.
 */
package com.smart.system.infostream.widget;

import android.graphics.drawable.GradientDrawable;

/**
 * A solid rounded rectangle of one colour.
 */
public class SimpleShapeDrawable extends GradientDrawable {

    public SimpleShapeDrawable(int color, float cornerRadius) {
        setColor(color);
        setCornerRadius(cornerRadius);
    }
}
