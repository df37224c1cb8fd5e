/*
 * Shows a notice that the privacy policy changed. It appears only after permission consent is
 * given and while statement version 1 is not yet accepted. showStatementIfNeeded is the entry
 * point: it checks PermissionDialog, loads the accepted version into a static cache and, if
 * needed, registers a broadcast receiver and alerts the dialog. The receiver either dismisses the
 * dialog or repeats the check, and it is unregistered when the dialog is confirmed or cancelled.
 */
package com.pritevik.navi.keyguard.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritevik.navi.keyguard.StatementActivity;
import com.pritevik.navi.keyguard.prefs.KeyguardPrefs;
import com.smart.system.keyguard.R;

public class StatementDialog extends KeyguardDialog {
    /**
     * Cached accepted statement version. Zero means not loaded yet, so a stored value of 0 causes
     * a fresh read on every call.
     */
    private static long acceptedVersion;
    /**
     * At most one receiver is registered at a time; null means none.
     */
    private static BroadcastReceiver statementReceiver;

    public StatementDialog(Context context) {
        super("KEY_STATEMENT");
        title = context.getString(R.string.dialog_information_updated);
        positiveText = context.getString(R.string.I_got_it);
    }

    public static void showStatementIfNeeded(final Context context) {
        // While permission consent is pending, the notice is skipped. Agreeing in PermissionDialog
        // also stores version 1, so the notice does not follow it.
        if (PermissionDialog.checkPermissionPending(context)) {
            return;
        }

        if (acceptedVersion == 0) {
            acceptedVersion = KeyguardPrefs.getStatementVersion(context);
        }

        // Versions below 1 count as not accepted. The receiver is registered before alerting, so
        // broadcasts from StatementActivity reach it while the dialog is up.
        if (acceptedVersion < 1) {
            registerStatementReceiver(context);
            new StatementDialog(context)
                    .setPositiveAction(() -> onStatementConfirmed(context))
                    .setOnCancelAction(() -> onStatementCancelled(context))
                    .setOnKeyguard(true)
                    .alert(context);
        }
    }

    private static void registerStatementReceiver(Context context) {
        if (statementReceiver == null) {
            statementReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast whose action extra is "dismiss" closes the dialog. Any other
                    // broadcast reruns showStatementIfNeeded, which alerts again only if version 1
                    // is still not accepted.
                    if ("dismiss".equals(intent.getStringExtra("action"))) {
                        dismiss(context);
                    } else {
                        showStatementIfNeeded(context);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(StatementActivity.ACTION_STATEMENT_DIALOG);
            context.registerReceiver(statementReceiver, filter);
        }
    }

    private static void unregisterStatementReceiver(Context context) {
        if (statementReceiver != null) {
            // Clearing the field lets a later showStatementIfNeeded register a fresh receiver.
            context.unregisterReceiver(statementReceiver);
            statementReceiver = null;
        }
    }

    public static void dismiss(Context context) {
        dismissDialog(context, "KEY_STATEMENT");
    }

    @Override
    public void onClickPositive(Context context) {
        // Persists and caches version 1, so later checks return without showing the dialog.
        if (acceptedVersion < 1) {
            KeyguardPrefs.setStatementVersion(context, 1L);
            acceptedVersion = 1;
        }
    }

    /**
     * Confirming and cancelling both end the receiver's lifetime the same way.
     */
    private static void onStatementConfirmed(Context context) {
        unregisterStatementReceiver(context);
    }

    private static void onStatementCancelled(Context context) {
        unregisterStatementReceiver(context);
    }

    @Override
    public View onCreateView(Context context) {
        View permissionDialogView = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);

        // Laid out like PermissionDialog's text but with only the privacy link, which passes type
        // 2 and bind_statement_dialog to StatementActivity.
        SpannableString content = new SpannableString("请您仔细阅读变更后的故事锁屏");
        // 点击隐私政策
        SpannableString privacyStatement = new SpannableString("隐私政策");
        ClickableSpan clkPrivacyStatement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent statementIntent = new Intent(context, StatementActivity.class);
                statementIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                statementIntent.putExtra("bind_statement_dialog", true);
                statementIntent.putExtra("type", 2);
                context.startActivity(statementIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffff9000);
                ds.setUnderlineText(false);
            }
        };
        privacyStatement.setSpan(clkPrivacyStatement, 0, privacyStatement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString end = new SpannableString("，若您继续使用，表示已同意变更后的隐私政策。");
        TextView tvP = (TextView) permissionDialogView;
        tvP.setText("");
        tvP.append(content);
        tvP.append(privacyStatement);
        tvP.append(end);

        tvP.setMovementMethod(LinkMovementMethod.getInstance());
        return permissionDialogView;
    }

}
