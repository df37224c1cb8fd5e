/*
 * Builds its page in code: a padded TextView with the chosen text inside a ScrollView. The intent
 * extras decide which text shows and which keyguard dialog is put away in onCreate and brought
 * back in onDestroy, so the two methods mirror each other.
 */
package com.pritevik.navi.keyguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritevik.navi.keyguard.dialog.PermissionDialog;
import com.smart.system.keyguard.R;

/**
 * The user agreement (type 1) or the privacy policy (type 2). Opened from a keyguard dialog
 * (bind_permission_dialog / bind_statement_dialog), it closes that dialog while it is read and
 * asks for it again when it finishes.
 */
public class StatementActivity extends Activity {
    public static final String ACTION_STATEMENT_DIALOG = "com.pritevik.keyguard.action.STATEMENT_DIALOG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type falls back to 2, so only type 1 shows the agreement and any other value
        // shows the privacy policy.
        boolean agreement = getIntent().getIntExtra("type", 2) == 1;
        setTitle(agreement ? R.string.keyguard_user_agreement : R.string.keyguard_privacy_policy);
        TextView text = new TextView(this);
        text.setId(R.id.keyguard_statement_text);
        int pad = getResources().getDimensionPixelSize(R.dimen.keyguard_page_padding);
        text.setPadding(pad, pad, pad, pad);
        text.setText(agreement ? R.string.keyguard_user_agreement_text : R.string.keyguard_privacy_policy_text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        if (getIntent().getBooleanExtra("bind_permission_dialog", false)) {
            PermissionDialog.dismiss(this);
        }
        if (getIntent().getBooleanExtra("bind_statement_dialog", false)) {
            sendBroadcast(new Intent(ACTION_STATEMENT_DIALOG).putExtra("action", "dismiss"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The permission dialog comes back only while the permission is still pending. It is shown
        // on the application context because this activity is finishing.
        if (getIntent().getBooleanExtra("bind_permission_dialog", false)
                && PermissionDialog.checkPermissionPending(this)) {
            new PermissionDialog(this).setOnKeyguard(true).alert(getApplicationContext());
        }
        if (getIntent().getBooleanExtra("bind_statement_dialog", false)) {
            // Sent without the action extra, unlike the dismiss in onCreate, to ask for the
            // statement dialog again.
            sendBroadcast(new Intent(ACTION_STATEMENT_DIALOG));
        }
    }
}
