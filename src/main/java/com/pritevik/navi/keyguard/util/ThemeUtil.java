/*
 * Reads the theme string from multi-process shared preferences and the current user's credential
 * type from LockPatternUtils. It also matches this app's tasks from ActivityManager against a
 * class name by their top or base activity.
 */
package com.pritevik.navi.keyguard.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserHandle;

import com.android.internal.widget.LockPatternUtils;
import com.pritevik.storylocker.Global;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

/** The keyguard theme, the user's lock type and the app's own running screens. */
public final class ThemeUtil {
    public static final String THEME = "keyguard_theme";

    private ThemeUtil() {
    }

    public static boolean isGoldTheme() {
        Context ctx = Global.getContext();
        // With no global context or no stored theme the answer is false; only the exact value gold
        // counts.
        return ctx != null && "gold".equals(BaseMultiProcessSharePreference.prefs(ctx).getString(THEME, null));
    }

    /** The credential type of the current user (LockPatternUtils.CREDENTIAL_TYPE_*), 0 for none. */
    public static int getSecurityType(LockPatternUtils utils) {
        // Negative results are raised to 0, so callers see no lock rather than a negative type.
        return Math.max(utils.getCredentialTypeForUser(UserHandle.myUserId()), 0);
    }

    public static boolean isActivityRunning(Context ctx, Class<?> cls) {
        for (ActivityManager.AppTask task : appTasks(ctx)) {
            // getAppTasks lists only this app's own tasks, so activities of other apps never
            // match.
            if (contains(task.getTaskInfo(), cls.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Finishes the app's tasks that hold the activity of that class. */
    public static void finishActivity(Context ctx, String className) {
        for (ActivityManager.AppTask task : appTasks(ctx)) {
            if (contains(task.getTaskInfo(), className)) {
                // The whole task is finished and removed, together with any other activities it
                // holds.
                task.finishAndRemoveTask();
            }
        }
    }

    private static java.util.List<ActivityManager.AppTask> appTasks(Context ctx) {
        return ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks();
    }

    private static boolean contains(ActivityManager.RecentTaskInfo info, String className) {
        ComponentName top = info.topActivity;
        ComponentName base = info.baseActivity;
        // && binds tighter than ||, so the test reads as (top matches) or (base matches).
        return top != null && className.equals(top.getClassName())
                || base != null && className.equals(base.getClassName());
    }
}
