/*
 * Draws a view and its children through a saturation colour matrix on a hardware layer.
 */
package com.smart.app.jijia.timelyInfo;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a view (and its children) with the given colour saturation; 0 is black and white.
 */
public class GrayscaleHelper {
    private static final GrayscaleHelper INSTANCE = new GrayscaleHelper();

    public static GrayscaleHelper getInstance() {
        return INSTANCE;
    }

    public void setSaturation(View view, float saturation) {
        ColorMatrix cm = new ColorMatrix();
        // 1 keeps the original colours; values in between blend toward grey.
        cm.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // The paint applies to the whole hardware layer, so the children are filtered too; a later
        // call replaces the earlier paint.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
