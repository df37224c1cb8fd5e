/*
 * Stand-in for Huawei HMS analytics (com.huawei.hms.analytics.HiAnalytics): getInstance only.
 */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    /**
     * The context is ignored here; HMS uses it.
     */
    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
