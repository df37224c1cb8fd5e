/*
 * A singleton that relays the lunar and Jrtt switches, time refreshes and the emergency view to
 * the current AmigoKeyguardPage, and answers back presses through KeyguardViewHostManager. While
 * no page is set, switch changes are only stored and all other calls are dropped.
 */
package com.pritevik.navi.keyguard.ui;

import android.content.Context;
import android.view.View;

import com.pritevik.navi.keyguard.AmigoKeyguardPage;
import com.pritevik.navi.keyguard.KeyguardViewHostManager;

/**
 * Holds the keyguard page and its switches; a page set later gets the switches that arrived
 * before it.
 */
public final class AmigoKeyguardPageManager {
    private static final AmigoKeyguardPageManager INSTANCE = new AmigoKeyguardPageManager();
    private AmigoKeyguardPage mPage;
    private boolean mLunarEnabled;
    private boolean mJrttEnabled;

    public static AmigoKeyguardPageManager getInstance() {
        return INSTANCE;
    }

    public void setPageView(AmigoKeyguardPage page) {
        // The page must not be null, because it is dereferenced right away to replay the stored
        // switches.
        mPage = page;
        page.setLunarEnabled(mLunarEnabled);
        page.setJrttEnabled(mJrttEnabled);
    }

    public AmigoKeyguardPage getPageView() {
        return mPage;
    }

    public void setLunarEnabled(boolean enabled) {
        mLunarEnabled = enabled;
        // The value is kept even when there is no page, so a later setPageView can replay it.
        if (mPage != null) {
            mPage.setLunarEnabled(enabled);
        }
    }

    public void setJrttEnabled(boolean enabled) {
        mJrttEnabled = enabled;
        if (mPage != null) {
            mPage.setJrttEnabled(enabled);
        }
    }

    /** Back while the keyguard is dragged off its home position brings it home (true). */
    public boolean onBackPressed(boolean fromHost) {
        KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
        // Back is not consumed (false) when there is no host manager or the host is already at its
        // home position.
        if (manager == null || manager.isAmigoHostYAtHomePostion()) {
            return false;
        }
        manager.resetToHomePositionIfNoSecure();
        return true;
    }

    public void onConfigChanged() {
        if (mPage != null) {
            mPage.updateTime();
        }
    }

    /**
     * Screen-on only refreshes the page's time, the same as a configuration change.
     */
    public void onScreenOn(Context ctx) {
        if (mPage != null) {
            mPage.updateTime();
        }
    }

    public void setEmergencyView(int visibility, View.OnClickListener listener) {
        if (mPage != null) {
            mPage.setEmergencyView(visibility, listener);
        }
    }
}
