/*
 * Relays one or more deeplinks through a short-lived activity. The static starter packs the
 * strings into an intent extra and launches the activity from the application context, and
 * onCreate opens each link in turn before finishing itself.
 */
package com.smart.app.jijia.timelyInfo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.app.jijia.timelyInfo.DebugLogUtil;
import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.app.jijia.timelyInfo.utils.CommonUtils2;

public class TransferActivity extends Activity {
    public static void startActivity(String... deeplinks) {
        Context context = MyApplication.getInstance();
        DebugLogUtil.debug("TransferActivity", "startActivity");
        Intent intent = new Intent();
        intent.setClass(context, TransferActivity.class);
        intent.putExtra("deeplinks", deeplinks);
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        DebugLogUtil.debug("TransferActivity", "onCreate intent:" + intent);

        if (intent != null) {
            String[] deeplinks = intent.getStringArrayExtra("deeplinks");
            DebugLogUtil.debug("TransferActivity", "deeplinks:" + deeplinks);
            if (deeplinks != null) {
                for (int i = 0; i < deeplinks.length; i++) {
                    String deeplink = deeplinks[i];
                    // Links are opened in array order with this activity as the context; a link
                    // that fails to open is only logged, and the loop goes on to the next one.
                    boolean ret = CommonUtils2.openDeeplink(this, deeplink);
                    DebugLogUtil.debug("TransferActivity", "ret:" + ret + ", deeplink:" + deeplink);
                }
            }
        }

        // Runs whether or not any link opened, and also when the extra is absent, so this activity
        // never stays on screen.
        finish();
    }
}
