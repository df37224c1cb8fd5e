/*
 * Result codes shared by the compress and decompress code, plus a yes, no or error answer for
 * whether an archive is encrypted.
 */
package com.quatalio.app.android.timelyInfo.compressfunction.utils;

public class Constants {
    public enum CompressResult {
        Success, FailedReasonIsZipFileExist, FailedReasonIsOther
    }

    public enum DeCompressResult {
        Success, FailedReasonIsSourceFileWrong, FailedReasonIsWrongPassword, FailedReasonIsOther
    }

    public enum EncryptedResult {
        YES, NO, Exception
    }
}
