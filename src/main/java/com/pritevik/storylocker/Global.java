/*
 * Holds one static context; getContext returns null until init runs, and callers such as ThemeUtil
 * check for that.
 */
package com.pritevik.storylocker;

import android.content.Context;

/** The keyguard's process-wide context, set first when the keyguard starts. */
public final class Global {
    private static Context sContext;

    private Global() {
    }

    public static void init(Context ctx) {
        sContext = ctx;
    }

    public static Context getContext() {
        return sContext;
    }
}
