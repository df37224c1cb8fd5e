/*
 * Sends one HKAgent event per unlock, whose only parameter is the securely flag as "true" or
 * "false".
 */
package com.pritevik.storylocker.eventmanager;

import android.content.Context;

import com.pritevik.storylocker.analysis.HKAgent;

import java.util.Arrays;

/** Reports keyguard events: each unlock and whether it went through the secure bouncer. */
public final class KeyguardEventManager {
    public static final int EVENT_UNLOCKED = 2200002;
    private static final KeyguardEventManager INSTANCE = new KeyguardEventManager();
    private Context mContext;

    public static KeyguardEventManager getInstance(Context ctx) {
        // Each getInstance call replaces the shared context, so the last caller's context is used
        // for every later event. getInstance must run before onKeyguardUnlocked.
        INSTANCE.mContext = ctx;
        return INSTANCE;
    }

    public void onKeyguardUnlocked(boolean securely) {
        HKAgent.onCommonEvent(mContext, EVENT_UNLOCKED, Arrays.asList(String.valueOf(securely)));
    }
}
