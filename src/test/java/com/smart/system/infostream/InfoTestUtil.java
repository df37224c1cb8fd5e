/*
 * Polls a condition up to 500 times, idling the main looper before each check and sleeping 10 ms
 * after each miss, so it allows at least about five seconds before throwing AssertionError.
 */
package com.smart.system.infostream;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds (background work posts its results there). */
public final class InfoTestUtil {
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
