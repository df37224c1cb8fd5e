/*
 * Shows the consent prompt over the keyguard and records the answer. A static flag caches whether
 * consent is still pending, and only a positive click clears it. Agreeing persists that, marks
 * statement version 1 as accepted and notifies RomCrossActivityManager. Each showing and each
 * button press is reported to StatisticsHelper. The body text is built from spans with two links
 * that open StatementActivity.
 */
package com.pritevik.navi.keyguard.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritevik.navi.keyguard.StatementActivity;
import com.pritevik.navi.keyguard.contrast.RomCrossActivityManager;
import com.pritevik.navi.keyguard.prefs.KeyguardPrefs;
import com.pritevik.storylocker.analysis.ilog.StatisticsHelper;
import com.smart.system.keyguard.R;

public class PermissionDialog extends KeyguardDialog {
    /**
     * Starts true so that the first check reads KeyguardPrefs. Only onClickPositive ever sets it
     * to false.
     */
    private static boolean permissionPending = true;

    public PermissionDialog(Context context) {
        super("KEY_PERMISSION");
        title = context.getString(R.string.dialog_information_point);
        positiveText = context.getString(R.string.dialog_agree);
        negativeText = context.getString(R.string.dialog_disagree);
    }

    /**
     * Returns true until the user agrees. While it is true, every call reads the stored value
     * again, so a change written to the preference elsewhere is picked up.
     */
    public static boolean checkPermissionPending(Context context) {
        // 一旦同意过就不再重新读取
        if (permissionPending) {
            permissionPending = KeyguardPrefs.isPermissionPending(context);
        }
        return permissionPending;
    }

    @Override
    public void alert(Context context) {
        // The statistics event is sent after super.alert, using the source field inherited from
        // KeyguardDialog.
        super.alert(context);
        StatisticsHelper.netPermissonDialogShow(context, source);
    }

    @Override
    public void onClickPositive(Context context) {
        // The guard stops a repeated agree from rewriting the preferences and notifying again. The
        // statistics event below is still sent on every press.
        if (permissionPending) {
            // 用户同意
            KeyguardPrefs.setPermissionPending(context, false);
            // Storing statement version 1 means StatementDialog.showStatementIfNeeded finds the
            // statement already accepted and skips its own dialog after this consent.
            KeyguardPrefs.setStatementVersion(context, 1L);
            setPermissionPending(false);

            RomCrossActivityManager.getInstance().notifyPermissionAllowed(context);
        }
        StatisticsHelper.netPermissonTrue(context, source);
    }

    @Override
    public void onClickNegative(Context context) {
        StatisticsHelper.netPermissonFalse(context, source);
    }

    @Override
    public View onCreateView(Context context) {
        View permissionDialogView = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);

        SpannableString ss = new SpannableString("故事锁屏每次亮屏时展示已下载图片（含静态或互动广告），且在WLAN网络下会自动更新版本。使用过程中需要联网、存储、电话（读取设备识别码）权限，获取网络，锁屏图片及设备等信息。\n" + "我们承诺相关个人信息的收集仅用于我们声明的目的，" + "详情请查看关于故事锁屏的");
        // 点击userprotocol
        SpannableString userAgreement = new SpannableString("用户协议");
        // The extras go to StatementActivity; type 1 here and type 2 on the privacy link tell the
        // two links apart. FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
        ClickableSpan clkStatement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent statementIntent = new Intent(context, StatementActivity.class);
                statementIntent.putExtra("bind_permission_dialog", true);
                statementIntent.putExtra("type", 1);
                statementIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(statementIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffff9000);
                ds.setUnderlineText(false);
            }
        };
        userAgreement.setSpan(clkStatement, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString heAndPr = new SpannableString("和");
        // 点击隐私政策
        SpannableString privacyStatement = new SpannableString("隐私政策");
        ClickableSpan clkPrivacyStatement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent statementIntent = new Intent(context, StatementActivity.class);
                statementIntent.putExtra("bind_permission_dialog", true);
                statementIntent.putExtra("type", 2);
                statementIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(statementIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffff9000);
                ds.setUnderlineText(false);
            }
        };
        privacyStatement.setSpan(clkPrivacyStatement, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString end = new SpannableString("。\n点击 \"同意\" 即表示您同意上述内容。");
        // The root of the inflated layout is itself the TextView. It is cleared, then filled by
        // appending the pieces in order, so each link span covers only its own words.
        TextView tvP = (TextView) permissionDialogView;
        tvP.setText("");
        tvP.append(ss);
        tvP.append(userAgreement);
        tvP.append(heAndPr);
        tvP.append(privacyStatement);
        tvP.append(end);

        // LinkMovementMethod makes the ClickableSpans respond to taps.
        tvP.setMovementMethod(LinkMovementMethod.getInstance());

        return permissionDialogView;
    }

    private static void setPermissionPending(boolean pending) {
        permissionPending = pending;
    }

    public static void dismiss(Context context) {
        dismissDialog(context, "KEY_PERMISSION");
    }
}
