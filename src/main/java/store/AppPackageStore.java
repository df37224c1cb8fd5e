/*
 * Keeps the package list text in memory, loaded from private preferences when the single instance
 * is built on the application context. setAppPackages changes only the in-memory copy, so save()
 * must follow for the value to survive a restart.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The package list from the jjad backend (a JSON array text), kept across restarts once saved.
 */
public class AppPackageStore {
    private static AppPackageStore sInstance;
    private final SharedPreferences mPrefs;
    private String mAppPackages;

    private AppPackageStore(Context context) {
        mPrefs = context.getSharedPreferences("jj_ad_app_packages", Context.MODE_PRIVATE);
        // Empty string until something has been saved.
        mAppPackages = mPrefs.getString("app_packages", "");
    }

    public static synchronized AppPackageStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppPackageStore(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void setAppPackages(String appPackages) {
        mAppPackages = appPackages;
    }

    public synchronized String getAppPackages() {
        return mAppPackages;
    }

    public synchronized void save() {
        // apply() writes in the background, so this returns before the value reaches disk.
        mPrefs.edit().putString("app_packages", mAppPackages).apply();
    }
}
