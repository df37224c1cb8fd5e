/*
 * Static state decides whether an instance exists: setSupported either creates a fresh instance or
 * clears it, so each call resets the started and paused flags. The instance flags combine in
 * isInEffect, and refresh and resume both just clear the pause.
 */
package com.pritevik.navi.keyguard.pressure;

import android.os.Message;

/**
 * Force-touch (pressure) tracking on the keyguard, present only on devices that support it
 * (getInstance is null elsewhere). It is in effect while started and not paused by a scroll.
 */
public final class PressureTracker {
    private static PressureTracker sInstance;
    private static boolean sSupported;
    private boolean mStarted;
    private boolean mPaused;

    private PressureTracker() {
    }

    static synchronized void setSupported(boolean supported) {
        sSupported = supported;
        sInstance = supported ? new PressureTracker() : null;
    }

    public static synchronized PressureTracker getInstance() {
        return sInstance;
    }

    /** Answers on the message's handler: obj is 1 when supported, 0 when not. */
    public static void checkSupport(Message msg) {
        // obj is a boxed Integer, and sendToTarget needs a message obtained from a Handler,
        // because it sends to the message's target.
        msg.obj = sSupported ? 1 : 0;
        msg.sendToTarget();
    }

    public synchronized void start() {
        mStarted = true;
    }

    /** Clears a pause left from before the keyguard was shown. */
    public synchronized void refresh() {
        mPaused = false;
    }

    public synchronized void pause() {
        mPaused = true;
    }

    public synchronized void resume() {
        mPaused = false;
    }

    public synchronized boolean isInEffect() {
        return mStarted && !mPaused;
    }
}
