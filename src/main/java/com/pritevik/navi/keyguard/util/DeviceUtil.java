/*
 * Asks the system KeyguardManager whether the keyguard is locked; the answer holds only for the
 * moment of the call.
 */
package com.pritevik.navi.keyguard.util;

import android.app.KeyguardManager;
import android.content.Context;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** On systems without the new SystemUI hooks: whether the system keyguard is up. */
    public static boolean isLegacyKeyguardShown(Context ctx) {
        return ((KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
}
