/*
 * Exercises the SecretManager singleton of the private space in one pass: its mode flags, the
 * guide that is shown once, and probes for ROM features that this build lacks. It also checks the
 * second SecretManager in the com.quatalio package, and the exit status CommandOperations returns
 * for a shell command.
 */
package com.obtatec.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obtatec.filemanager.privatespace.crypt.CryptUtil;
import com.obtatec.filemanager.utils.CommandOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecretManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void stateGuideAndRomProbes() {
        SecretManager sm = SecretManager.getInstance();
        // The singleton keeps both flags, so they read back true right after being set.
        sm.setSecretMode(true);
        sm.setInActionMode(true);
        assertTrue(sm.isSecretMode() && sm.isInActionMode());

        Intent probe = new Intent();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first call with a key starts SecretGuideActivity and returns true; a second call
        // with the same key returns false, even from the application context.
        assertTrue(sm.showSecretGuideIfNeed(activity, "guide_key")); // first call: the guide shows once
        assertEquals(SecretGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sm.showSecretGuideIfNeed(app, "guide_key"));

        // ROM features read as absent on this build
        assertFalse(sm.isPrivateSpaceSupport(app));
        assertFalse(sm.isEncryptDialcodeExists(app));
        assertFalse(sm.isSupportSecurityPassword());
        assertFalse(CryptUtil.isPrivateSpaceSupport());
        // A path under SECRET_DIR counts as encrypted data, even though private-space support
        // reads false just above.
        assertTrue(CryptUtil.isEncryptData(SecretManager.SECRET_DIR + "/a.jpg"));
        assertFalse(SecretManager.isIntentPerform(app, SecretManager.ACTION_SETTINGS_PRIVATE_SPACE));
        assertTrue(SecretManager.isStartFromOutside(probe.setAction(SecretManager.ACTION_SECRET_FROM_OUTSIDE)));
        assertFalse(com.quatalio.app.android.timelyInfo.filemanager.SecretManager.getInstance().isSupportSecurityPassword());

        // execCommand returns the shell's exit status, so exit 3 yields 3.
        assertEquals(3, CommandOperations.execCommand("exit 3", false));
    }
}
