/*
 * Sends a single analytics event saying the custom activation condition was met, with the
 * detail-page count and time thresholds and the app channel.
 */
package com.smart.app.jijia.timelyInfo.analysis;

import com.smart.app.jijia.timelyInfo.MyApplication;

/**
 * 报告达到自定义激活条件
 */
public class CustomActiveReporter {
    /**
     * 上报达到自定义激活条件
     */
    public static void reportActiveCondition(int detailCount, int detailTime) {
        // Goes through EventReporter, so this event reaches the same backends as every other
        // event.
        EventReporter.onEvent(MyApplication.getInstance(), "meet_custom_active_cond",
                DataMap.create()
                        .putInt("detailCount", detailCount)
                        .putInt("detailTime", detailTime)
                        .putString("appChannel", MyApplication.getChannel())
                );
    }
}
