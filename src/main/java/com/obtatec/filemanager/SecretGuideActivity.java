/*
 * Shows the private-space guide text as the whole screen, and tapping the text closes the
 * activity; nothing is stored here to keep it from showing again.
 */
package com.obtatec.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The one-time guide to the private space, shown by SecretManager.showSecretGuideIfNeed. */
public class SecretGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.filemanager_secret_guide);
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
