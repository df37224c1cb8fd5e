/*
 * State of one URL's download. SmartDownload fills it from DownloadManager rows and passes it to
 * the callbacks. The fields are package-private, so only the download package writes them, and
 * outside code reads them through the getters.
 */
package com.smart.system.download;

/**
 * State of one download task. downloadStatus takes DownloadManager's values (1 pending, 2
 * running, 4 paused, 8 successful, 16 failed); extraStatus what came after the download.
 */
public class SDTaskStatus {
    public static final int EXTRA_NONE = 0;
    /** The installer was opened. */
    public static final int EXTRA_INSTALLING = 100;
    /** The downloaded file is gone; the download has to start again. */
    public static final int EXTRA_FILE_MISSING = 101;
    /** The downloaded app is installed. */
    public static final int EXTRA_INSTALLED = 500;

    final String url;
    /**
     * Stays -1 until the download is enqueued. After a restart, the value comes back from the
     * saved map.
     */
    long requestId = -1;
    int downloadStatus = 1;
    int extraStatus = EXTRA_NONE;
    /**
     * Stays -1 while the downloader does not yet know the size, and getProgressInPercent reports 0
     * meanwhile.
     */
    long totalSize = -1;
    long downloadedSize;
    /**
     * Where the downloaded file is, as a URI string. It stays null until the downloader reports
     * one.
     */
    String localUri;

    SDTaskStatus(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getExtraStatus() {
        return extraStatus;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /** 0 to 100; 0 while the size is unknown. */
    public int getProgressInPercent() {
        // Multiplies before dividing so the percent is not lost: 5,000,000 of 20,000,000 bytes
        // gives 25. The division rounds down, so 199 of 200 gives 99.
        return totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
    }

    @Override
    public String toString() {
        return "SDTaskStatus{" + url + " id=" + requestId + " status=" + downloadStatus + " extra=" + extraStatus
                + " " + downloadedSize + "/" + totalSize + '}';
    }
}
