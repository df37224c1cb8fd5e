/*
 * Resolves a theme attribute to a drawable through obtainStyledAttributes, behind one shared
 * instance with no state.
 */
package util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Gets the drawable a theme attribute points at (e.g. the list choice indicators).
 */
public class DrawableLoader {
    private static final DrawableLoader INSTANCE = new DrawableLoader();

    public static DrawableLoader getInstance() {
        return INSTANCE;
    }

    /** Null when the context's theme does not set the attribute. */
    public Drawable getDrawable(Context context, int attr) {
        // Resolves against this context's theme, so the same attribute can give different
        // drawables in different activities.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            // The drawable is read before recycling, and finally returns the TypedArray even when
            // getDrawable throws.
            a.recycle();
        }
    }
}
