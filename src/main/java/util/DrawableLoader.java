package util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/** Loads the drawable that a theme attribute names in the context's theme. */
public class DrawableLoader {
    private static final DrawableLoader sInstance = new DrawableLoader();

    public static DrawableLoader getInstance() {
        return sInstance;
    }

    public Drawable getDrawable(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }
}
