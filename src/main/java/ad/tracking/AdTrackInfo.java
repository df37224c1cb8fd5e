/*
 * Six macro values, set through the setters and read directly by MacroReplaceHelper in the same
 * package.
 */
package ad.tracking;

/**
 * The values a monitor URL's macros are replaced with (see MacroReplaceHelper).
 */
public class AdTrackInfo {
    /**
     * Empty by default, so an unset macro is replaced with nothing rather than String.replace
     * failing on a null value.
     */
    String utcTs = "", clickUpTs = "", seconds = "", timeSecond = "", timestamp = "", clickId = "";

    public void setUtcTs(String v) { utcTs = v; }
    public void setClickUpTs(String v) { clickUpTs = v; }
    public void setSeconds(String v) { seconds = v; }
    public void setTimeSecond(String v) { timeSecond = v; }
    public void setTimestamp(String v) { timestamp = v; }
    public void setClickId(String v) { clickId = v; }
}
