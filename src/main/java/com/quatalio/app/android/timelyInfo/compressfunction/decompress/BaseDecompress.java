package com.quatalio.app.android.timelyInfo.compressfunction.decompress;

import android.os.AsyncTask;

import com.quatalio.app.android.timelyInfo.compressfunction.utils.Constants;

import java.io.File;

/** Unpacks an archive into targetPath; the task's cancel stops it. */
public abstract class BaseDecompress {
    /**
     * On failure the result tells a bad source archive and a wrong password apart from any other
     * error.
     */
    public abstract Constants.DeCompressResult decompress(File zipFile, String passwd, String targetPath, AsyncTask task);
}
