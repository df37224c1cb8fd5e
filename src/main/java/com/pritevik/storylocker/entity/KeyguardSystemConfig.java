/*
 * Immutable result of StorylockerDBInitManager.getKeyguardSystemConfig. The flag it holds was
 * recorded when the database was created and is not a live check.
 */
package com.pritevik.storylocker.entity;

/** What the device's system offers the keyguard. */
public class KeyguardSystemConfig {
    private final boolean mSupportFingerprintUnlock;

    public KeyguardSystemConfig(boolean supportFingerprintUnlock) {
        mSupportFingerprintUnlock = supportFingerprintUnlock;
    }

    public boolean isSupportFingerprintUnlock() {
        return mSupportFingerprintUnlock;
    }
}
