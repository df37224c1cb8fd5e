/*
 * Holds one immutable settings object. Each init call replaces it, and getInstance returns null
 * before the first init.
 */
package config;

/**
 * Settings of the jjad SDK; none until init (JJAdManager.init sets it up).
 */
public class SdkConfig {
    /**
     * Volatile so that an instance set by init on one thread is seen by others.
     */
    private static volatile SdkConfig sInstance;
    private final boolean showWhenLocked;

    private SdkConfig(boolean showWhenLocked) {
        this.showWhenLocked = showWhenLocked;
    }

    public static void init(boolean showWhenLocked) {
        sInstance = new SdkConfig(showWhenLocked);
    }

    public static SdkConfig getInstance() {
        return sInstance;
    }

    public boolean isShowWhenLocked() {
        return showWhenLocked;
    }
}
