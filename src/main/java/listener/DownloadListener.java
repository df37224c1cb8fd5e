/*
 * Callbacks for a download's start, its progress as bytes so far out of total bytes, and its
 * finish, each naming the package and app.
 */
package listener;

/**
 * Progress of an ad's app download.
 */
public interface DownloadListener {
    void onDownloadStart(String packageName, String appName);

    void onDownloadActive(long totalBytes, long currBytes, String packageName, String appName);

    void onDownloadFinished(long totalBytes, String packageName, String appName);
}
