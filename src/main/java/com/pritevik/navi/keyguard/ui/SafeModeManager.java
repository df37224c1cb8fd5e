/*
 * init adds one to a start counter in the multi-process shared preferences, and onScreenOff sets
 * it back to zero. The stored value is therefore the number of starts in a row that saw no
 * screen-off; three starts without one leave 3.
 */
package com.pritevik.navi.keyguard.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/**
 * Counts keyguard starts that did not reach a screen-off: a count that keeps growing means a
 * start keeps failing.
 */
public final class SafeModeManager {
    public static final String STARTS = "safe_mode_starts";
    private static final SafeModeManager INSTANCE = new SafeModeManager();
    private SharedPreferences mPrefs;

    public static SafeModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        mPrefs = BaseMultiProcessSharePreference.prefs(ctx);
        // apply writes asynchronously; init must run before onScreenOff, which does nothing while
        // mPrefs is null.
        mPrefs.edit().putInt(STARTS, mPrefs.getInt(STARTS, 0) + 1).apply();
    }

    public synchronized void onScreenOff() {
        if (mPrefs != null) {
            mPrefs.edit().putInt(STARTS, 0).apply();
        }
    }
}
