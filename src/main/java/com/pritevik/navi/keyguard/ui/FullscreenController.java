/*
 * The flag is volatile and static, so a value written by dismiss is seen at once by isFullscreen
 * on any thread.
 */
package com.pritevik.navi.keyguard.ui;

/** Whether a page of the keyguard covers the whole screen; dismiss ends it. */
public final class FullscreenController {
    private static volatile boolean sFullscreen;

    private FullscreenController() {
    }

    public static boolean isFullscreen() {
        return sFullscreen;
    }

    public static void dismiss() {
        sFullscreen = false;
    }
}
