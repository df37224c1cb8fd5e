/*
 * Mutable holder for one installed app's details. Every field is set only through its setter and
 * starts as null, zero or false. Nothing here checks or derives a value, so whoever builds the
 * object decides what each field holds.
 */
package com.obtatec.filemanager.apk.vo;

import android.graphics.drawable.Drawable;

/** An installed app as the app lists show it. */
public class AppInfo {
    /**
     * label, pinYin and pinYinPre are separate fields, so changing the label doesn't update the
     * other two.
     */
    private String label;
    private String pkgName;
    private String versionName;
    private int versionCode;
    private Drawable icon;
    /**
     * Records whether the app is a system app; the value is set by the builder, not worked out
     * here.
     */
    private boolean system;
    private long firstInstallTime;
    /**
     * The three sizes are stored independently; no total is kept or computed here.
     */
    private long cacheSize;
    private long codeSize;
    private long dataSize;
    private String pinYin;
    private String pinYinPre;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public boolean isSystem() { return system; }
    public void setSystem(boolean system) { this.system = system; }
    public long getFirstInstallTime() { return firstInstallTime; }
    public void setFirstInstallTime(long time) { this.firstInstallTime = time; }
    public long getCacheSize() { return cacheSize; }
    public void setCacheSize(long cacheSize) { this.cacheSize = cacheSize; }
    public long getCodeSize() { return codeSize; }
    public void setCodeSize(long codeSize) { this.codeSize = codeSize; }
    public long getDataSize() { return dataSize; }
    public void setDataSize(long dataSize) { this.dataSize = dataSize; }
    public String getPinYin() { return pinYin; }
    public void setPinYin(String pinYin) { this.pinYin = pinYin; }
    public String getPinYinPre() { return pinYinPre; }
    public void setPinYinPre(String pinYinPre) { this.pinYinPre = pinYinPre; }
}
