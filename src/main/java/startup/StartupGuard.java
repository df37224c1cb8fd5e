/*
 * Tells the caller whether application start-up should be skipped: either the same context was
 * already passed to init, or the current process's name ends in ":restart". Since only init
 * records the context, the caller must call it after a false answer for a repeated call to be
 * caught.
 */
package startup;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Lets the application start up once, and not at all in the restart helper's process
 * (":restart", where RestartService runs).
 */
public class StartupGuard {
    /**
     * Compared by identity, so only the very same Context object counts as started.
     */
    private static Context started;

    public static boolean shouldSkipInit(Context context) {
        if (started == context) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid() && info.processName != null) {
                    // The first process entry with this process's pid decides; if none matches or
                    // the list is unavailable, start-up goes ahead.
                    return info.processName.endsWith(":restart");
                }
            }
        }
        return false;
    }

    public static void init(Context context) {
        started = context;
    }
}
