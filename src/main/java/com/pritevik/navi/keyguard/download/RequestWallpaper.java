/*
 * Keeps the request state in one instance per Context. startAutoTask turns checking on; the push,
 * category and reset methods mark a request as due. checkRequest, under the same lock, decides
 * whether a request is due and stamps its time, so screen-event callers only mark and the request
 * is taken at the next check.
 */
package com.pritevik.navi.keyguard.download;

import android.content.Context;

import com.pritevik.storylocker.data.NavilSettingsBase;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.utils.NetWorkUtils;

/**
 * Schedules the requests for new wallpapers: the automatic task runs while downloads are enabled;
 * a request is due after the interval, after a push, after a category change, or when few
 * wallpapers of the list are still unseen at screen-off.
 */
public final class RequestWallpaper {
    private static final String TAG = "RequestWallpaper";
    /**
     * Six hours: 6 × 60 × 60 × 1000 = 21,600,000 ms.
     */
    private static final long INTERVAL = 6 * 60 * 60 * 1000L;
    private static final int MIN_UNSEEN = 2;
    private static RequestWallpaper sInstance;
    private final Context mContext;
    private boolean mAutoTask;
    private boolean mPushPending;
    private long mLastRequest;

    private RequestWallpaper(Context ctx) {
        mContext = ctx;
    }

    public static synchronized RequestWallpaper getInstance(Context ctx) {
        // A different Context object replaces the instance, so its flags and last request time
        // start again from false and 0.
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new RequestWallpaper(ctx);
        }
        return sInstance;
    }

    public synchronized void startAutoTask() {
        if (!DownloadHelper.isEnabled(mContext, 1)) {
            return;
        }
        // Clears a stop left by an earlier interrupt; otherwise checkRequest would keep returning
        // early.
        NetWorkUtils.setInterruptDownload(false);
        mAutoTask = true;
        checkRequest();
    }

    public synchronized void shutDownAllTasks() {
        mAutoTask = false;
        mPushPending = false;
    }

    /** Forgets the last request, so the next check makes one. */
    public synchronized void resetTasks() {
        mLastRequest = 0;
    }

    public synchronized void refreshCategory() {
        NavilSettingsBase.setUpdateCategoryDate(mContext, 0);
        checkRequest();
    }

    public synchronized void downloadByPush() {
        mPushPending = true;
        checkRequest();
    }

    public synchronized void checkRequest() {
        if (!mAutoTask || NetWorkUtils.isInterruptDownload()) {
            return;
        }
        long now = System.currentTimeMillis();
        // With mLastRequest 0 (fresh, or after resetTasks) the interval test always passes, since
        // now is milliseconds since the epoch; a stored category date of 0 from refreshCategory
        // also forces a request.
        if (mPushPending || now - mLastRequest >= INTERVAL || NavilSettingsBase.getUpdateCategoryDate(mContext) == 0) {
            mPushPending = false;
            mLastRequest = now;
            NavilSettingsBase.setUpdateCategoryDate(mContext, now);
            DebugLogUtil.d(TAG, "request new wallpapers");
        }
    }

    public synchronized void onScreenOff(WallpaperList wallpapers) {
        int unseen = 0;
        for (Wallpaper w : wallpapers) {
            if (!w.isExposure()) {
                unseen++;
            }
        }
        // Example: five wallpapers with four exposed give unseen 1 < 2 and a reset; an empty list
        // gives 0 and also resets. The reset only makes the next check due.
        if (unseen < MIN_UNSEEN) {
            resetTasks();
        }
    }
}
