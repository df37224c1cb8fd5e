/*
 * Small device helpers: the model name gated by the host's device-info setting, dp-to-pixel
 * conversion, and a record of when the user left for another app.
 */
package util;

import android.content.Context;
import android.os.Build;

import com.smart.system.advertisement.CustomSdkController;
import com.smart.system.advertisement.JJAdManager;

/**
 * Device helpers of the jjad SDK.
 */
public class DeviceInfoUtils {
    /** Phone model, "" when the host does not allow reading device info. */
    public static String getModel() {
        CustomSdkController controller = JJAdManager.getInstance().getCustomSdkController();
        // With no controller the model is returned; only a controller that refuses blanks it.
        return controller == null || controller.isCanReadDeviceInfo() ? Build.MODEL : "";
    }

    public static float dp2px(Context context, int dp) {
        // Density is pixels per dp, e.g. 16 dp at density 2.75 gives 44.0 px; the result is not
        // rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The user left for another app (opened, deeplinked, installer); the time is kept.
     */
    public static void onLeaveApp(Context context) {
        // Stored in private preferences under leave_app_time as epoch milliseconds, replacing any
        // earlier value.
        context.getSharedPreferences("jj_ad_device", Context.MODE_PRIVATE).edit()
                .putLong("leave_app_time", System.currentTimeMillis()).apply();
    }
}
