/*
 * Builds the prompt for a new app version, shown over the keyguard. The constructor fixes which
 * variant appears: whether the APK is already downloaded, and whether the notify checkbox is
 * offered. onCreateView inflates the layout and fills in the version text, either with the
 * download size or in its downloaded form, plus the release note and the checkbox. Checkbox
 * changes are written to NewVersionDB under the version name. The static dismiss closes the dialog
 * by the same key the constructor registers.
 */
package com.pritevik.navi.keyguard.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevik.navi.keyguard.db.attache.NewVersionDB;
import com.pritevik.navi.keyguard.entity.NewVersionInfo;
import com.pritevik.navi.keyguard.ui.RedDotManager;
import com.pritevik.navi.keyguard.util.ThemeUtil;
import com.smart.system.keyguard.R;

public class ApkUpgradeDialog extends KeyguardDialog {
    private NewVersionInfo newVersionInfo;
    private boolean showNotifyCheckbox;
    private boolean hasApk;
    public ApkUpgradeDialog(NewVersionInfo newVersionInfo, boolean showNotifyCheckbox, boolean hasApk) {
        // The static dismiss uses this same key string to find and close the dialog, so the two
        // must stay equal.
        super("KEY_APK_UPGRADE_DIALOG");

        this.newVersionInfo = newVersionInfo;
        this.showNotifyCheckbox = showNotifyCheckbox;
        this.hasApk = hasApk;

        // The dialog shows over the keyguard and closes on back or on a touch outside it.
        setOnKeyguard(true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView(final Context context) {
        final String versionName = newVersionInfo.getVersionName();
        View apkUpgradeDialogView = LayoutInflater.from(context).inflate(R.layout.update_new_version_info_dialog, null);

        // The subtitle and the size text are mutually exclusive: the subtitle appears when the APK
        // is already downloaded (hasApk), the size only when it is not.
        boolean showSubTitle = this.hasApk;
        View subTitle = apkUpgradeDialogView.findViewById(R.id.dialog_new_version_info_sub_title_hasApk);
        subTitle.setVisibility(showSubTitle ? View.VISIBLE : View.GONE);

        TextView tvSize = apkUpgradeDialogView.findViewById(R.id.dialog_new_version_info_version_and_size);
        if (showSubTitle) {
            int msgResId = R.string.dialog_new_version_info_version_hasApk;
            String msg = context.getResources().getString(msgResId, versionName);
            tvSize.setText(msg);
        } else {
            int stringId = R.string.dialog_new_version_info_version_2;

            // getSize is divided by 1024*1024 in float arithmetic, giving megabytes without
            // truncation: 5,242,880 becomes 5.0. The float goes to the string resource as a format
            // argument.
            float sizeMB = newVersionInfo.getSize() / (1024.0f * 1024.0f);
            String text = context.getResources().getString(stringId, versionName, sizeMB);
            tvSize.setText(text);
        }

        TextView tv = apkUpgradeDialogView.findViewById(R.id.dialog_new_version_info_release_note);
        tv.setText(newVersionInfo.getReleaseNote());
        CheckBox cb = apkUpgradeDialogView.findViewById(R.id.dialog_new_version_info_next_notifiy);

        // Only the gold theme swaps the checkbox drawable; other themes keep the layout's default.
        if (ThemeUtil.isGoldTheme()) {
            cb.setButtonDrawable(R.drawable.net_dialog_cb_selector_gold);
        }

        LinearLayout cbInfo = apkUpgradeDialogView.findViewById(R.id.dialog_checkbox_info);
        // Without the checkbox, the whole row is hidden and no listener is attached, so the stored
        // notify flag is left as it was.
        if (showNotifyCheckbox) {
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means notifications are disabled for this version name, hence the
                    // negation. The red dot is refreshed after the write, so it reads the new
                    // value.
                    NewVersionDB db = NewVersionDB.getInstance(context);
                    db.setNotifyEnabled(versionName, !isChecked);
                    RedDotManager.getInstance(context).update();
                }
            });
        } else {
            cbInfo.setVisibility(View.GONE);
        }

        return apkUpgradeDialogView;
    }

    public static void dismiss(Context context) {
        dismissDialog(context, "KEY_APK_UPGRADE_DIALOG");
    }

}
