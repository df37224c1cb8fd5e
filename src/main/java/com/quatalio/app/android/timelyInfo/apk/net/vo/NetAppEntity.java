/*
 * Describes one app as returned by a server JSON feed, with Gson filling each field from the
 * upper-case key in its SerializedName annotation. Besides the mapped fields, it carries
 * bytesAndStatus, a three-int array that starts as {-1, -1, 0} and that callers read and replace
 * through its getter and setter. Two entities count as equal when both id and packageName match,
 * which lets them serve as keys in hash-based collections.
 */
package com.quatalio.app.android.timelyInfo.apk.net.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import com.obtatec.filemanager.apk.net.vo.AppPicEntity;

public class NetAppEntity implements Serializable {
	/**
	 * Kept fixed so Java serialization does not derive a new value from the shape of the class.
	 */
	private static final long serialVersionUID = 4736661175599901686L;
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
	private long downloadCount;//多少下载
	@SerializedName("VERSION_CODE")
	private String versionCode;
	@SerializedName("VERSION_NAME")
	private String versionName;
	@SerializedName("IS_OFFICIAL")
	private String isOfficial;//是否官方
	@SerializedName("INTRO")
	private String intro; //简介
	@SerializedName("PCATID")
	private String pcatid; //分类
	@SerializedName("FILE1024_MD5")
	private String fileMd5;
	@SerializedName("MD5")
	private String md5;
	@SerializedName("DESCRIBE")
	private String describe;
	@SerializedName("FEE")
	private String fee; //费用
	@SerializedName("PIC")
	private ArrayList<AppPicEntity> pics; //图片信息
	
	/**
	 * Not annotated, so Gson would match it only by its field name. When the JSON lacks that key,
	 * the initializer value stays, because Gson builds the object through the implicit no-argument
	 * constructor.
	 */
	private int[] bytesAndStatus = new int[] { -1, -1, 0 };
	
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NetAppEntity)) {
			return false;
		}
		NetAppEntity other = (NetAppEntity)o;
		// This entity's id and packageName must be non-null, or equals throws; nulls on the other
		// object only give false.
		return this.id.equals(other.id) && this.packageName.equals(other.packageName);
	}
	
	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal entities share a hash. Distinct
		// pairs, such as id 1 with package 2a and id 12 with package a, may collide, which is
		// allowed.
		return (id + packageName).hashCode();
	}
	
	
	@Override
	public String toString() {
		// Lists every mapped field but leaves out bytesAndStatus.
		return "NetAppEntity [id=" + id + ", name=" + name + ", packageName="
				+ packageName + ", iconUrl=" + iconUrl + ", apkUrl=" + apkUrl
				+ ", size=" + size + ", developer=" + developer
				+ ", downloadCount=" + downloadCount + ", versionCode="
				+ versionCode + ", versionName=" + versionName
				+ ", isOfficial=" + isOfficial + ", intro=" + intro
				+ ", pcatid=" + pcatid + ", fileMd5=" + fileMd5 + ", md5="
				+ md5 + ", describe=" + describe + ", fee=" + fee + ", pics="
				+ pics + "]";
	}

	
	public String getApkUrl() {
		return apkUrl;
	}

	public int[] getBytesAndStatus() {
		// Returns the array itself, not a copy, so writes into it change this entity.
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
		// Returns the stored list itself, so changes made through it show up in this entity.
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

	/**
	 * Stores the given array by reference; null is accepted and then returned by the getter.
	 */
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

	/**
	 * Changing id alters equals and hashCode, so do it only while the entity is not held in a
	 * hash-based set or used as a map key.
	 */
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

	/**
	 * Changing packageName alters equals and hashCode, just as setId does, with the same limit on
	 * entities held in hash-based collections.
	 */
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
