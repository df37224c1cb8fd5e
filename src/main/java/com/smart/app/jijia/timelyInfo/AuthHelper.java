/*
 * Asks for privacy consent with CustomDialog and stores the answer under "user_auth", so the
 * callback learns whether to go on and whether consent has just been given.
 */
package com.smart.app.jijia.timelyInfo;

import android.app.Activity;

import com.smart.app.jijia.timelyInfo.ui.CustomDialog;
import com.smart.app.jijia.xin.beautifulDance.R;

/**
 * The privacy consent. Once agreed ("user_auth" in preferences) it is not asked again.
 */
public class AuthHelper {
    public interface AuthCallback {
        /** firstRun: the user has just agreed (this is the first start with consent). */
        void onAuthSuccess(boolean firstRun);

        void onAuthFailed(String errorMsg);
    }

    public static void requestAuth(Activity activity, final AuthCallback callback) {
        // Earlier consent skips the dialog, and the callback is told this is not the first run.
        if (PrefsUtil.getBoolean("user_auth", false)) {
            callback.onAuthSuccess(false);
            return;
        }
        // The dialog cannot be cancelled, so it ends only through one of its two buttons.
        new CustomDialog.Builder(activity)
                .setMessage(activity.getString(R.string.app_auth_message))
                .setPositiveButton(activity.getString(R.string.app_auth_agree), (dialog, which) -> {
                    dialog.dismiss();
                    // Stored with commit before the callback, so code run from onAuthSuccess
                    // already sees the consent.
                    PrefsUtil.putBoolean("user_auth", true);
                    callback.onAuthSuccess(true);
                })
                .setNegativeButton(activity.getString(R.string.app_auth_refuse), (dialog, which) -> {
                    dialog.dismiss();
                    // Nothing is stored on refusal, so the dialog comes back on the next request.
                    callback.onAuthFailed("refused");
                })
                .setCancelable(false)
                .create().show();
    }
}
