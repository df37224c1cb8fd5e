/*
 * At start-up, shows the consent dialog on the keyguard only while consent is pending; the pending
 * check runs on the calling thread, and the dialog is built later on the main thread through a
 * posted runnable.
 */
package com.pritevik.navi.keyguard.dialog.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritevik.navi.keyguard.dialog.PermissionDialog;

/** The start-up dialogs: asks for consent (PermissionDialog) while it is pending. */
public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void init(final Context ctx) {
        if (!PermissionDialog.checkPermissionPending(ctx)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new PermissionDialog(ctx).setOnKeyguard(true).alert(ctx);
            }
        });
    }
}
