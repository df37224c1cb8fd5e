/*
 * A context wrapper whose getApplicationContext returns itself. Code that keys its singletons on
 * the application context therefore gets this wrapper, not the host's application.
 */
package com.pritevik.navi.keyguard;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The keyguard's application context inside the host (SystemUI) process: it wraps the host's
 * context and is its own application context, so the keyguard's managers belong to it.
 */
public class SystemUIProcessKeyguardApplication extends ContextWrapper {
    public SystemUIProcessKeyguardApplication(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }
}
