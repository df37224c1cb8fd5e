/*
 * Carries one app entry read from JSON, with Gson mapping upper-case keys such as PACKAGE_NAME
 * onto the fields. It is Serializable, so it can be passed whole between components. Two entries
 * are equal when both id and package name match, and hashCode hashes those two joined, so equal
 * entries hash alike. Besides the mapped data, it holds a three-int array that callers read and
 * replace through its accessors.
 */
package com.obtatec.filemanager.apk.net.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NetAppEntity implements Serializable {
	@SerializedName("ID")
	private String id;
	@SerializedName("NAME")
	private String name;
	@SerializedName("PACKAGE_NAME")
	private String packageName;
	@SerializedName("ICON_URL")
	private String iconUrl;
	@SerializedName("APK_URL")
	private String apkUrl;
	@SerializedName("SIZE")
	private long size;
	@SerializedName("DEVELOPER")
	private String developer;
	@SerializedName("DOWNLOAD_COUNT")
	private long downloadCount;
	@SerializedName("VERSION_CODE")
	private String versionCode;
	@SerializedName("VERSION_NAME")
	private String versionName;
	@SerializedName("IS_OFFICIAL")
	private String isOfficial;
	@SerializedName("INTRO")
	private String intro;
	@SerializedName("PCATID")
	private String pcatid;
	@SerializedName("FILE1024_MD5")
	private String fileMd5;
	@SerializedName("MD5")
	private String md5;
	@SerializedName("DESCRIBE")
	private String describe;
	@SerializedName("FEE")
	private String fee;
	@SerializedName("PIC")
	private ArrayList<AppPicEntity> pics;
	
	/**
	 * Starts as -1, -1, 0, and Gson builds instances through the implicit no-arg constructor, so
	 * parsed entries start the same way; with no SerializedName, only a JSON key named
	 * bytesAndStatus would fill it.
	 */
	private int[] bytesAndStatus = new int[] {-1, -1, 0};
	/**
	 * A fixed value lets serialized entries still be read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 4736661175599901686L;
	
	@Override
	public boolean equals(Object o) {
		// Only id and packageName count; name, version and the int array are ignored, so two
		// entries from different responses for the same app are equal.
		NetAppEntity oo = (NetAppEntity)o;
		if (this.id.equals(oo.id)
			&& this.packageName.equals(oo.packageName)) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Joining the two before hashing keeps the hash consistent with equals; different pairs
		// such as "1" and "23" versus "12" and "3" still share a hash.
		return (this.id + this.packageName).hashCode();
	}
	

	@Override
	public String toString() {
		// The int array is left out of this text.
		return "NetAppEntity [id=" + id + ", name=" + name
				+ ", packageName=" + packageName + ", iconUrl=" + iconUrl
				+ ", apkUrl=" + apkUrl + ", size=" + size + ", developer="
				+ developer + ", downloadCount=" + downloadCount
				+ ", versionCode=" + versionCode + ", versionName="
				+ versionName + ", isOfficial=" + isOfficial + ", intro="
				+ intro + ", pcatid=" + pcatid + ", fileMd5=" + fileMd5
				+ ", md5=" + md5 + ", describe=" + describe + ", fee=" + fee
				+ ", pics=" + pics + "]";
	}

	public String getApkUrl() {
		return apkUrl;
	}

	/**
	 * Returns the array itself, so writing into it changes this entry's state.
	 */
	public int[] getBytesAndStatus() {
		return bytesAndStatus;
	}

	public String getDescribe() {
		return describe;
	}

	public String getDeveloper() {
		return developer;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public String getFee() {
		return fee;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getIntro() {
		return intro;
	}

	public String getIsOfficial() {
		return isOfficial;
	}

	public String getMd5() {
		return md5;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPcatid() {
		return pcatid;
	}

	public ArrayList<AppPicEntity> getPics() {
		return pics;
	}

	public long getSize() {
		return size;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setBytesAndStatus(int[] bytesAndStatus) {
		this.bytesAndStatus = bytesAndStatus;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsOfficial(String isOfficial) {
		this.isOfficial = isOfficial;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPcatid(String pcatid) {
		this.pcatid = pcatid;
	}

	public void setPics(ArrayList<AppPicEntity> pics) {
		this.pics = pics;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
}
