/*
 * Generic container for one ad's display fields, with the source network's own ad object held as
 * partnerAd of type T. Most members are plain getters and setters. The download, click,
 * interaction and close methods have empty bodies here, and the download queries report no
 * download, so an instance of this class behaves as an ad with no app download. Those methods are
 * public and non-final, so a subclass can replace them.
 */
package com.smart.system.advertisement;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLog;

import java.util.List;

public class AdBaseData<T> {
	@Keep
	public interface AdInteractionListener {
		void onADStatusChanged();

		void onAdClick();
	}

	/**
	 * Style constants; nothing in this class checks adStyleType against them.
	 */
	public static final int TYPE_BIG_PIC = 0;
	public static final int TYPE_GROUP_PIC = 1;
	public static final int TYPE_LEFT_PIC = 2;
	public static final int TYPE_RIGHT_PIC = 3;
	public static final int TYPE_VIDEO = 4;

	// 广告跳转类型
	public static final int OPENN_WEB = 1;//打开网页
	/**
	 * Action types for actionType, which starts as OPENN_WEB.
	 */
	public static final int DOWNLOAD_APP = 2;//直接下载应用
	public static final int OPEN_APP = 3;//打开一个应用

	/**
	 * getDownloadStatus here always returns DOWNLOAD (-1); the other status values run from 101 to
	 * 104.
	 */
	public static final int DOWNLOAD = -1;
	public static final int DOWNLOAD_SUCCESS = 101;
	public static final int DOWNLOAD_PAUSE = 102;
	public static final int INSTALL_SUCCESS = 103;
	public static final int DOWNLOAD_FAILED = 104;

	private String TAG = "AdBaseData";
	private String fromID;
	private String adImageUrl;//大图
	private List<String> multiPicUrls;//小图集合
	private String videoUrl;
	private int duration;
	private boolean isAudoPlay;
	private boolean isNonWifiAutoPlay;
	private int adStyleType;
	private String title;
	private String desc;
	private String brandName;
	/**
	 * Public and also set through setUseCache; the class has no getter for it.
	 */
	public boolean useCache = false;
	/**
	 * Starts true, so an ad counts as on screen until setShowedOnScreen(false) is called.
	 */
	private boolean isShowedOnScreen = true;
	private String native_icon_image;
	private LinearLayout refinedActButton;//精品推荐应用的按钮
	private T partnerAd;
	private String marketingICONUrl;
	private String marketingDesc;
	protected AdConfigData mAdConfigData;
	/**广告的标识符*/
	private String adLogoUrl;
	/**品牌广告图标*/
	private String sourcelogoUrl;
	private int actionType = AdBaseData.OPENN_WEB;

	public void setPartnerAd(T partnerAd) {
		// The logged value is true when partnerAd is null.
		AdLog.d(TAG, "setPartnerAd ->partnerAd " + (partnerAd == null));
		this.partnerAd = partnerAd;
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}

	public List<String> getMultiPicUrls() {
		return multiPicUrls;
	}

	public void setMultiPicUrls(List<String> multiPicUrls) {
		this.multiPicUrls = multiPicUrls;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isAudoPlay() {
		return isAudoPlay;
	}

	public void setAudoPlay(boolean audoPlay) {
		isAudoPlay = audoPlay;
	}

	public boolean isNonWifiAutoPlay() {
		return isNonWifiAutoPlay;
	}

	public void setNonWifiAutoPlay(boolean nonWifiAutoPlay) {
		isNonWifiAutoPlay = nonWifiAutoPlay;
	}

	public String getFromID() {
		return fromID;
	}

	public void setFromID(String fromID) {
		this.fromID = fromID;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getAdStyleType() {
		return adStyleType;
	}

	public void setAdStyleType(int adStyleType) {
		this.adStyleType = adStyleType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**************************placeHolder View 专用方法********************************/
	public boolean isNeedDownloadApp() {
		return false;
	}

	public void resumeAppDownload() {

	}

	public void pauseAppDownload() {

	}

	public int getDownloadStatus() {
		return AdBaseData.DOWNLOAD;
	}

	/**************************普通View专用方法********************************/
	public void setOnClick(View view) {

	}

	/**
	 * 发送品牌广告logo点击事件回调
	 *
	 * @param view 品牌广告logo的图标View
	 */
	public void setSourceLogoClick(View view) {
	}

	/**
	 * 发送广告logo点击事件回调
	 *
	 * @param view 品牌广告View
	 */
	public void setAdLogoClick(View view) {

	}

	/**
	 * 发送上报点（广告展示，广告点击）
	 *
	 * @param view            广告View
	 * @param clickViews      广告点击触发View
	 * @param creativeViews   广告渲染的实际View
	 */
	public void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {

	}

	public String getSourcelogoUrl() {
		return sourcelogoUrl;
	}

	public void setSourcelogoUrl(String sourcelogoUrl) {
		this.sourcelogoUrl = sourcelogoUrl;
	}

	public void closeAd() {

	}

	public T getPartnerAd() {
		return partnerAd;
	}

	public String getNative_icon_image() {
		return native_icon_image;
	}

	public void setNative_icon_image(String native_icon_image) {
		this.native_icon_image = native_icon_image;
	}

	/**
	 * The context argument is ignored; this returns whatever layout was set, or null if none was.
	 */
	public LinearLayout getRefinedActButton(Context context) {
		return refinedActButton;
	}

	public void setRefinedActButton(LinearLayout refinedActButton) {
		this.refinedActButton = refinedActButton;
	}

	public String getAdLogoUrl() {
		return adLogoUrl;
	}

	public void setAdLogoUrl(String adLogoUrl) {
		this.adLogoUrl = adLogoUrl;
	}

	public AdConfigData getmAdConfigData() {
		return mAdConfigData;
	}

	public void setmAdConfigData(AdConfigData mAdConfigData) {
		this.mAdConfigData = mAdConfigData;
	}

	public boolean isShowedOnScreen() {
		return isShowedOnScreen;
	}

	public void setShowedOnScreen(boolean showedOnScreen) {
		isShowedOnScreen = showedOnScreen;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	@Override
	public String toString() {
		// Leaves out partnerAd, refinedActButton and mAdConfigData.
		return "AdBaseData{" +
				"fromID='" + fromID + '\'' +
				", adImageUrl='" + adImageUrl + '\'' +
				", multiPicUrls=" + multiPicUrls +
				", videoUrl='" + videoUrl + '\'' +
				", duration=" + duration +
				", isAudoPlay=" + isAudoPlay +
				", isNonWifiAutoPlay=" + isNonWifiAutoPlay +
				", adStyleType=" + adStyleType +
				", title='" + title + '\'' +
				", desc='" + desc + '\'' +
				", brandName='" + brandName + '\'' +
				", useCache=" + useCache +
				", isShowedOnScreen=" + isShowedOnScreen +
				", native_icon_image='" + native_icon_image + '\'' +
				", marketingICONUrl='" + marketingICONUrl + '\'' +
				", marketingDesc='" + marketingDesc + '\'' +
				", adLogoUrl='" + adLogoUrl + '\'' +
				", sourcelogoUrl='" + sourcelogoUrl + '\'' +
				", actionType=" + actionType +
				'}';
	}
}
