/*
 * Fans each event out to three analytics backends through one of three overloads: name only, name
 * with a label, or name with string parameters. The Huawei helper always receives a DataMap, so
 * the label overload wraps the label and the map overload copies the parameters.
 */
package com.smart.app.jijia.timelyInfo.analysis;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Sends every event to Umeng first, then TalkingData, then Huawei (HiAnalyticsHelper). An
 * exception from one call means the later ones are never made.
 */
public class EventReporter {
    public static void onEvent(Context context, String eventName) {
        UmengEvents.onEvent(context, eventName);
        TCAgentEvents.onEvent(context, eventName);
        HiAnalyticsHelper.onEvent(eventName, DataMap.create());
    }

    public static void onEvent(Context context, String eventName, String label) {
        UmengEvents.onEvent(context, eventName, label);
        TCAgentEvents.onEvent(context, eventName, label);
        // The Huawei call takes no label argument, so the label becomes a parameter named "label".
        HiAnalyticsHelper.onEvent(eventName, DataMap.create().putString("label", label));
    }

    public static void onEvent(Context context, String eventName, Map<String, String> data) {
        UmengEvents.onEvent(context, eventName, data);
        TCAgentEvents.onEvent(context, eventName, data);
        // The data is copied because HiAnalyticsHelper takes a DataMap rather than any Map; the
        // caller's map is left unchanged.
        DataMap extData = DataMap.create();
        extData.putAll(data);
        HiAnalyticsHelper.onEvent(eventName, extData);
    }

    private static class UmengEvents {
        public static void onEvent(Context context, String eventName) {
            MobclickAgent.onEvent(context, eventName);
        }

        public static void onEvent(Context context, String eventName, String label) {
            MobclickAgent.onEvent(context, eventName, label);
        }

        public static void onEvent(Context context, String eventName, Map<String, String> data) {
            MobclickAgent.onEvent(context, eventName, data);
        }
    }

    private static class TCAgentEvents {
        public static void onEvent(Context context, String eventName) {
            TCAgent.onEvent(context, eventName);
        }

        public static void onEvent(Context context, String eventName, String label) {
            TCAgent.onEvent(context, eventName, label);

        }

        public static void onEvent(Context context, String eventName, Map data) {
            // TalkingData's parameter overload also takes a label; an empty string is passed so
            // that only the map is sent.
            TCAgent.onEvent(context, eventName, "", data);
        }
    }
}
