/*
 * Formats the play counts of feed items as Chinese text.
 */
package com.smart.system.infostream.baiducpu;

import java.util.Locale;

public class FeedParseHelper {

    /**
     * "3200次播放" below ten thousand, "1.5万次播放" from ten thousand on.
     */
    public static String getFormatPlayCounts(int playCount) {
        if (playCount < 10000) {
            return playCount + "次播放";
        }
        // Locale.US keeps the decimal point a dot; e.g. 15000 gives 1.5万次播放 and 123456 gives
        // 12.3万次播放.
        return String.format(Locale.US, "%.1f万次播放", playCount / 10000f);
    }
}
