/*
 * Stand-in for the GDT (Tencent ads) SDK's NativeUnifiedAD loader. It has no ad network: it hands
 * out the ads stocked for the placement id (by the host or a test) and answers "no ad" (5004)
 * when none is stocked. Results arrive on the main thread, later, like the SDK's.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {
    private static final Map<String, LinkedList<Object>> STOCK = new HashMap<>();
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Puts an ad (NativeUnifiedADData or NativeExpressADView) in stock for a placement id. */
    public static synchronized void stock(String posId, Object ad) {
        LinkedList<Object> q = STOCK.get(posId);
        if (q == null) {
            STOCK.put(posId, q = new LinkedList<>());
        }
        q.add(ad);
    }

    /**
     * Items are taken from the head only while they match the type, so any other kind stocked
     * first makes the load find nothing; the SDK keeps no queue shared between loaders.
     */
    static synchronized <T> List<T> take(String posId, int count, Class<T> type) {
        List<T> out = new ArrayList<>();
        LinkedList<Object> q = STOCK.get(posId);
        while (q != null && !q.isEmpty() && out.size() < count && type.isInstance(q.peek())) {
            out.add(type.cast(q.poll()));
        }
        return out;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadData(final int count) {
        post(new Runnable() {
            @Override
            public void run() {
                List<NativeUnifiedADData> ads = take(posId, count, NativeUnifiedADData.class);
                if (ads.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }
}
