/*
 * Stand-in for Huawei HMS analytics (com.huawei.hms.analytics.HiAnalyticsInstance): events and
 * user profiles go to the log (tag "HiAnalytics") instead of Huawei's servers.
 */
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {
    public void setUserProfile(String key, String value) {
        Log.d("HiAnalytics", "setUserProfile " + key + "=" + value);
    }

    public void onEvent(String eventId, Bundle bundle) {
        Log.d("HiAnalytics", "onEvent " + eventId + " " + bundle);
    }
}
