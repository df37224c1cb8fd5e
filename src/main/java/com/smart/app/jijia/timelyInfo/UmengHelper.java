/*
 * Wraps MobclickAgent and PushAgent so every call uses the same APP_KEY and the app's channel.
 */
package com.smart.app.jijia.timelyInfo;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Umeng analytics and push: pre-init at every start (collects nothing), init once the user has
 * agreed, and the push app-start report from the main screen.
 */
public class UmengHelper {
    static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void preInit(Context context) {
        // Safe to call before consent: per the class comment, it collects nothing.
        MobclickAgent.preInit(context, APP_KEY, MyApplication.getChannel());
    }

    public static void init(Context context) {
        // Call only after the user has agreed.
        MobclickAgent.init(context, APP_KEY, MyApplication.getChannel());
    }

    public static void onAppStart(Activity activity) {
        // Run from the main screen's activity.
        PushAgent.getInstance(activity).onAppStart();
    }
}
