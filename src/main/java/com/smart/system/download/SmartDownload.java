/*
 * Runs app downloads through DownloadManager, one task per URL, and turns its rows into
 * SDTaskStatus updates for a callback per URL. startTask enqueues a request and saves the URL's
 * download id. poll runs every second while any task is pending, running or paused, and on each
 * completion broadcast. It refreshes every task and, when the option asks for a normal install,
 * opens the installer through doTaskExtraWork. A package-install listener then marks the matching
 * installing task as installed. setApplicationContext must come before init. The public task
 * methods call init themselves, but addCallback and removeCallback do not.
 */
package com.smart.system.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.smart.jjadsdk.activity.SmartAppPackageReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import listener.PackageChangeListener;

/**
 * App downloads on the platform DownloadManager, one task per URL. While a task runs its state is
 * polled each second and each change goes to the URL's callback, on the main thread. A finished
 * APK opens the installer when its option asks for it; an install of that package marks it
 * installed. The URL to download id map survives restarts.
 */
public class SmartDownload {
    private static final String TAG = "SmartDownload";
    private static final long POLL_MS = 1000;

    public interface DownloadTaskCallback {
        void onDownloadStatusChanged(SDTaskStatus status);

        void onExtraStatusChanged(SDTaskStatus status);

        void onProgressChanged(SDTaskStatus status);

        void onRequestIdChanged(SDTaskStatus status);
    }

    private static Context sContext;
    private static SmartDownload sInstance;

    private final Map<String, SDTaskStatus> mTasks = new HashMap<>();
    private final Map<String, SDTaskOption> mOptions = new HashMap<>();
    private final Map<String, DownloadTaskCallback> mCallbacks = new HashMap<>();
    /**
     * Bound to the main looper, so polls and install events run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownloadManager mManager;
    private SharedPreferences mPrefs;
    /**
     * True while an mPoll is posted and has not yet run, which keeps at most one poll pending.
     */
    private boolean mPolling;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            // Cleared before poll runs, so that poll can post the next round.
            mPolling = false;
            poll();
        }
    };

    public static void setApplicationContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized SmartDownload getInstance() {
        if (sInstance == null) {
            sInstance = new SmartDownload();
        }
        return sInstance;
    }

    /**
     * Needs setApplicationContext first; runs once.
     */
    public synchronized void init() {
        // mManager doubles as the done flag, so any call after the first returns at once.
        if (mManager != null) {
            return;
        }
        mManager = (DownloadManager) sContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mPrefs = sContext.getSharedPreferences("smart_download", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            SDTaskStatus status = new SDTaskStatus(e.getKey());
            // Every value was written by putLong in startTask, so each one is a Long.
            status.requestId = (Long) e.getValue();
            mTasks.put(e.getKey(), status);
        }
        // A finished download triggers a poll at once instead of waiting for the next tick.
        sContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                poll();
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        SmartAppPackageReceiver.addListener(new PackageChangeListener() {
            @Override
            public void onPackageChanged(final String packageName) {
                // Package events are moved to the main thread, where the task state is read and
                // written.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPackageInstalled(packageName);
                    }
                });
            }
        });
        // This first poll picks up downloads that changed while the process was gone, and starts
        // the timer if any of them is still active.
        poll();
    }

    public void addCallback(String url, DownloadTaskCallback callback) {
        mCallbacks.put(url, callback);
    }

    public void removeCallback(String url) {
        mCallbacks.remove(url);
    }

    /** Null when there is no task for the URL. */
    public SDTaskStatus queryTask(String url) {
        init();
        SDTaskStatus status = mTasks.get(url);
        if (status != null) {
            // refresh updates the status in place and may fire the URL's callbacks before this
            // method returns.
            refresh(status);
        }
        return status;
    }

    public void startTask(SDTaskOption option, DownloadTaskCallback callback) {
        init();
        String url = option.getUrl();
        mOptions.put(url, option);
        // A null callback keeps the one already registered. restartTask passes null and so keeps
        // it.
        if (callback != null) {
            mCallbacks.put(url, callback);
        }
        SDTaskStatus old = mTasks.get(url);
        if (old != null) {
            // Starting again cancels the earlier download of this URL, and DownloadManager.remove
            // deletes its file.
            mManager.remove(old.requestId);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalFilesDir(sContext, Environment.DIRECTORY_DOWNLOADS,
                "sd_" + Integer.toHexString(url.hashCode()) + ".apk");
        request.setNotificationVisibility(option.isShowNotification()
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN);
        // A fresh status replaces the old one, so the extra status and the sizes start over.
        SDTaskStatus status = new SDTaskStatus(url);
        status.requestId = mManager.enqueue(request);
        mTasks.put(url, status);
        // Saving the id lets init rebuild the task after a restart.
        mPrefs.edit().putLong(url, status.requestId).apply();
        Log.d(TAG, "startTask " + status);
        if (option.isNeedToast()) {
            Toast.makeText(sContext, "开始下载", Toast.LENGTH_SHORT).show();
        }
        DownloadTaskCallback cb = mCallbacks.get(url);
        if (cb != null) {
            cb.onRequestIdChanged(status);
        }
        schedulePoll();
    }

    /**
     * The platform downloader resumes paused downloads by itself; asking for it starts the task
     * again.
     */
    public void resumeTask(String url) {
        restartTask(url);
    }

    public void restartTask(String url) {
        SDTaskOption option = mOptions.get(url);
        // Options are kept only in memory. Without a stored option, the restart uses a default
        // one: notification shown, no toast and no automatic install.
        startTask(option != null ? option : new SDTaskOption(url, true), null);
    }

    /**
     * The step after a finished download: open the installer for the APK, or mark the file
     * missing (EXTRA_FILE_MISSING) when it is gone.
     */
    public void doTaskExtraWork(String url) {
        SDTaskStatus status = queryTask(url);
        // Only a successful download has a file to install. In every other case nothing changes.
        if (status == null || status.downloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
            return;
        }
        Uri uri = status.localUri == null ? null : Uri.parse(status.localUri);
        // A file: URI must still point to an existing file. A content: URI is passed on unchecked.
        if (uri == null || ("file".equals(uri.getScheme()) && !new java.io.File(uri.getPath()).exists())) {
            setExtra(status, SDTaskStatus.EXTRA_FILE_MISSING);
            return;
        }
        Uri shared = null;
        try {
            // A file: URI can't be handed to the installer from Android 7 on; the downloads
            // provider's content: URI can.
            shared = mManager.getUriForDownloadedFile(status.requestId);
        } catch (Exception e) {
            Log.w(TAG, "no content uri for " + status);
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Falls back to the local URI when the downloader gives no content URI.
        install.setDataAndType(shared != null ? shared : uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from the application context. The read grant
        // lets the installer open a content: URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            sContext.startActivity(install);
            // The task is marked installing only once the installer has opened. onPackageInstalled
            // looks only at tasks in this state.
            setExtra(status, SDTaskStatus.EXTRA_INSTALLING);
        } catch (Exception e) {
            Log.w(TAG, "no installer for " + uri, e);
        }
    }

    private void setExtra(SDTaskStatus status, int extra) {
        status.extraStatus = extra;
        // The callback receives the same status object, which now carries the new extra status.
        DownloadTaskCallback cb = mCallbacks.get(status.url);
        if (cb != null) {
            cb.onExtraStatusChanged(status);
        }
    }

    private void onPackageInstalled(String packageName) {
        // Iterates over a copy, so a callback that starts a task for a new URL doesn't break the
        // loop.
        for (SDTaskStatus status : new ArrayList<>(mTasks.values())) {
            if (status.extraStatus != SDTaskStatus.EXTRA_INSTALLING || status.localUri == null) {
                continue;
            }
            // Reads the package name from the APK itself and compares it with the installed
            // package, so only the task whose file held that package is marked.
            PackageInfo info = sContext.getPackageManager().getPackageArchiveInfo(Uri.parse(status.localUri).getPath(), 0);
            if (info != null && TextUtils.equals(info.packageName, packageName)) {
                setExtra(status, SDTaskStatus.EXTRA_INSTALLED);
                SDTaskOption option = mOptions.get(status.url);
                if (option != null && option.isDeleteAfterInstall()) {
                    mManager.remove(status.requestId);
                }
            }
        }
    }

    /** Reads the task's row; a task the downloader no longer knows counts as failed. */
    private boolean refresh(SDTaskStatus status) {
        int oldStatus = status.downloadStatus;
        long oldBytes = status.downloadedSize;
        Cursor c = mManager.query(new DownloadManager.Query().setFilterById(status.requestId));
        try {
            if (c != null && c.moveToFirst()) {
                status.downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                status.totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                status.downloadedSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int uriColumn = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                // getColumnIndex returns -1 when the column is absent, and localUri is then left
                // null.
                status.localUri = uriColumn >= 0 ? c.getString(uriColumn) : null;
            } else {
                // No row means the downloader no longer has this id, so the task is set to failed.
                // Its sizes and localUri keep their old values.
                status.downloadStatus = DownloadManager.STATUS_FAILED;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        DownloadTaskCallback cb = mCallbacks.get(status.url);
        // Progress is reported before the status, and only when the byte count has moved.
        if (cb != null && status.downloadedSize != oldBytes) {
            cb.onProgressChanged(status);
        }
        if (status.downloadStatus != oldStatus) {
            if (cb != null) {
                cb.onDownloadStatusChanged(status);
            }
            return true;
        }
        return false;
    }

    private void poll() {
        boolean running = false;
        for (SDTaskStatus status : new ArrayList<>(mTasks.values())) {
            boolean changed = refresh(status);
            int s = status.downloadStatus;
            // Paused counts as active, so polling goes on until the download resumes, finishes or
            // fails.
            running |= s == DownloadManager.STATUS_PENDING || s == DownloadManager.STATUS_RUNNING
                    || s == DownloadManager.STATUS_PAUSED;
            SDTaskOption option = mOptions.get(status.url);
            // Acts only on the change to successful, so the installer opens once per finished
            // download rather than on every poll.
            if (changed && s == DownloadManager.STATUS_SUCCESSFUL && option != null && option.isNeedNormalInstall()) {
                doTaskExtraWork(status.url);
            }
        }
        // When nothing is active, polling stops. The next startTask or completion broadcast starts
        // it again.
        if (running) {
            schedulePoll();
        }
    }

    private void schedulePoll() {
        if (!mPolling) {
            mPolling = true;
            mHandler.postDelayed(mPoll, POLL_MS);
        }
    }
}
