/*
 * Wraps one hot-content item of the content SDK for the host. The getters pass straight through to
 * the item. bindView() registers the host's views with the SDK, whose exposure and click callbacks
 * then report to the aggregation manager and to the stats agent.
 */
package com.smart.system.infostream.aggregation;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUAggregation;
import com.smart.system.infostream.ISmartInfoAggregation;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.stats.DataMap;
import com.smart.system.infostream.stats.StatsAgent;

import java.util.List;

/**
 * The host's handle on one hot-content item; its exposure is recorded so that it is not handed
 * out again.
 */
public class SmartInfoAggregationImpl implements ISmartInfoAggregation {
    private static final String TAG = "SmartInfoAggregation";
    private final Context mContext;
    private final BdAggregation mBdAggregation;
    private final String mScene;

    public SmartInfoAggregationImpl(Context context, BdAggregation bdAggregation, String scene) {
        // Keeps only the application context, so the handle does not hold on to the screen it was
        // made from.
        mContext = context.getApplicationContext();
        mBdAggregation = bdAggregation;
        mScene = scene;
    }

    @Override
    public String getContentId() {
        return mBdAggregation.getContentId();
    }

    @Override
    public String getTitle() {
        return mBdAggregation.getTitle();
    }

    @Override
    public List<String> getImages() {
        return mBdAggregation.getImagesList();
    }

    @Override
    public void bindView(View view, List<View> clickViews) {
        mBdAggregation.registerViewForInteraction(view, clickViews, new IBasicCPUAggregation.ICpuHotNativeStatus() {
            @Override
            public void onAdExposed() {
                DebugLogUtil.d(TAG, "onAdExposed " + mBdAggregation);
                // Only exposure is reported to the manager, and before the stats event; clicks go
                // to stats alone.
                AggregationManager.getInstance().handleExpAggregation(mBdAggregation);
                event("exp");
            }

            @Override
            public void onAdClick() {
                event("click");
            }
        });
    }

    private void event(String action) {
        // Nothing is sent when stats are not supported; each event carries the scene given at
        // construction, the action and the content id.
        if (StatsAgent.support()) {
            StatsAgent.onEvent(mContext, "smart_info_aggregation", DataMap.get()
                    .append("scene", mScene).append("action", action).append("id", getContentId()));
        }
    }
}
