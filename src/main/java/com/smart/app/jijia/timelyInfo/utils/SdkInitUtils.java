/*
 * Runs the one-time init and lets callers queue work that needs its result. runAfterInit queues
 * the callback while init is pending, or runs it at once when init is done. init marks itself
 * done, then copies and empties the queue under the class lock, and afterwards runs the queued
 * callbacks with the OAID.
 */
package com.smart.app.jijia.timelyInfo.utils;

import android.support.annotation.Nullable;

import com.smart.system.infostream.newscard.FnRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK pre-init that the application starts, and the device's OAID that it provides. No OAID
 * provider is part of this build, so the OAID is empty once init has run.
 */
public class SdkInitUtils {
    private static boolean initDone;
    @Nullable
    private static String oaid;
    private static final List<FnRunnable<String>> waiting = new ArrayList<>();

    public static void init() {
        List<FnRunnable<String>> ready;
        // The lock changes initDone and the queue together, so each callback is either queued and
        // later run by init, or run directly: never lost and never run twice.
        synchronized (SdkInitUtils.class) {
            if (initDone) {
                return;
            }
            initDone = true;
            oaid = "";
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        // The callbacks run outside the lock, on init's thread, so slow callbacks do not hold up
        // other threads calling runAfterInit. A call made during this loop runs at once and may
        // run before the queued ones.
        for (FnRunnable<String> fn : ready) {
            fn.setArg(oaid).run();
        }
    }

    @Nullable
    public static String getOaid() {
        return oaid;
    }

    /** Gives the OAID to fn once init has run (at once if it has). */
    public static void requestOaid(FnRunnable<String> fn) {
        runAfterInit(fn);
    }

    public static void runAfterInit(FnRunnable<String> fn) {
        synchronized (SdkInitUtils.class) {
            if (!initDone) {
                waiting.add(fn);
                return;
            }
        }
        // Runs on the caller's thread once init is done.
        fn.setArg(oaid).run();
    }
}
