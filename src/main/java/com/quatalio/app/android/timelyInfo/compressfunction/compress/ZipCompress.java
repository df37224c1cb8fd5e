/*
 * Builds a .zip archive from a list of files and folders with zip4j, optionally protected with
 * standard zip encryption. compress derives the archive path and refuses to overwrite an existing
 * file, then zipFile adds the sources one at a time. zip4j does each add on its own thread.
 * zipFile polls the progress monitor every 50 ms and passes the fraction done and an "n/total"
 * label to the ProgressCallback, which must be set first. Between sources it checks the AsyncTask
 * for cancellation.
 */
package com.quatalio.app.android.timelyInfo.compressfunction.compress;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.quatalio.app.android.timelyInfo.compressfunction.ProgressCallback;
import com.quatalio.app.android.timelyInfo.compressfunction.utils.Constants;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipCompress extends BaseCompress {
    private static final String TAG = "FileManager_ZipCompress";
    private static final String SUFFIX = ".zip";
    private ProgressCallback mProgressCallback;
    /**
     * This "n/total" label for the callback is cleared and rebuilt for each source, and reused
     * across calls.
     */
    private StringBuffer progressCount = new StringBuffer();

    private boolean zipFile(List<String> srcFiles, File zipFile, String passwd, AsyncTask task) {
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        // A null or empty password leaves the archive unencrypted.
        if (null != passwd && !passwd.equals("")) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(passwd.toCharArray());
        }
        try {
            ZipFile zfile = new ZipFile(zipFile);
            // With run-in-thread on, addFolder and addFile return at once, and the work can only
            // be followed through progressMonitor.
            zfile.setRunInThread(true);
            ProgressMonitor progressMonitor = zfile.getProgressMonitor();
            int count = 0;
            for (String path : srcFiles) {
                // Cancellation is checked only between sources. The partly written archive is
                // deleted before returning false.
                if (task.isCancelled()) {
                    Log.e(TAG, "Task is canceled.delete: " + zipFile.delete());
                    return false;
                }
                progressCount.delete(0, progressCount.length());
                // The position comes from lastIndexOf, so a path listed twice reports its last
                // position. For ["a","b","a"], the first source is labelled 3/3.
                count = srcFiles.lastIndexOf(path) + 1;
                progressCount.append(count).append("/").append(srcFiles.size());
                File pathFile = new File(path);
                if (pathFile.isDirectory()) {
                    zfile.addFolder(pathFile, parameters);
                } else {
                    zfile.addFile(pathFile, parameters);
                }
                int percent = progressMonitor.getPercentDone();
                // Polls every 50 ms while the monitor is busy, and leaves as soon as the add has
                // finished.
                while (percent <= 100) {
                    mProgressCallback.setPercentDone(percent / 100f, progressCount.toString());
                    SystemClock.sleep(50);
                    if (ProgressMonitor.STATE_BUSY == progressMonitor.getState()) {
                        percent = progressMonitor.getPercentDone();
                    } else {
                        break;
                    }
                }
                // zip4j reports a failure of its thread only through the monitor.
                if (ProgressMonitor.RESULT_ERROR == progressMonitor.getResult()) {
                    return false;
                }
                // Reports the source as complete, because polling can end before a 100 percent
                // reading was sent.
                mProgressCallback.setPercentDone(1f, progressCount.toString());
            }
            // count holds the last source's position, so a full run returns true. An empty list
            // gives 0 == 0 and true without adding anything.
            return count == srcFiles.size();
        } catch (Exception e) {
            // Any exception, including a progress callback that was never set, ends in false.
            Log.e(TAG, "zipFile-->e:" + e.toString());
        }
        return false;
    }

    @Override
    public Constants.CompressResult compress(List<String> srcFiles, String zipName, String targetPath, AsyncTask task) {
        return compress(srcFiles, zipName, targetPath, null, task);
    }

    @Override
    public Constants.CompressResult compress(List<String> srcFiles, String zipName, String targetPath, String passwd, AsyncTask task) {
        // For example, targetPath "/sdcard" and zipName "photos" give "/sdcard/photos.zip".
        String zipFilePath = targetPath + File.separator + zipName + SUFFIX;
        File file = new File(zipFilePath);
        if (file.exists()) {
            return Constants.CompressResult.FailedReasonIsZipFileExist;
        }
        if (!zipFile(srcFiles, file, passwd, task)) {
            return Constants.CompressResult.FailedReasonIsOther;
        }
        return Constants.CompressResult.Success;
    }

    public void setProgressCallback(ProgressCallback callback) {
        mProgressCallback = callback;
    }
}
