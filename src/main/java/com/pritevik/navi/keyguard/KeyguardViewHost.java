/*
 * Frame layout whose vertical translation stands for the keyguard state: zero is home, and a full
 * height up or down is dismissed. unlock records whether the keyguard is secure, then moveToTop
 * jumps or animates there and calls KeyguardViewHostManager.doUnlock at the end. dismissHost makes
 * the same move with no end action. showHost and resetToHomePosition bring the view back, and
 * every move cancels any running animation first.
 */
package com.pritevik.navi.keyguard;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritevik.navi.keyguard.pressure.PressureTracker;
import com.pritevik.navi.keyguard.ui.AmigoKeyguardPageManager;

/**
 * The view the host puts on screen: the wallpaper with AmigoKeyguardHostView over it. It sits at
 * its home position while the keyguard is up and moves to the top (off screen) to unlock; an
 * unlock by dismissWithAnimation ends with KeyguardViewHostManager.doUnlock, which hands the
 * unlock to the host.
 */
public class KeyguardViewHost extends FrameLayout {
    private static final long ANIMATION_MS = 300;
    private final AmigoKeyguardHostView mHostView;
    /**
     * Set as soon as a move starts, so it is already true while the animation runs and isAtHome is
     * false.
     */
    private boolean mAtTop;
    private boolean mSecureUnlock;
    private PressureTracker mPressureTracker;

    public KeyguardViewHost(Context context) {
        super(context);
        mHostView = new AmigoKeyguardHostView(context);
        addView(mHostView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AmigoKeyguardHostView getAmigoKeyguardHostView() {
        return mHostView;
    }

    /**
     * Showing always snaps the view back home at once, without animation.
     */
    public void showHost(Bundle bundle) {
        setVisibility(VISIBLE);
        resetToHomePosition();
    }

    public void hideHost() {
        setVisibility(GONE);
    }

    /** The host dismissed the keyguard itself: move away without asking it to unlock. */
    public void dismissHost() {
        // Direction -1 is upward. There is no end action, so doUnlock is not called.
        moveToTop(false, -1, null);
    }

    public void dismissWithAnimation(boolean withAnim) {
        unlock(withAnim, -1);
    }

    private void unlock(boolean withAnim, int direction) {
        // Sampled when the unlock starts, so isSecureUnlock reports the state at that moment.
        mSecureUnlock = needsBouncer();
        moveToTop(withAnim, direction, new Runnable() {
            @Override
            public void run() {
                KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
                if (manager != null) {
                    // When the manager is missing, the view still moves away but nothing unlocks.
                    manager.doUnlock();
                }
            }
        });
    }

    private void moveToTop(boolean withAnim, int direction, Runnable end) {
        mAtTop = true;
        // Cancelling first stops an earlier animation from finishing later over this move; a
        // cancelled animation also skips its end action.
        animate().cancel();
        // The height is floored at 1 so that an unmeasured view still leaves home. With a height
        // of 1920 and direction -1 the target is -1920; with a height of 0 it is -1.
        float y = direction * Math.max(getHeight(), 1);
        if (withAnim) {
            animate().translationY(y).setDuration(ANIMATION_MS).withEndAction(end);
        } else {
            setTranslationY(y);
            if (end != null) {
                // Without animation, the end action runs synchronously before this method returns.
                end.run();
            }
        }
    }

    public void resetToHomePosition() {
        mAtTop = false;
        animate().cancel();
        // Snaps back with no animation. The cancel drops any pending unlock end action, so an
        // unlock in progress never reaches doUnlock.
        setTranslationY(0f);
    }

    /** Page 0 is home; any other page unlocks. */
    public void scrollToPage(int page) {
        // Any other page, negative numbers included, starts an animated upward unlock.
        if (page == 0) {
            resetToHomePosition();
        } else {
            dismissWithAnimation(true);
        }
    }

    /** Unlock asked by another app, moving up, or down for Gravity.BOTTOM. */
    public void scrollToPage(boolean unlock, int gravity) {
        if (!unlock) {
            resetToHomePosition();
            return;
        }
        // Gravity.BOTTOM gives +1, so the view slides down; every other gravity slides it up.
        unlock(true, gravity == Gravity.BOTTOM ? 1 : -1);
    }

    public boolean isAtHome() {
        // Needs both the flag cleared and no leftover translation, so it is false from the moment
        // a move starts, before the view has shifted.
        return !mAtTop && getTranslationY() == 0f;
    }

    public boolean isAtTop() {
        return mAtTop;
    }

    public boolean needsBouncer() {
        // isKeyguardSecure is true when a PIN, pattern or password is set or a SIM is locked.
        return ((KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }

    /** Whether the last unlock had to pass the secure bouncer. */
    public boolean isSecureUnlock() {
        return mSecureUnlock;
    }

    public void refreshConfig() {
        requestLayout();
        // Layout is requested first, and then the page manager is told that the configuration
        // changed.
        AmigoKeyguardPageManager.getInstance().onConfigChanged();
    }

    public void setOnViewTouchListener(OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    public void setTouchPressureTracker(PressureTracker tracker) {
        mPressureTracker = tracker;
    }

    public void onScreenTurnedOff() {
        // A hidden host keeps its position; a visible one goes back home at screen-off.
        if (getVisibility() == VISIBLE) {
            resetToHomePosition();
        }
    }

    public void onScreenTurnedOn() {
        AmigoKeyguardPageManager.getInstance().onScreenOn(getContext());
    }
}
