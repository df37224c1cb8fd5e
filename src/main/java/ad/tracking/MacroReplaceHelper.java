/*
 * Fills click-tracking URL templates with one click's values, giving one output URL per non-null
 * input.
 */
package ad.tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the macros of monitor URLs: __CLICK_ID__, __TS__ (ms), __TIME_SECOND__, __UTC_TS__,
 * __CLICK_UP_TS__, __SECONDS__. Unknown macros stay as they are.
 */
public class MacroReplaceHelper {
    /** A new list in the same order; null or empty in gives an empty list. */
    public static List<String> replaceMacros(AdTrackInfo info, String clickId, List<String> urls) {
        List<String> out = new ArrayList<>();
        if (urls == null) {
            return out;
        }
        for (String url : urls) {
            // Null entries are skipped, so the output can be shorter than the input.
            if (url == null) {
                continue;
            }
            // Each macro is replaced wherever it appears. None of the six names contains another,
            // so the order of the replacements does not change the result. A null clickId becomes
            // empty, but info must be non-null once any URL is present.
            out.add(url.replace("__CLICK_ID__", clickId == null ? "" : clickId)
                    .replace("__TS__", info.timestamp)
                    .replace("__TIME_SECOND__", info.timeSecond)
                    .replace("__UTC_TS__", info.utcTs)
                    .replace("__CLICK_UP_TS__", info.clickUpTs)
                    .replace("__SECONDS__", info.seconds));
        }
        return out;
    }
}
