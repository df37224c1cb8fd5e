/*
 * Subclass that adds only the two-argument constructor, so layout XML can inflate the library grid
 * under this package's name.
 */
package com.obtatec.filemanager.view;

import android.content.Context;
import android.util.AttributeSet;

/** The header-and-footer grid of the cube views library, under the name the file views use. */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {
    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
