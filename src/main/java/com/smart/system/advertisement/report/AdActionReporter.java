package com.smart.system.advertisement.report;

import android.content.Context;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLog;
import com.smart.system.advertisement.report.cache.AdCacheManager;

/**
 * Records what happens to an ad of a spot (exposure, show, click, close, video play) in the
 * report store. Ads built without spot config are not reported.
 */
public class AdActionReporter {
    public static final String EXPOSURE = "exposure";
    public static final String SHOW = "show";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String VIDEO_PLAY = "video_play";

    private static void report(Context context, AdConfigData config, String fromId, String action, String extra) {
        if (context == null || config == null) {
            return;
        }
        AdLog.d("AdActionReporter", action + " " + config.getAdId() + " from=" + fromId + extra);
        AdCacheManager.getInstance(context).record(action, config.getAdId());
    }

    public static void reportExposure(Context context, AdConfigData config, String fromId) {
        report(context, config, fromId, EXPOSURE, "");
    }

    public static void reportShow(Context context, AdConfigData config, String fromId) {
        report(context, config, fromId, SHOW, "");
    }

    public static void reportClick(Context context, AdConfigData config, String fromId) {
        report(context, config, fromId, CLICK, "");
    }

    public static void reportClose(Context context, AdConfigData config, String fromId) {
        report(context, config, fromId, CLOSE, "");
    }

    /**
     * networkType: 1 Wi-Fi, 2 mobile; timeUse: milliseconds played in this segment.
     */
    public static void reportVideoPlay(Context context, AdConfigData config, String fromId, int networkType, long timeUse) {
        report(context, config, fromId, VIDEO_PLAY, " net=" + networkType + " ms=" + timeUse);
    }
}
