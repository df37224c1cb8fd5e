/*
 * One process-wide mask, written by setAbility and read by getAbility. The field is volatile, so a
 * write on one thread shows on others. Test bit 0 as (getAbility() & 1) != 0.
 */
package com.pritevik.navi.keyguard;

/** What the host SystemUI can do, as a bit mask (bit 0: blur at unlock). */
public final class SystemUIAbility {
    private static final SystemUIAbility INSTANCE = new SystemUIAbility();
    private volatile int mAbility;

    public static SystemUIAbility getInstance() {
        return INSTANCE;
    }

    public int getAbility() {
        return mAbility;
    }

    public void setAbility(int ability) {
        mAbility = ability;
    }
}
