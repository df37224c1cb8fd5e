/*
 * All players share one static slot, sCurrent, so that starting one player can stop another.
 * Subclasses fill the slot when they start and decide what back press and release do. Logging
 * stays off until setDebugLog(true) is called.
 */
package com.smart.system.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Base of the video players. At most one player plays at a time; the static calls act on it.
 */
public abstract class SmartAbsVideoView extends FrameLayout {
    static final String TAG = "SmartVideoView";
    private static boolean sDebugLog;
    /**
     * Set by a subclass when it starts playing; releaseAllVideos empties it before releasing that
     * player.
     */
    protected static SmartAbsVideoView sCurrent;

    public SmartAbsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDebugLog(boolean debugLog) {
        sDebugLog = debugLog;
    }

    static void log(String msg) {
        if (sDebugLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Lets the playing video take a back press (to leave full screen); true when it did.
     */
    public static boolean backPress() {
        return sCurrent != null && sCurrent.onBackPress();
    }

    /**
     * Stops and releases the playing video, wherever it is.
     */
    public static void releaseAllVideos() {
        if (sCurrent != null) {
            SmartAbsVideoView current = sCurrent;
            // The slot is emptied before release runs, so a release that checks sCurrent already
            // sees it cleared.
            sCurrent = null;
            current.release();
        }
    }

    protected abstract boolean onBackPress();

    protected abstract void release();
}
