/*
 * Maps the host's font size level onto the content SDK's four landing-page font sizes.
 */
package com.smart.system.infostream.baiducpu;

public class CpuUtils {
    /** The SDK's landing page font sizes. */
    public static final int LP_FONT_SMALL = 0;
    public static final int LP_FONT_REGULAR = 1;
    public static final int LP_FONT_LARGE = 2;
    public static final int LP_FONT_EXTRA_LARGE = 3;

    /**
     * The landing page font size for the host's font size level (0 small ... 3 and up largest).
     */
    public static int toCpuLpFontSize(int fontSizeLevel) {
        // Clamps the level to 0..3; e.g. -1 and 0 give small, 2 gives large, and 5 gives extra
        // large.
        if (fontSizeLevel <= 0) {
            return LP_FONT_SMALL;
        }
        return Math.min(fontSizeLevel, LP_FONT_EXTRA_LARGE);
    }
}
