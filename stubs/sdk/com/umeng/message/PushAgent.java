/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent: only getInstance and onAppStart (which
 * reports the app start to Umeng push; here it goes to the log).
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart");
    }
}
