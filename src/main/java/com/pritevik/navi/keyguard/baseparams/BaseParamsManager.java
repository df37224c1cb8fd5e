/*
 * A per-context singleton on AppManagerBase. refresh fills a map with the model, SDK level and
 * package name, and the wake-up override replays a forced refresh when a restart was requested.
 */
package com.pritevik.navi.keyguard.baseparams;

import android.content.Context;
import android.os.Build;

import com.pritevik.navi.keyguard.appmanage.AppManagerBase;
import com.pritevik.storylocker.debug.DebugLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's base parameters that go with every request. refresh rebuilds them (force: even
 * when built already); a pushed restart rebuilds them at the next wake-up too.
 */
public final class BaseParamsManager extends AppManagerBase {
    private static BaseParamsManager sInstance;
    private Map<String, String> mParams;
    private boolean mRestartPending;

    private BaseParamsManager(Context ctx) {
        super(ctx);
    }

    public static synchronized BaseParamsManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new BaseParamsManager(ctx);
        }
        return sInstance;
    }

    public synchronized void refresh(boolean force, boolean restart) {
        // The restart flag is stored before the early return, so it sticks even when no rebuild
        // happens now. For example, refresh(false, true) with a map present returns at once, and
        // the next onWakeUp calls refresh(true, false), which rebuilds the map and clears the
        // flag.
        mRestartPending = restart;
        if (mParams != null && !force) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("model", Build.MODEL);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("pkg", mContext.getPackageName());
        // A new map replaces the old one as a whole, so anyone holding the earlier map never sees
        // it change.
        mParams = params;
        DebugLogUtil.d("BaseParamsManager", "refresh " + params + " restart " + restart);
    }

    @Override
    public void onWakeUp() {
        super.onWakeUp();
        if (mRestartPending) {
            refresh(true, false);
        }
    }
}
