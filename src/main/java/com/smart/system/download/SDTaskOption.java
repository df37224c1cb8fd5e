/*
 * Carries one download's URL and its switches to SmartDownload, which keeps the option per URL in
 * memory and reads it when starting, finishing and installing. The URL and the notification choice
 * are fixed at construction. The other switches start false and must be set before startTask to
 * have an effect.
 */
package com.smart.system.download;

/**
 * What a download task is and what to do around it.
 */
public class SDTaskOption {
    private final String url;
    private final boolean showNotification;
    /**
     * When set, startTask shows a short toast as the download is queued.
     */
    private boolean needToast;
    private boolean needNormalInstall;
    /**
     * When set, the download and its file are removed once the package from that APK is installed.
     */
    private boolean deleteAfterInstall;
    private boolean needSilentInstall;

    /**
     * @param showNotification whether the system shows the download in its notification
     */
    public SDTaskOption(String url, boolean showNotification) {
        this.url = url;
        this.showNotification = showNotification;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isNeedToast() {
        return needToast;
    }

    public void setNeedToast(boolean needToast) {
        this.needToast = needToast;
    }

    /** Open the system installer once the APK is downloaded. */
    public boolean isNeedNormalInstall() {
        return needNormalInstall;
    }

    public void setNeedNormalInstall(boolean needNormalInstall) {
        this.needNormalInstall = needNormalInstall;
    }

    public boolean isDeleteAfterInstall() {
        return deleteAfterInstall;
    }

    public void setDeleteAfterInstall(boolean deleteAfterInstall) {
        this.deleteAfterInstall = deleteAfterInstall;
    }

    /** Silent install needs system rights an app doesn't have; the normal installer is used. */
    public void setNeedSilentInstall(boolean needSilentInstall) {
        this.needSilentInstall = needSilentInstall;
    }
}
