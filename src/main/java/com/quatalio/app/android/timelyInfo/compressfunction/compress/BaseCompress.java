/*
 * Base for the archive writers: one compress call without a password and one with passwd, each
 * packing the listed sources and reporting a CompressResult that tells an existing archive apart
 * from other failures.
 */
package com.quatalio.app.android.timelyInfo.compressfunction.compress;

import android.os.AsyncTask;

import com.quatalio.app.android.timelyInfo.compressfunction.utils.Constants;

import java.util.List;

/** Packs files and folders into an archive named zipName in targetPath; the task's cancel stops it. */
public abstract class BaseCompress {
    public abstract Constants.CompressResult compress(List<String> srcFiles, String zipName, String targetPath, AsyncTask task);

    public abstract Constants.CompressResult compress(List<String> srcFiles, String zipName, String targetPath, String passwd, AsyncTask task);
}
