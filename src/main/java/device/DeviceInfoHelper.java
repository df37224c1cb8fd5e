/*
 * Supplies the device id and app version for jjad requests. The device id is the OAID from
 * JJAdManager when present, otherwise a random id stored in shared preferences.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.smart.system.advertisement.JJAdManager;

import java.util.UUID;

/**
 * Device and app facts sent with jjad requests.
 */
public class DeviceInfoHelper {
    /**
     * The OAID once the host has passed it on, else a random id made once per install.
     */
    public static synchronized String getUid(Context context) {
        String oaid = JJAdManager.getInstance().getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        // The static lock covers this read-then-write, so two threads in one process cannot each
        // create and store a different id.
        SharedPreferences prefs = context.getSharedPreferences("jj_ad_device", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            // A UUID without its dashes, 32 hex characters. apply writes asynchronously, but later
            // reads in this process already see the new value.
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /** The app's versionName, "" when unknown. */
    public static String getVersion(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
