/*
 * Each public method fixes an action name and calls the one private report. report logs the
 * action, always records it in AdCacheManager, and sends a statistics event only when fromId is
 * set. reportVideoPlay is the only method with an extra part; the others pass an empty one.
 */
package com.smart.system.advertisement.report;

import android.content.Context;
import android.text.TextUtils;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLog;
import com.smart.system.advertisement.report.cache.AdCacheManager;
import com.smart.system.statistics.StatisticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Records what happens to an ad of a spot (exposure, show, click, close, video play) in the
 * report store, and as an "ad_<action>" statistics event of the ad's source (fromId) when it has
 * one. Ads built without spot config are not reported.
 */
public class AdActionReporter {
    public static final String EXPOSURE = "exposure";
    public static final String SHOW = "show";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String VIDEO_PLAY = "video_play";

    private static void report(Context context, AdConfigData config, String fromId, String action, String extra) {
        // A null context or config ends the call quietly, so nothing at all is stored.
        if (context == null || config == null) {
            return;
        }
        AdLog.d("AdActionReporter", action + " " + config.getAdId() + " from=" + fromId + extra);
        // The store gets the action and the spot id whether or not a fromId is present.
        AdCacheManager.getInstance(context).record(action, config.getAdId());
        if (!TextUtils.isEmpty(fromId)) {
            Map<String, String> params = new HashMap<>();
            params.put("adId", config.getAdId());
            params.put("partner", config.getPartner());
            params.put("partnerPosId", config.getPartnerPosId());
            params.put("extra", extra);
            // fromId is the statistics event's source. E.g. a click sends the event "ad_click"
            // with adId, partner, partnerPosId and an empty extra.
            StatisticsAgent.onEvent(context, fromId, "ad_" + action, params);
        }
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
        // The leading space keeps the log line readable after fromId. reportVideoPlay(ctx, cfg,
        // "f", 1, 3000) sends extra " net=1 ms=3000" under the event "ad_video_play".
        report(context, config, fromId, VIDEO_PLAY, " net=" + networkType + " ms=" + timeUse);
    }
}
