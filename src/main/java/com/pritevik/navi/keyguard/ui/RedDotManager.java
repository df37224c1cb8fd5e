/*
 * Works out on the calling thread whether a newer version exists and may still notify, then posts
 * that result to the main thread. There it sets the red dot on whatever keyguard page is current.
 */
package com.pritevik.navi.keyguard.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritevik.navi.keyguard.AmigoKeyguardPage;
import com.pritevik.navi.keyguard.db.attache.NewVersionDB;
import com.pritevik.navi.keyguard.entity.NewVersionInfo;
import com.pritevik.navi.keyguard.version.VersionManager;

/** The red dot on the keyguard: a newer version that the user still wants to hear about. */
public final class RedDotManager {
    private static RedDotManager sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private RedDotManager(Context ctx) {
        mContext = ctx;
    }

    public static synchronized RedDotManager getInstance(Context ctx) {
        // Passing a different context replaces the instance, so the cached instance belongs to the
        // last context given.
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new RedDotManager(ctx);
        }
        return sInstance;
    }

    public void update() {
        NewVersionInfo info = VersionManager.getInstance().getNewVersionInfo();
        // With no newer version (null info) there is no dot; otherwise NewVersionDB decides by
        // that version's name.
        final boolean show = info != null && NewVersionDB.getInstance(mContext).isNotifyEnabled(info.getVersionName());
        // The page is touched only on the main looper; if no page is set when the post runs, the
        // result is dropped until the next update.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AmigoKeyguardPage page = AmigoKeyguardPageManager.getInstance().getPageView();
                if (page != null) {
                    page.setRedDot(show);
                }
            }
        });
    }

    public void refresh() {
        update();
    }
}
