/*
 * Stand-in for the GDT (Tencent ads) SDK's NativeExpressAD loader: hands out the template ads
 * stocked for the placement id (NativeUnifiedAD.stock) or answers "no ad" (5004).
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * The size is ignored here; the SDK lays the template ad out to it.
     */
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        NativeUnifiedAD.post(new Runnable() {
            @Override
            public void run() {
                List<NativeExpressADView> ads = NativeUnifiedAD.take(posId, count, NativeExpressADView.class);
                if (ads.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                for (NativeExpressADView v : ads) {
                    v.setListener(listener);
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
