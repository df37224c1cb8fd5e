/*
 * Stand-in for the GroMore v2 SDK's GMUnifiedNativeAd loader. It has no ad network: it hands out
 * the ads stocked for the ad unit id (by the host or a test) and answers "no fill" (20005)
 * otherwise, later, on the main thread.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GMUnifiedNativeAd {
    private static final Map<String, LinkedList<GMNativeAd>> STOCK = new HashMap<>();
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized void stock(String adUnitId, GMNativeAd ad) {
        LinkedList<GMNativeAd> q = STOCK.get(adUnitId);
        if (q == null) {
            STOCK.put(adUnitId, q = new LinkedList<>());
        }
        q.add(ad);
    }

    private static synchronized List<GMNativeAd> take(String adUnitId, int count) {
        List<GMNativeAd> out = new ArrayList<>();
        LinkedList<GMNativeAd> q = STOCK.get(adUnitId);
        while (q != null && !q.isEmpty() && out.size() < count) {
            out.add(q.poll());
        }
        return out;
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only adCount is read from the slot; its image size is ignored here, while the
                // real SDK sends it with the ad request.
                List<GMNativeAd> ads = take(adUnitId, slot.adCount);
                if (ads.isEmpty()) {
                    callback.onAdLoadedFail(new AdError(20005, "no fill"));
                } else {
                    callback.onAdLoaded(ads);
                }
            }
        });
    }
}
