/*
 * Forwards analytics events to the Huawei HMS analytics SDK, but only when the app channel is
 * "huawei" and the SDK class exists at runtime. Each of the two checks runs once and is cached in
 * a static field. init and onEvent share the same gate, and the SDK instance is created lazily on
 * first use.
 */
package com.smart.app.jijia.timelyInfo.analysis;

import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.app.jijia.timelyInfo.utils.CommonUtils2;

import java.util.Map;

public class HiAnalyticsHelper {
    private static HiAnalyticsInstance instance;

    /**
     * Synchronized so that concurrent first calls create just one SDK instance, which is built
     * from the application context.
     */
    private synchronized static HiAnalyticsInstance getInstance() {
        if (instance == null) {
            instance = HiAnalytics.getInstance(MyApplication.getInstance());
        }
        return instance;
    }

    public static void init() {
        // Turns on SDK logging and sets a user profile entry, only when both gates pass.
        if (isHuaweiChannel() && isHmsAvailable()) {
            //打开调试日志
            HiAnalyticsTools.enableLog();
            //参数:key（用户属性名称）,value（用户属性值）
            getInstance().setUserProfile("userKey", "value");
        }
    }

    private static Boolean huaweiChannel;
    private static boolean isHuaweiChannel() {
        if(huaweiChannel == null) {
            huaweiChannel = "huawei".equals(MyApplication.getChannel());
        }

        return huaweiChannel;
    }

    // 是否存在华为HMS分析相关能力
    private static Boolean hmsAvailable;

    private static boolean isHmsAvailable() {
        if (hmsAvailable == null) {
            final String clsName = "com.huawei.hms.analytics.HiAnalytics";
            // The check is by class name, so the app still runs where the HMS analytics classes
            // are not bundled.
            hmsAvailable = CommonUtils2.isClassExists(clsName);
        }

        return hmsAvailable;
    }

    public static void onEvent(String eventName, DataMap extData) {
        if(isHuaweiChannel() && isHmsAvailable()) {
            Bundle bundle = new Bundle();
            // Each value is put as a string, since DataMap holds only strings.
            for(Map.Entry<String, String> entry : extData.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            // 华为sdk
            getInstance().onEvent(eventName, bundle);
        }
    }
}
