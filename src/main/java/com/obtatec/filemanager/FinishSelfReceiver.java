/*
 * Receiver bound to one activity that finishes it on any intent delivered; which broadcasts reach
 * it depends on the filter it is registered with.
 */
package com.obtatec.filemanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Finishes its activity when the file manager's finish broadcast arrives. */
public class FinishSelfReceiver extends BroadcastReceiver {
    private final Activity mActivity;

    public FinishSelfReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mActivity.finish();
    }
}
