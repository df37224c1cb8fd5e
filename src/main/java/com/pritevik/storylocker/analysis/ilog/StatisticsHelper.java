/*
 * Sends three analytics events through UmengManager.onEvent for the network-permission dialog: one
 * when it is shown, one when the user accepts and one when the user declines. Each call builds a
 * fresh UmParams with a single "from" entry, so the caller's source string travels with every
 * event.
 */
package com.pritevik.storylocker.analysis.ilog;

import android.content.Context;

import com.umeng.collection.UmengManager;
import com.pritevik.storylocker.analysis.UmParams;

/** Events of the network-permission (consent) dialog, with the place it was shown from. */
public final class StatisticsHelper {
    private StatisticsHelper() {
    }

    public static void netPermissonDialogShow(Context ctx, String source) {
        UmengManager.onEvent(ctx, "net_permission_show", new UmParams().append("from", source).build());
    }

    public static void netPermissonTrue(Context ctx, String source) {
        UmengManager.onEvent(ctx, "net_permission_true", new UmParams().append("from", source).build());
    }

    public static void netPermissonFalse(Context ctx, String source) {
        UmengManager.onEvent(ctx, "net_permission_false", new UmParams().append("from", source).build());
    }
}
