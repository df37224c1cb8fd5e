/*
 * Keeps a static map from each key to the dialog last shown under it, so callers can close a
 * dialog they do not hold. alert builds a fresh AlertDialog from the subclass's view and texts,
 * records it before showing, and each button or cancel callback removes the entry through forget.
 * The setters only store flags and actions that alert reads, so they take effect only when called
 * before it.
 */
package com.pritevik.navi.keyguard.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.pritevik.storylocker.debug.DebugLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A dialog of the keyguard, known by its key: alert shows it (replacing a shown dialog of the
 * same key), dismissDialog closes it by key and dismissAllDialog closes every dialog shown on the
 * keyguard when the keyguard goes away (hide 3, screen off 2, skylight 4). Not cancelable unless
 * set so; a user cancel runs the cancel action.
 */
public abstract class KeyguardDialog {
    private static final String TAG = "KeyguardDialog";
    private static final Map<String, KeyguardDialog> SHOWN = new HashMap<>();
    private final String mKey;
    protected String title;
    protected String positiveText;
    protected String negativeText;
    /** Where the dialog was shown from, for its statistics. */
    protected String source = "keyguard";
    private boolean mOnKeyguard;
    private boolean mCancelable;
    private boolean mCanceledOnTouchOutside;
    private Runnable mPositiveAction;
    private Runnable mCancelAction;
    private AlertDialog mDialog;

    protected KeyguardDialog(String key) {
        mKey = key;
    }

    public abstract View onCreateView(Context context);

    public void onClickPositive(Context context) {
    }

    public void onClickNegative(Context context) {
    }

    public KeyguardDialog setOnKeyguard(boolean onKeyguard) {
        mOnKeyguard = onKeyguard;
        return this;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
    }

    public KeyguardDialog setPositiveAction(Runnable action) {
        mPositiveAction = action;
        return this;
    }

    public KeyguardDialog setOnCancelAction(Runnable action) {
        mCancelAction = action;
        return this;
    }

    public void alert(final Context context) {
        // Closes any dialog already shown under this key, including this instance's own earlier
        // window, so at most one window per key is on screen.
        dismissDialog(context, mKey);
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(title)
                .setView(onCreateView(context))
                .setCancelable(mCancelable)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs only when the user cancels; dismissing by key does not fire the
                        // cancel listener, so the cancel action is skipped then.
                        forget();
                        if (mCancelAction != null) {
                            mCancelAction.run();
                        }
                    }
                });
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // forget comes first: if onClickPositive or the action shows this dialog
                    // again, the new map entry is not removed afterwards.
                    forget();
                    onClickPositive(context);
                    if (mPositiveAction != null) {
                        mPositiveAction.run();
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    forget();
                    onClickNegative(context);
                }
            });
        }
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // A dialog from a non-Activity context has no activity window to attach to, so on the
        // keyguard it gets the keyguard dialog window type; Activity contexts keep their own
        // window.
        if (mOnKeyguard && !(context instanceof Activity)) {
            mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        }
        // Registered before show, so a dismiss by key during or right after showing finds it.
        synchronized (SHOWN) {
            SHOWN.put(mKey, this);
        }
        mDialog.show();
    }

    private void forget() {
        synchronized (SHOWN) {
            // The identity check keeps a late callback from an already replaced dialog from
            // removing the newer dialog stored under the same key.
            if (SHOWN.get(mKey) == this) {
                SHOWN.remove(mKey);
            }
        }
    }

    public static void dismissDialog(Context context, String key) {
        KeyguardDialog dialog;
        synchronized (SHOWN) {
            dialog = SHOWN.remove(key);
        }
        if (dialog != null) {
            dialog.mDialog.dismiss();
        }
    }

    public static void dismissAllDialog(Context context, int reason) {
        ArrayList<KeyguardDialog> dialogs;
        synchronized (SHOWN) {
            // Copied under the lock because dismissDialog removes entries, and removing from the
            // live map while iterating it would throw ConcurrentModificationException.
            dialogs = new ArrayList<>(SHOWN.values());
        }
        for (KeyguardDialog dialog : dialogs) {
            // Dialogs not marked with setOnKeyguard(true) stay open; reason is only logged.
            if (dialog.mOnKeyguard) {
                DebugLogUtil.d(TAG, "dismiss " + dialog.mKey + " reason " + reason);
                dismissDialog(context, dialog.mKey);
            }
        }
    }
}
