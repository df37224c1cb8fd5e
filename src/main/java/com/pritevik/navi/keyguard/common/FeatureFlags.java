/*
 * A plain static field that any code may change at run time; it starts off.
 */
package com.pritevik.navi.keyguard.common;

/** Features switched on or off for this build. */
public final class FeatureFlags {
    /** The missed calls and messages line on the keyguard. */
    public static boolean unreadLoaderEnabled = false;

    private FeatureFlags() {
    }
}
