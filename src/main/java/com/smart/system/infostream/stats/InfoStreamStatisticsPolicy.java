/*
 * Builds the info stream's event parameter maps and hands each one to StatsAgent. Feed events go
 * through onEvent, which always uses the application context from SmartInfoStream, so they are
 * dropped quietly while that context is null. The card events use the caller's context instead.
 * The news helper supplies the shared pid, chId, id and title keys, and card supplies the keys
 * shared by card exposure and card click, so both card events report the same fields.
 */
package com.smart.system.infostream.stats;

import android.content.Context;

import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;

/**
 * The info stream's statistics events.
 */
public class InfoStreamStatisticsPolicy {

    /**
     * StatsAgent.onEvent skips the event when the context is null, so nothing is recorded before
     * the app context is set.
     */
    private static void onEvent(String eventId, DataMap map) {
        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), eventId, map);
    }

    /**
     * Reads the position id and channel id from the channel, and the custom id and title from the
     * bean; a null channel or bean throws here.
     */
    private static DataMap news(MultiChannel channel, InfoStreamNewsBean bean) {
        return DataMap.get().append("pid", channel.getPositionId()).append("chId", channel.getId())
                .append("id", bean.getCustomId()).append("title", bean.getTitle());
    }

    public static void start_favorite(String posId) {
        onEvent("smart_info_start_favorite", DataMap.get().append("pid", posId));
    }

    public static void favorite(InfoStreamNewsBean bean, String posId, boolean status) {
        // status true is stored as the text "1" and false as "0".
        onEvent("smart_info_favorite", DataMap.get().append("pid", posId)
                .append("id", bean.getCustomId()).append("status", status ? 1 : 0));
    }

    /**
     * @param from 1 the feed, 2 the favourites list
     */
    public static void info_click(MultiChannel channel, InfoStreamNewsBean bean, int from) {
        onEvent("smart_info_click", news(channel, bean).append("from", from));
    }

    public static void info_exp(MultiChannel channel, InfoStreamNewsBean bean, int from, boolean firstTime) {
        // first is appended as a boolean, so it is stored as "true" or "false", unlike the 1 or 0
        // status of the favourite event.
        onEvent("smart_info_exp", news(channel, bean).append("from", from).append("first", firstTime));
    }

    /**
     * @param scene how the page was reached: enter, tab, drag or select
     */
    public static void page_show(MultiChannel channel, String scene) {
        onEvent("smart_info_page_show", DataMap.get().append("pid", channel.getPositionId())
                .append("chId", channel.getId()).append("scene", scene));
    }

    /**
     * A card (type 3: an ad slot) was exposed; frontResume: its page was shown and current.
     */
    public static void infosCardItemExposureStatistics(Context context, MultiChannel channel, String version, String posId,
                                                       String channelId, int accessCp, String cpKey, String newsId, int type,
                                                       String adPlaceId, String display, boolean frontResume, String useScene) {
        // Only exposure adds front to the card keys; the click event carries the card keys alone.
        StatsAgent.onEvent(context, "smart_info_card_exp", card(version, posId, channelId, accessCp, cpKey, newsId, type,
                adPlaceId, display, useScene).append("front", frontResume));
    }

    public static void infosCardItemClickStatistics(Context context, MultiChannel channel, String version, String posId,
                                                    String channelId, int accessCp, String cpKey, String newsId, int type,
                                                    String adPlaceId, String display, String useScene) {
        StatsAgent.onEvent(context, "smart_info_card_click", card(version, posId, channelId, accessCp, cpKey, newsId, type,
                adPlaceId, display, useScene));
    }

    private static DataMap card(String version, String posId, String channelId, int accessCp, String cpKey, String newsId,
                                int type, String adPlaceId, String display, String useScene) {
        // Int arguments such as accessCp and type become their decimal text, and a null string
        // argument becomes the text "null" through DataMap.append.
        return DataMap.get().append("ver", version).append("pid", posId).append("chId", channelId)
                .append("accessCp", accessCp).append("cpKey", cpKey).append("id", newsId).append("type", type)
                .append("adId", adPlaceId).append("display", display).append("scene", useScene);
    }

    public static void page_drag(MultiChannel channel, int direction, long dragMillis) {
        // dur is the drag time in ms as passed in, and direction is sent as its int value.
        onEvent("smart_info_page_drag", DataMap.get().append("pid", channel.getPositionId())
                .append("chId", channel.getId()).append("direction", direction).append("dur", dragMillis));
    }
}
