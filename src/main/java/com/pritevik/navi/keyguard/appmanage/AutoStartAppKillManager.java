/*
 * Reads the package list stored under KILL_LIST in the multi-process preferences and asks
 * ActivityManager to kill the background processes of each package. getInstance keeps one instance
 * per context object.
 */
package com.pritevik.navi.keyguard.appmanage;

import android.app.ActivityManager;
import android.content.Context;

import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

import java.util.Collections;
import java.util.Set;

/** At screen-off, stops the background processes of the apps the user listed as auto-starting. */
public final class AutoStartAppKillManager {
    public static final String KILL_LIST = "auto_start_kill_list";
    private static AutoStartAppKillManager sInstance;
    private final Context mContext;

    private AutoStartAppKillManager(Context ctx) {
        mContext = ctx;
    }

    public static synchronized AutoStartAppKillManager getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new AutoStartAppKillManager(ctx);
        }
        return sInstance;
    }

    public void killApps() {
        Set<String> packages = BaseMultiProcessSharePreference.prefs(mContext)
                .getStringSet(KILL_LIST, Collections.<String>emptySet());
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (String pkg : packages) {
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission, and it stops
            // a package's processes only while they are in the background.
            am.killBackgroundProcesses(pkg);
        }
    }
}
