/*
 * Stand-in for the GroMore v2 SDK's GMAdDislike: the "not interested" dialog, here a plain list
 * of reasons; picking one reports onSelected, dismissing it onCancel.
 */
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GMAdDislike {
    static final String[] REASONS = {"不感兴趣", "看过了", "内容质量差"};
    private final Activity activity;
    private GMDislikeCallback callback;

    public GMAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeCallback(GMDislikeCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onSelected(which, REASONS[which]);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
        if (callback != null) {
            callback.onShow();
        }
    }
}
