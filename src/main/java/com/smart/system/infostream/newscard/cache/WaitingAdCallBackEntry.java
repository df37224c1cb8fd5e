/*
 * Base for a slot's pending ad request. The four fields are fixed at construction, and AdViewCache
 * reads activityCtxName to build the cache key. A subclass implements onLoadSuccess to place the
 * view and to say whether it kept it.
 */
package com.smart.system.infostream.newscard.cache;

import com.smart.system.advertisement.AdBaseView;

/**
 * A feed slot waiting for its ad view: the channel, the ad place, the feed item it is bound to
 * and the activity it shows in.
 */
public abstract class WaitingAdCallBackEntry {
    final String channelId;
    final String adPlaceId;
    final Object item;
    /**
     * Compared as a string; getActivityCtxName builds it from the activity's class and identity.
     */
    final String activityCtxName;

    public WaitingAdCallBackEntry(String channelId, String adPlaceId, Object item, String activityCtxName) {
        this.channelId = channelId;
        this.adPlaceId = adPlaceId;
        this.item = item;
        this.activityCtxName = activityCtxName;
    }

    /**
     * @return true when the slot took the view, false when it is bound to another item by now
     */
    public abstract boolean onLoadSuccess(AdBaseView adBaseView);
}
