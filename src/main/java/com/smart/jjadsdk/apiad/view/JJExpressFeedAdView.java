/*
 * Holds one static conversion from milliseconds to seconds and no instance state.
 */
package com.smart.jjadsdk.apiad.view;

/**
 * The jjad express feed ad's time helper, as the click handler uses it for its tracking macros.
 */
public class JJExpressFeedAdView {
    /**
     * Whole seconds of a millisecond time: 1700000000999 gives 1700000000.
     */
    public static long toSeconds(long millis) {
        // Integer division truncates toward zero, so -1500 gives -1.
        return millis / 1000;
    }
}
