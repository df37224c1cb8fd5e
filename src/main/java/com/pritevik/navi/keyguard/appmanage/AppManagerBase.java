/*
 * Subclasses share mContext and the screen flag, which starts true. Overrides of onScreenOff and
 * onWakeUp call super first so the flag is current.
 */
package com.pritevik.navi.keyguard.appmanage;

import android.content.Context;

/** A manager that follows the screen: it works while the screen is on. */
public abstract class AppManagerBase {
    protected final Context mContext;
    protected boolean mScreenOn = true;

    protected AppManagerBase(Context ctx) {
        mContext = ctx;
    }

    public void onScreenOff() {
        mScreenOn = false;
    }

    public void onWakeUp() {
        mScreenOn = true;
    }
}
