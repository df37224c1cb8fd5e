/*
 * Shows a short toast for non-empty text; TextUtils.isEmpty treats null the same as an empty
 * string, so null also shows nothing.
 */
package com.pritevik.navi.keyguard.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class KeyguardToast {
    private KeyguardToast() {
    }

    /** An empty text shows nothing. */
    public static void show(Context ctx, String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
        }
    }
}
