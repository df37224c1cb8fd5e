/*
 * Stand-in for Huawei HMS analytics (com.huawei.hms.analytics.HiAnalyticsTools): enableLog only.
 */
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    /**
     * Does nothing here; HMS turns on its debug log.
     */
    public static void enableLog() {
    }
}
