/*
 * A mutable source record. Id and version are fixed at construction; url, interval, last upload
 * time and mode are set later and start as null, 0, 0 and 0.
 */
package com.smart.system.statistics.bean;

/**
 * A statistics source: its id (stored in the "form" column), version, upload url, upload
 * interval in ms, last upload time and mode (2 marks the source whose settings mode-0 sources
 * upload with).
 */
public class StatisticsBean {
    private final String mFromId;
    private final String mVersion;
    /**
     * Null unless set; StatisticsSdk.registerSource fills in the default url when it is null or
     * empty.
     */
    private String mUrl;
    private long mInterval;
    /**
     * saveSource never writes this value, so a stored upload time survives when the source is
     * registered again.
     */
    private long mUploadTime;
    private int mMode;

    public StatisticsBean(String fromId, String version) {
        mFromId = fromId;
        mVersion = version;
    }

    public String getFromId() {
        return mFromId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public long getInterval() {
        return mInterval;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public long getUploadTime() {
        return mUploadTime;
    }

    public void setUploadTime(long uploadTime) {
        mUploadTime = uploadTime;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
