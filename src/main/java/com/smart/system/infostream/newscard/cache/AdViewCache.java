/*
 * getAdView first looks up the view map. Otherwise it queues the slot's entry and posts a delayed
 * JJAdManager load on the main looper. The load callback gives the view to the slot, and caches it
 * only when the slot still waits and accepts it. Keys join the activity name, channel id, ad place
 * id and the item's identity hash, so each combination owns its own view. removeWaitingAdViewQueue
 * withdraws a slot, releaseViewCache drops one item's views, and releaseAllAdView destroys
 * everything and cancels the posted loads.
 */
package com.smart.system.infostream.newscard.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.log.AdLog;
import com.smart.system.infostream.stats.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad views of the feed slots, one per feed item of a channel's ad place in an activity, so a slot
 * rebound to the same item shows the same view again. A slot without one waits in a queue while
 * JJAdManager loads one (after the request delay); a view is kept only once a slot took it.
 */
public class AdViewCache {
    private static final String TAG = "AdViewCache";
    private static final AdViewCache sInstance = new AdViewCache();

    /**
     * Owns the cached views; a view is destroyed when it is replaced or released.
     */
    private final Map<String, AdBaseView> mViews = new HashMap<>();
    /**
     * Slots that asked and have no view yet. Membership is tested with contains and remove, so an
     * entry found here still wants a view.
     */
    private final List<WaitingAdCallBackEntry> mWaiting = new ArrayList<>();
    /**
     * Delayed loads are started on the main thread through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mRequestAdDelay;

    public static AdViewCache getInstance() {
        return sInstance;
    }

    /** Names the activity (instance) a context belongs to. */
    public static String getActivityCtxName(Context context) {
        // Class name plus the identity hash in hex. For example, a hash of 255 gives the class
        // name followed by @ff. Two instances of one activity class therefore get different names.
        return context.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(context));
    }

    private static String key(String activityCtxName, String channelId, String adPlaceId, Object item) {
        // identityHashCode ties the key to the item object itself, so an equal but distinct copy
        // of an item gets a different key.
        return activityCtxName + "/" + channelId + "/" + adPlaceId + "/" + System.identityHashCode(item);
    }

    public void setRequestAdDelay(long requestAdDelay) {
        mRequestAdDelay = requestAdDelay;
    }

    /**
     * Gives the slot the item's cached view at once, or queues it and loads the ad place's ad.
     */
    public void getAdView(final Context context, final String positionId, final String channelId, final String adPlaceId,
                          Object item, final boolean darkMode, final AdPosition adPosition,
                          final WaitingAdCallBackEntry entry) {
        // The activity part comes from entry.activityCtxName, not from the context argument.
        final String key = key(entry.activityCtxName, channelId, adPlaceId, item);
        AdBaseView cached = mViews.get(key);
        if (cached != null) {
            entry.onLoadSuccess(cached);
            return;
        }
        // A slot asking again while it waits is queued once, but each call still posts its own
        // delayed load.
        if (!mWaiting.contains(entry)) {
            mWaiting.add(entry);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the load when the slot left the queue during the delay, for example
                // through removeWaitingAdViewQueue or releaseAllAdView.
                if (!mWaiting.contains(entry)) {
                    return;
                }
                // The ad's events go under the info stream's statistics source, which uploads them.
                JJAdManager.getInstance().loadFeedAd(context, adPlaceId, StatsAgent.FROM_ID, adPosition, darkMode,
                        new JJAdManager.FeedAdListener() {
                            @Override
                            public void onAdLoaded(AdBaseView adView) {
                                // Both must be true. remove succeeds only for a slot still
                                // waiting, and onLoadSuccess is false once the slot shows another
                                // item. Otherwise the view is destroyed and never cached. When two
                                // loads finish for one entry, the second remove fails and its view
                                // is destroyed.
                                if (mWaiting.remove(entry) && entry.onLoadSuccess(adView)) {
                                    // An older view under the same key is destroyed, unless it is
                                    // the very same object.
                                    AdBaseView old = mViews.put(key, adView);
                                    if (old != null && old != adView) {
                                        old.onDestroy();
                                    }
                                } else {
                                    adView.onDestroy();
                                }
                            }

                            @Override
                            public void onAdError(int code, String msg) {
                                AdLog.d(TAG, "no ad for " + adPlaceId + ": " + code + " " + msg);
                                // The slot leaves the queue and gets nothing; a later getAdView
                                // for it tries again.
                                mWaiting.remove(entry);
                            }

                            @Override
                            public void onAdClick() {
                                AdLog.d(TAG, "onAdClick " + adPlaceId);
                            }

                            @Override
                            public void onAdShow() {
                                AdLog.d(TAG, "onAdShow " + adPlaceId);
                            }
                        });
            }
        }, mRequestAdDelay);
    }

    /** The slot no longer waits (null is ignored). */
    public void removeWaitingAdViewQueue(WaitingAdCallBackEntry entry) {
        mWaiting.remove(entry);
    }

    /** Drops and destroys the item's view in every activity. */
    public void releaseViewCache(String channelId, String adPlaceId, Object item) {
        String suffix = "/" + channelId + "/" + adPlaceId + "/" + System.identityHashCode(item);
        // Iterates over a copy of the keys because entries are removed inside the loop.
        for (String key : new ArrayList<>(mViews.keySet())) {
            // The suffix leaves out the activity name, so only channel, place and item identity
            // decide the match.
            if (key.endsWith(suffix)) {
                mViews.remove(key).onDestroy();
            }
        }
    }

    public void releaseAllAdView() {
        for (AdBaseView view : mViews.values()) {
            view.onDestroy();
        }
        mViews.clear();
        mWaiting.clear();
        // The null token removes every pending delayed load, so no load starts after the release.
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Logs the view tree under view, one line per view, indented by depth. */
    public static void printAllChildViews(String tag, View view, String indent) {
        AdLog.d(TAG, tag + " " + indent + " " + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds one dash; for example, a grandchild logs with two dashes.
                printAllChildViews(tag, group.getChildAt(i), indent + "-");
            }
        }
    }
}
