/*
 * Reads the on/off setting once in init and, on a double tap, forwards to
 * KeyguardViewHostManager.doDoubleClick.
 */
package com.pritevik.navi.keyguard.common;

import android.content.Context;

import com.pritevik.navi.keyguard.KeyguardViewHostManager;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** Double-tap to lock: a double tap on the keyguard hands the host its double-click action. */
public final class DoubleClickManager {
    public static final String DOUBLE_CLICK_LOCK = "double_click_lock";
    private static final DoubleClickManager INSTANCE = new DoubleClickManager();
    /**
     * False until init runs, so double taps are ignored before then. A later change of the setting
     * takes effect only after another init.
     */
    private boolean mEnabled;

    public static DoubleClickManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // An unset key counts as enabled.
        mEnabled = BaseMultiProcessSharePreference.prefs(ctx).getBoolean(DOUBLE_CLICK_LOCK, true);
    }

    public void onDoubleClickLocked(Context ctx) {
        KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
        if (mEnabled && manager != null) {
            manager.doDoubleClick();
        }
    }
}
