/*
 * Opens settings from MainActivity, picks a font size and follows the restart chain that change
 * sets off. The chain is a RestartService intent carrying the pid, the service killing that pid
 * and starting RestartActivity, and that activity in turn starting MainActivity. Robolectric only
 * records each start, so every service and activity is built by hand from the captured intent. The
 * test then turns off the personalized recommendation switch and checks both the pref and
 * SmartInfoStream.
 */
package com.smart.app.jijia.timelyInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.smart.app.jijia.timelyInfo.activity.MainActivity;
import com.smart.app.jijia.timelyInfo.activity.RestartActivity;
import com.smart.app.jijia.timelyInfo.activity.SettingActivity;
import com.smart.app.jijia.xin.beautifulDance.R;
import com.smart.system.infostream.SmartInfoStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;

import stubserver.ContentServer;

/** Settings open from the main screen; a font size restarts the app; the recommendation switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void fontSizeRestartsAppAndSwitchIsKept() throws Exception {
        ContentServer.start();
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startSettingActivity(null);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent is resolved through the package manager and its class is compared, so an
        // implicit intent would also pass.
        assertEquals(SettingActivity.class.getName(), main.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        ((RadioGroup) s.findViewById(R.id.fontSizeGroup)).check(3);
        assertEquals(1.15f, FontScaleUtil.getFontScale(s), 0.001f);
        Intent service = shadowOf(s).getNextStartedService();
        int pid = service.getIntExtra("pid", -1);
        // Starts the service with flags 0 and startId 1. It must kill the pid passed in the intent
        // and then start RestartActivity.
        RestartService rs = Robolectric.buildService(RestartService.class, service).create().startCommand(0, 1).get();
        assertTrue(ShadowProcess.wasKilled(pid));
        Intent restart = shadowOf(rs).getNextStartedActivity();
        assertEquals(RestartActivity.class.getName(), restart.getComponent().getClassName());
        Robolectric.buildActivity(RestartActivity.class, restart).setup();
        Intent back = shadowOf(rs).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        CompoundButton personal = s.findViewById(R.id.personalizedSwitch);
        // The switch starts checked, so turning it off must write false to both the pref and the
        // info stream.
        assertTrue(personal.isChecked());
        personal.setChecked(false);
        assertFalse(PrefsUtil.getBoolean("personalized_recommendation", true));
        assertFalse(SmartInfoStream.getPersonalRecommend());
    }
}
