/*
 * Owns one vertical LinearLayout that collects notification views for the keyguard. Callers fetch
 * it with getContainer and feed it with add, and every change of content or of the hidden flag
 * ends in refresh, which derives visibility from both. Only setVisibility overrides that rule, and
 * only until the next refresh.
 */
package com.pritevik.navi.keyguard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The keyguard's own notification area (a column in AmigoKeyguardHostView). It shows while it
 * holds views and is not hidden; removePartial keeps only the newest MAX_KEPT views.
 */
public final class NotiViewManager {
    private static final int MAX_KEPT = 3;
    private static NotiViewManager sInstance;
    private final Context mContext;
    private final LinearLayout mContainer;
    /**
     * Set by setHidden and cleared by show. While it is true, refresh keeps the area gone even
     * when it has children.
     */
    private boolean mHidden;

    private NotiViewManager(Context ctx) {
        mContext = ctx;
        mContainer = new LinearLayout(ctx);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setVisibility(View.GONE);
    }

    public static synchronized NotiViewManager getInstance(Context ctx) {
        // A different Context object, compared by identity, replaces the instance, and the views
        // the old one held are dropped with it.
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new NotiViewManager(ctx);
        }
        return sInstance;
    }

    /** The area, taken out of an earlier parent. */
    public View getContainer() {
        // Detaching first lets a new host add the area without ViewGroup rejecting a view that
        // already has a parent.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }

    public void add(View v) {
        // Null views and views that already have a parent are ignored. New views go to the end, so
        // index 0 is always the oldest.
        if (v != null && v.getParent() == null) {
            mContainer.addView(v);
        }
    }

    public void refresh() {
        mContainer.setVisibility(!mHidden && mContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public boolean hasVisible() {
        return mContainer.getVisibility() == View.VISIBLE && mContainer.getChildCount() > 0;
    }

    public void setHidden(boolean hidden) {
        mHidden = hidden;
        refresh();
    }

    /** Shows or hides the area at once, whatever it holds. */
    public void setVisibility(int visibility) {
        mContainer.setVisibility(visibility);
    }

    public void show(boolean fadeIn) {
        mHidden = false;
        refresh();
        // The fade runs only when refresh actually made the area visible. A hidden or empty area
        // stays gone with no animation.
        if (fadeIn && mContainer.getVisibility() == View.VISIBLE) {
            mContainer.setAlpha(0f);
            mContainer.animate().alpha(1f).setDuration(200);
        }
    }

    public void removeAll() {
        mContainer.removeAllViews();
        refresh();
    }

    public void removePartial() {
        // With five children, two removals at index 0 leave the three added last.
        while (mContainer.getChildCount() > MAX_KEPT) {
            mContainer.removeViewAt(0);
        }
        refresh();
    }
}
