/*
 * Checks EventReporter's fan-out by matching log lines that each analytics class writes under its
 * own tag (MobclickAgent, TCAgent, HiAnalytics). It also checks the active-condition event of
 * CustomActiveReporter. HiAnalyticsHelper's static huaweiChannel decides whether the HiAnalytics
 * path is taken. The test sets it to true partway through, and tearDown puts it back to null for
 * later tests.
 */
package com.smart.app.jijia.timelyInfo;

import static com.smart.app.jijia.timelyInfo.AppTests.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smart.app.jijia.timelyInfo.analysis.CustomActiveReporter;
import com.smart.app.jijia.timelyInfo.analysis.DataMap;
import com.smart.app.jijia.timelyInfo.analysis.EventReporter;
import com.smart.app.jijia.timelyInfo.analysis.HiAnalyticsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events reach Umeng, TalkingData and (huawei channel) Huawei; the active-condition report. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @After
    public void tearDown() throws Exception {
        AppTests.setStatic(HiAnalyticsHelper.class, "huaweiChannel", null);
    }

    @Test
    public void eventGoesToEveryAnalytics() throws Exception {
        EventReporter.onEvent(RuntimeEnvironment.getApplication(), "ev_oppo", DataMap.create().putString("k", "v"));
        assertTrue(logged("MobclickAgent", "ev_oppo", "k=v") && logged("TCAgent", "ev_oppo", "k=v"));
        // With huaweiChannel unset, the event must not reach HiAnalytics.
        assertFalse(logged("HiAnalytics", "ev_oppo"));

        AppTests.setStatic(HiAnalyticsHelper.class, "huaweiChannel", true);
        EventReporter.onEvent(RuntimeEnvironment.getApplication(), "ev_hw", DataMap.create().putString("k", "v"));
        // Covers both overloads: a DataMap of key=value pairs and a plain label string.
        EventReporter.onEvent(RuntimeEnvironment.getApplication(), "ev_hw_label", "lbl");
        assertTrue(logged("HiAnalytics", "onEvent ev_hw", "k=v") && logged("HiAnalytics", "ev_hw_label", "lbl"));
    }

    @Test
    public void activeConditionReported() {
        // The two arguments must appear in the event as detailCount=2 and detailTime=30000.
        CustomActiveReporter.reportActiveCondition(2, 30000);
        assertTrue(logged("MobclickAgent", "meet_custom_active_cond", "detailCount=2", "detailTime=30000"));
    }
}
