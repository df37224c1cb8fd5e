/*
 * Creates the Volley queue on first use under the class lock and hands out that same queue
 * afterwards. It is built from the application context, so no activity is retained.
 */
package com.obtatec.filemanager.apk.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The one Volley queue of the hot-apps requests. */
public class NetworkClient {
    private static RequestQueue sQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }
}
