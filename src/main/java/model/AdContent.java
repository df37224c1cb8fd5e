/*
 * Plain mutable holder, filled through setters named after the backend fields and read through
 * getters named after the click handler's uses. A field can therefore be set under one name and
 * read under another. Lists and strings are kept as given, and any field never set reads as null,
 * or zero for the numbers. toString prints most scalar fields and a few URL lists for logging.
 */
package model;

import java.util.List;

/**
 * One jjad ad as the backend describes it. The monitor URL lists are read under the names of
 * what the click handler does (e.g. the deeplink-try URLs are its deeplink-start URLs).
 */
public class AdContent {
    private String requestId, adslotId, adId, title, source, desc, adText, adLogo, buttonText, cp;
    private int adType, style, interactionType, macro;
    private String clickUrl, imageListJson;
    private String downloadUrl, deeplink, appName, packageName;
    private long appSize;
    /**
     * Each list is held as the caller's own reference, not a copy, so changing that list
     * afterwards changes what the getters return.
     */
    private List<String> clickUrls, exposureUrls, downloadStartUrls, downloadEndUrls, installStartUrls,
            installEndUrls, dpAppInstalledUrls, dpAppUninstalledUrls, dpSuccessUrls, dpTryUrls, closeTrackUrls,
            openTrackUrls, dpFailedUrls, actionTrackUrls;

    public void setRequestId(String v) { requestId = v; }
    public void setAdslotId(String v) { adslotId = v; }
    public void setAdId(String v) { adId = v; }
    public void setAdType(int v) { adType = v; }
    public void setTitle(String v) { title = v; }
    public String getTitle() { return title; }
    public void setSource(String v) { source = v; }
    public void setDesc(String v) { desc = v; }
    public void setAdText(String v) { adText = v; }
    public void setAdLogo(String v) { adLogo = v; }
    public void setButtonText(String v) { buttonText = v; }
    public void setStyle(int v) { style = v; }
    public void setInteractionType(int v) { interactionType = v; }
    /**
     * Stored as the raw backend number; this class gives it no meaning of its own.
     */
    public int getInteractionType() { return interactionType; }
    /** click_url: the landing page. */
    public void setClickUrl(String v) { clickUrl = v; }
    /**
     * Reads the single click_url string, not the clickUrls list that getClickMonitorUrls returns.
     */
    public String getLandingUrl() { return clickUrl; }
    /** 1: the monitor URLs carry macros to replace. */
    public void setMacro(int v) { macro = v; }
    public int getMacroFlag() { return macro; }
    public void setImageListJson(String v) { imageListJson = v; }
    /**
     * Kept as raw JSON text; parsing it is left to whoever reads it.
     */
    public String getImageListJson() { return imageListJson; }
    public void setCp(String v) { cp = v; }

    public void setDownloadUrl(String v) { downloadUrl = v; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDeeplink(String v) { deeplink = v; }
    public String getDeeplink() { return deeplink; }
    public void setAppName(String v) { appName = v; }
    public String getAppName() { return appName; }
    public void setAppSize(long v) { appSize = v; }
    public void setPackageName(String v) { packageName = v; }
    public String getPackageName() { return packageName; }

    public void setClickUrls(List<String> v) { clickUrls = v; }
    /**
     * The list set by setClickUrls, separate from the landing page returned by getLandingUrl.
     */
    public List<String> getClickMonitorUrls() { return clickUrls; }
    public void setExposureUrls(List<String> v) { exposureUrls = v; }
    public void setDownloadStartUrls(List<String> v) { downloadStartUrls = v; }
    public List<String> getDownloadStartMonitorUrls() { return downloadStartUrls; }
    public void setDownloadEndUrls(List<String> v) { downloadEndUrls = v; }
    public List<String> getDownloadFinishMonitorUrls() { return downloadEndUrls; }
    public void setInstallStartUrls(List<String> v) { installStartUrls = v; }
    public void setInstallEndUrls(List<String> v) { installEndUrls = v; }
    /**
     * Reads the install-end list set by setInstallEndUrls.
     */
    public List<String> getInstallFinishMonitorUrls() { return installEndUrls; }
    /** Deeplink opened the installed app. */
    public void setDpAppInstalledUrls(List<String> v) { dpAppInstalledUrls = v; }
    /**
     * The dpAppInstalledUrls list, read under the app-opened name.
     */
    public List<String> getAppOpenedMonitorUrls() { return dpAppInstalledUrls; }
    /** Deeplink found no app to open. */
    public void setDpAppUninstalledUrls(List<String> v) { dpAppUninstalledUrls = v; }
    /**
     * The dpAppUninstalledUrls list, read under the open-failed name.
     */
    public List<String> getAppOpenFailMonitorUrls() { return dpAppUninstalledUrls; }
    public void setDpSuccessUrls(List<String> v) { dpSuccessUrls = v; }
    public List<String> getDeeplinkSuccessMonitorUrls() { return dpSuccessUrls; }
    public void setDpTryUrls(List<String> v) { dpTryUrls = v; }
    public List<String> getDeeplinkStartMonitorUrls() { return dpTryUrls; }
    public void setDpFailedUrls(List<String> v) { dpFailedUrls = v; }
    /**
     * The dpFailedUrls list, read as the deeplink-failure monitors.
     */
    public List<String> getDeeplinkFailMonitorUrls() { return dpFailedUrls; }
    public void setCloseTrackUrls(List<String> v) { closeTrackUrls = v; }
    /** The app launched by its package. */
    public void setOpenTrackUrls(List<String> v) { openTrackUrls = v; }
    /**
     * Returns the open-track list under the launch name.
     */
    public List<String> getLaunchMonitorUrls() { return openTrackUrls; }
    /** The app opened after the download and install this ad started. */
    public void setActionTrackUrls(List<String> v) { actionTrackUrls = v; }
    /**
     * Returns the action-track list under the open-after-install name.
     */
    public List<String> getOpenAfterInstallMonitorUrls() { return actionTrackUrls; }

    @Override
    public String toString() {
        // Prints the ids, title, text fields, app and download data, plus the exposure,
        // install-start and close lists. The click, download, deeplink and other monitor lists,
        // the macro flag and the image JSON are left out.
        return "AdContent{" + adId + " slot=" + adslotId + " req=" + requestId + " type=" + adType + " style=" + style
                + " '" + title + "' src=" + source + " desc=" + desc + " text=" + adText + " logo=" + adLogo
                + " btn=" + buttonText + " it=" + interactionType + " cp=" + cp + " click=" + clickUrl
                + " dl=" + downloadUrl + " dp=" + deeplink + " app=" + appName + "/" + packageName + " " + appSize
                + " exp=" + exposureUrls + " installStart=" + installStartUrls + " close=" + closeTrackUrls + '}';
    }
}
