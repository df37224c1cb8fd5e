/*
 * Extracts a zip archive into a target folder with zip4j, with an optional password. It also
 * offers a static check of whether an archive is valid and encrypted. decompress hands off to
 * unzipFile, which validates the archive and rejects it if any entry would resolve outside the
 * target folder. unzipFile then starts a Timer that polls the progress monitor every 50 ms on its
 * own thread while extractAll runs. The timer reports progress and an "n/total" entry label to the
 * ProgressCallback, and turns an AsyncTask cancellation into a zip4j cancel.
 */
package com.quatalio.app.android.timelyInfo.compressfunction.decompress;

import android.os.AsyncTask;
import android.util.Log;

import com.quatalio.app.android.timelyInfo.compressfunction.ProgressCallback;
import com.quatalio.app.android.timelyInfo.compressfunction.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipDecompress extends BaseDecompress {
    private static final String TAG = "FileManager_ZipDecompress";
    /**
     * Timer for the extraction in progress; it is null when none is running.
     */
    private Timer mTimer = null;
    private ProgressCallback mProgressCallback;

    /**
     * Exception covers both an archive that zip4j finds invalid and a zip4j error while reading
     * it.
     */
    public static Constants.EncryptedResult isEncrypted(File zipFile) {
        try {
            ZipFile zfile = new ZipFile(zipFile);
            if (!zfile.isValidZipFile()) {
                Log.d(TAG, "isEncrypted() --> Exception");
                return Constants.EncryptedResult.Exception;
            }
            if (zfile.isEncrypted()) {
                Log.d(TAG, "isEncrypted() --> yes");
                return Constants.EncryptedResult.YES;
            }
        } catch (ZipException e) {
            Log.e(TAG, "isEncrypted() -->" + e.toString());
            return Constants.EncryptedResult.Exception;
        }
        Log.d(TAG, "isEncrypted() --> no");
        return Constants.EncryptedResult.NO;
    }

    private void startTimer(ZipFile zipFile, AsyncTask fileTask) {
        final ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            // These are kept across ticks, so a tick whose header lookup fails reuses the previous
            // values.
            private List fileHeaders;
            private int lastIndexOf;

            @Override
            public void run() {
                if (fileTask.isCancelled()) {
                    // Here do cancel unzip action.
                    progressMonitor.cancelAllTasks();
                    cancelTimer();
                    return;
                }
                float percent = progressMonitor.getPercentDone();
                StringBuffer extracting = new StringBuffer();
                String filename = progressMonitor.getFileName();
                try {
                    FileHeader fileHeader = zipFile.getFileHeader(filename);
                    fileHeaders = zipFile.getFileHeaders();
                    // The label is the current entry's 1-based position among all headers. For
                    // example, the fifth of twelve entries gives "5/12".
                    lastIndexOf = fileHeaders.lastIndexOf(fileHeader) + 1;
                    extracting.append(lastIndexOf).append("/").append(fileHeaders.size());
                } catch (ZipException e) {
                    Log.e(TAG, "getFileHeader error-->" + e.toString());
                }
                // The timer stops itself only once the monitor reads 100 and the current entry is
                // the last one. percent is clamped, so the callback never receives more than 1.
                if (percent >= 100) {
                    if (lastIndexOf == fileHeaders.size())
                        cancelTimer();
                    percent = 100;
                }
                mProgressCallback.setPercentDone(percent / 100f, extracting.toString());
            }
        };
        // The first tick runs with no delay, then one runs every 50 ms.
        mTimer.schedule(task, 0, 50);
    }

    private Constants.DeCompressResult unzipFile(File file, String passwd, String targetPath, AsyncTask task) {
        try {
            ZipFile zfile = new ZipFile(file);
            if (!zfile.isValidZipFile()) {
                return Constants.DeCompressResult.FailedReasonIsSourceFileWrong;
            }
            // A null or empty password leaves the archive's password unset.
            if (null != passwd && !passwd.equals("")) {
                zfile.setPassword(passwd);
            }
            List headers = zfile.getFileHeaders();
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                // A mkdirs failure is only logged, and extraction still goes ahead.
                boolean ret = targetFile.mkdirs();
                Log.d(TAG, "destFile[" + targetFile.getAbsolutePath() + "] mkdirs " + ret);
            }
            // This is checked before extraction starts, so an archive with an escaping entry
            // writes nothing.
            if (!isInsideTarget(targetFile, headers)) {
                return Constants.DeCompressResult.FailedReasonIsSourceFileWrong;
            }
            startTimer(zfile, task);
            zfile.extractAll(targetPath);
            // A cancelled extraction stops early without throwing; what it wrote is incomplete.
            if (ProgressMonitor.RESULT_CANCELLED == zfile.getProgressMonitor().getResult()) {
                return Constants.DeCompressResult.FailedReasonIsOther;
            }
        } catch (ZipException e) {
            Log.e(TAG, "unzipFile-->" + e.toString());
            // A zip4j error whose message contains "Wrong Password" gets its own result. Every
            // other zip4j error becomes FailedReasonIsOther.
            if (e.getMessage().contains("Wrong Password")) {
                return Constants.DeCompressResult.FailedReasonIsWrongPassword;
            } else {
                return Constants.DeCompressResult.FailedReasonIsOther;
            }
        } finally {
            // This also runs on the early returns. Before startTimer, mTimer may be null, which
            // cancelTimer ignores.
            cancelTimer();
        }
        return Constants.DeCompressResult.Success;
    }

    /**
     * Resolves each entry name against the target folder and compares canonical paths, so names
     * that climb out with ".." are refused. For target "/sdcard/out", "a/../b.txt" becomes
     * "/sdcard/out/b.txt" and passes, while "../x" becomes "/sdcard/x" and fails.
     */
    private static boolean isInsideTarget(File targetFile, List fileHeaders) {
        if (null == fileHeaders) {
            return true;
        }
        try {
            String basePath = targetFile.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/sdcard/outside" from matching the
            // prefix of "/sdcard/out".
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            for (Object header : fileHeaders) {
                String name = ((FileHeader) header).getFileName();
                String entryPath = new File(targetFile, name).getCanonicalPath();
                // An entry that resolves to the folder itself, such as ".", is allowed.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    Log.e(TAG, "entry outside target: " + name);
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "isInsideTarget-->" + e.toString());
            return false;
        }
    }

    /**
     * Called from the timer thread and from finally, so it is synchronized. The null check makes
     * repeated calls harmless.
     */
    public synchronized void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public Constants.DeCompressResult decompress(File zipFile, String passwd, String targetPath, AsyncTask task) {
        return unzipFile(zipFile, passwd, targetPath, task);
    }

    /**
     * The callback must be set before decompress, because the timer task calls it on every tick.
     */
    public void setProgressCallback(ProgressCallback callback) {
        mProgressCallback = callback;
    }
}
