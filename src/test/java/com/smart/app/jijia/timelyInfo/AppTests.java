/*
 * Shared helpers for the app's tests: log matching over Robolectric's ShadowLog, polling waits
 * that drain the main looper between checks, and reflective writes to static fields.
 */
package com.smart.app.jijia.timelyInfo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small helpers of the app's tests. */
final class AppTests {
    /**
     * No instances: every helper is static.
     */
    private AppTests() {
    }

    /** Whether a log line of tag contains all the parts (the SDK stand-ins log what they get). */
    static boolean logged(String tag, String... parts) {
        return count(tag, parts) > 0;
    }

    /**
     * Counts the tag's log lines whose message contains every part, in any order. With no parts,
     * every line of the tag counts.
     */
    static long count(String tag, String... parts) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> {
            for (String p : parts) {
                if (!l.msg.contains(p)) {
                    return false;
                }
            }
            return true;
        }).count();
    }

    /** Runs the main looper until cond holds (work on other threads posts back to it), 20 s at most. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // Up to 1000 polls with a 20 ms sleep between them, about 20 s in all. The idle runs
        // before each check, so results that worker threads posted are applied first.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Fails rather than returning, so a test never goes on past an unmet wait.
        fail("condition not reached");
    }

    /** As await, but the clock moves 100 ms each time, so a paused choreographer's frames come. */
    static void awaitFrames(BooleanSupplier cond) throws InterruptedException {
        await(() -> {
            // Each poll advances the looper clock by 100 ms, so delayed work and frames come due
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    /**
     * Works for static fields only, because the receiver is null. A boxed value such as 0 is
     * unboxed into a primitive field.
     */
    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
