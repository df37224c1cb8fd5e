package com.smart.system.download;

import android.content.Context;

/** The download library's entry; setApplicationContext gives it the context its downloads use. */
public final class SmartDownload {
    private static Context sContext;

    private SmartDownload() {
    }

    public static void setApplicationContext(Context ctx) {
        sContext = ctx.getApplicationContext();
    }
}
