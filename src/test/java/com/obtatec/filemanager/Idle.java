/*
 * Lets tests wait for work on real background threads by alternating short sleeps with runs of the
 * Robolectric main looper, so that results those threads post to the main thread get delivered.
 */
package com.obtatec.filemanager;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the main looper in step with the app's background work. */
public class Idle {
    /** Idles the main looper while background work (query threads, timers) finishes. */
    public static void settle(long millis) throws InterruptedException {
        // Each 50 ms slice idles and then sleeps; the final idle delivers whatever was posted
        // during the last sleep.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, at most 15 s. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of settle(50) give the 15 s cap. A timeout simply returns and leaves
        // the failure to the caller's assertions.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle(50);
        }
    }
}
