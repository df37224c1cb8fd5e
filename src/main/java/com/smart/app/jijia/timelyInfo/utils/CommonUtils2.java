/*
 * Static helpers for the app: array and class lookups, package queries through PackageManager,
 * view geometry and visibility, and starting activities or services. The methods are independent
 * of each other, and most catch their expected failures and return a fallback (false, -1 or the
 * default channel) instead of throwing.
 */
package com.smart.app.jijia.timelyInfo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.smart.app.jijia.timelyInfo.DebugLogUtil;
import com.smart.app.jijia.timelyInfo.RestartService;

public class CommonUtils2 {

    public static boolean arrayContains(String[] array, String value) {
        if (array != null) {
            for (String s : array) {
                // TextUtils.equals counts two nulls as equal, so a null value matches a null
                // element; a null array gives false.
                if (TextUtils.equals(s, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The installed version code of a package, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The bounds of child in the coordinates of its ancestor parent. */
    public static Rect getViewRect(ViewGroup parent, View child) {
        // Starts from the child's own box at (0,0). offsetDescendantRectToMyCoords shifts it by
        // each ancestor's offset up to parent, and throws if child is not inside parent.
        Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
        parent.offsetDescendantRectToMyCoords(child, rect);
        return rect;
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static boolean isClassExists(String className) {
        try {
            // forName also loads and initialises the class. Catching Throwable makes linkage and
            // static-initializer errors count as absent too.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Starts the app's launcher activity. */
    public static void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // If the package has no launcher activity the intent is null and nothing starts.
            // NEW_TASK lets a non-Activity context, such as the application, start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens an intent URI (Intent.toUri) or a plain URI; false when nothing could open it. */
    public static boolean openDeeplink(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            // With flags 0, a string without an #Intent; part becomes an ACTION_VIEW intent on
            // that URI, so both forms pass through here.
            Intent intent = Intent.parseUri(deeplink, 0);
            // Only an Activity context can start an activity without NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Covers both a malformed URI and no activity able to handle the intent.
            DebugLogUtil.debug("CommonUtils2", "openDeeplink " + deeplink + " err:" + e);
            return false;
        }
    }

    /** The channel from the manifest's UMENG_CHANNEL meta-data, else the given one. */
    public static String resolveChannel(Context context, String defChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString gives null when the value is not a string, such as a purely numeric
            // channel stored as a number, so that case also falls back to defChannel.
            String channel = info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : null;
            return TextUtils.isEmpty(channel) ? defChannel : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return defChannel;
        }
    }

    /**
     * Restarts the app: RestartService, in its own process, kills this process (pid) and starts
     * RestartActivity, which brings MainActivity back in a new process.
     */
    public static void restartApp(Activity activity, int pid) {
        // The pid travels in the intent so that the service, running in its own process, knows
        // which process to end.
        Intent intent = new Intent(activity, RestartService.class);
        intent.putExtra("pid", pid);
        activity.startService(intent);
        // Only the activity is finished here; the rest of the restart happens in the service.
        activity.finish();
    }
}
