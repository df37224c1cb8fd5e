/*
 * Receives progress reports from the archive packing and unpacking work.
 */
package com.quatalio.app.android.timelyInfo.compressfunction;

/** Progress of a compress or decompress: a fraction from 0 to 1 and the entry as "n/total". */
public interface ProgressCallback {
    void setPercentDone(float percent, String progress);
}
