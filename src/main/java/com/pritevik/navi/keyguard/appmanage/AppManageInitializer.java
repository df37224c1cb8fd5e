/*
 * Creating each manager through its getInstance ties all five to the same context. Calling init
 * again with the same context reuses them; another context replaces them.
 */
package com.pritevik.navi.keyguard.appmanage;

import android.content.Context;

/** Builds the app-manage managers for this context. */
public final class AppManageInitializer {
    private static final AppManageInitializer INSTANCE = new AppManageInitializer();

    public static AppManageInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        AppLockManager.getInstance(ctx);
        AppCacheManager.getInstance(ctx);
        AppGuardManager.getInstance(ctx);
        AppKeepAliveManager.getInstance(ctx);
        AutoStartAppKillManager.getInstance(ctx);
    }
}
