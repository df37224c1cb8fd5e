/*
 * Requests ads from the server and turns the JSON reply into a list of AdData. The constructor
 * fixes the request parameters from device info; buildUrl joins them with the request path, and
 * the base class hands the HTTP response to processResult. That call flows through buildAdList
 * into parseAds, which uses parseMonitorUrls, parseImages and parseDownload for each ad. Failures
 * come back as a single AdData carrying a non-zero code rather than as an exception: 10001 for an
 * unsuccessful response, 10002 for an empty body or a missing ads array, or the server's own code.
 */
package com.smart.jjadsdk.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.smart.jjadsdk.log.AdLog;
import com.smart.jjadsdk.service.ServiceException;

import base.ResponseRequest;

import device.DeviceInfoHelper;

import http.HttpRequester;

import util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import model.AdContent;
import model.AdData;
import model.AdImage;

import net.request.RequestUrlBuilder;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告接口数据请求
 */
@SuppressWarnings("unchecked")
public class AdApiRequest extends ResponseRequest {

    private static final String TAG = "AdApiDataPostServive";       // 日志TAG

    /**
     * Relative path handed to RequestUrlBuilder together with params; the trailing '?' is part of
     * the literal.
     */
    private static final String POST_URL = "lockimage/jjads.do?";   // 接口协议

    public AdApiRequest(Context context) {
        super(context);
        AdLog.i(TAG, "run request -> ");
        
        // context and params are fields inherited from ResponseRequest; params is filled once here
        // and read again by buildUrl.
        String uid = DeviceInfoHelper.getUid(context);
        String version = DeviceInfoHelper.getVersion(context);
        String model = DeviceInfoUtils.getModel();//手机型号 

        // add post data
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("u", uid));
        params.add(new BasicNameValuePair("v", version));
        // Fixed literal values, sent on every request whatever the device.
        params.add(new BasicNameValuePair("shv","1.0.62"));
        params.add(new BasicNameValuePair("m", model));
        params.add(new BasicNameValuePair("version", "3"));
    }
   
    /**
     * 创建广告广告请求URL
     *
     * @throws ServiceException
     */
    @Override
    protected String buildUrl() throws ServiceException {
        return RequestUrlBuilder.buildRequestUrl(context, POST_URL, params);
    }

    /**
     * Hook the base class calls with the raw HTTP response; the Object it returns is what
     * AdService casts to a List of AdData.
     */
    @Override
    protected Object processResult(HttpRequester.Response responseData) throws ServiceException {
        return buildAdList(responseData);
    }

    /**
     * 解析数据
     *
     * @param data
     * @param dataList
     * @throws Exception
     */
    private List<AdData> parseAds(String data, List<AdData> dataList) throws Exception {
        JSONObject json = new JSONObject(data);
        // Defaults to 1, so a reply with no code field is treated as an error, not as success.
        int code = json.optInt("code", 1);
        String msg = json.optString("msg", "");
        String requestId = json.optString("request_id", "");
        String adslotId = json.optString("adslot_id", "");

        // On a non-zero server code the ads array is never read; the list holds one entry with the
        // server's code and a fixed message.
        if (code != 0) {
            AdLog.i(TAG, String.format("[abnormal request, code=%d, msg = %s, requestId = %s, adslotId = %s]",
                    code, msg, requestId, adslotId));
            AdData adData = new AdData();
            adData.setCode(code);
            adData.setMessage("service error code is not o");
            dataList.add(adData);
            return dataList;
        }

        JSONArray ads = json.optJSONArray("ads");
        // A missing ads key, or one that is not an array, gives the same code, 10002, that
        // buildAdList uses for an empty body.
        if (ads == null) {
            AdLog.i(TAG, "ads null.");
            AdData adData = new AdData();
            adData.setCode(10002);
            adData.setMessage("service error not ads");
            dataList.add(adData);
            return dataList;
        }

        for (int i = 0, size = ads.length(); i < size; i++) {
            JSONObject adResult = ads.optJSONObject(i);
            // A non-object entry ends parsing early and returns only the ads before it, skipping
            // logAds; for example ads [obj, 5, obj] yields one AdData.
            if (adResult == null) {
                AdLog.i(TAG, "one ad null.");
                return dataList;
            }

            // optInt and optString without a fallback give 0 and "" for missing keys, so every ad
            // is built even when fields are absent.
            int adType = adResult.optInt("ad_type");
            String adId = adResult.optString("ad_id");
            String title = adResult.optString("title");
            String source = adResult.optString("source");
            String desc = adResult.optString("desc");
            String adtext = adResult.optString("adtext");
            String adlogo = adResult.optString("adlogo");
            String buttonTxt = adResult.optString("buttonTxt");
            int adStyle = adResult.optInt("style", 0);
            int interactionType = adResult.optInt("interaction_type", 0);
            String clickUrl = adResult.optString("click_url", "");
            String cp = adResult.optString("cp", "");

            // 宏可替换
            int macro = adResult.optInt("macro", 1);

            // Each list is empty, never null, when its key is missing.
            List<String> exposures = parseMonitorUrls("event_exposure", adResult);
            List<String> clicks = parseMonitorUrls("event_click", adResult);
            List<String> dlStarts = parseMonitorUrls("event_download_start", adResult);
            List<String> dlEnds = parseMonitorUrls("event_download_end", adResult);
            List<String> installStarts = parseMonitorUrls("event_install_start", adResult);
            List<String> installEnds = parseMonitorUrls("event_install_end", adResult);
            List<String> dpAppInstalls = parseMonitorUrls("event_dp_app_installed", adResult);
            List<String> dpAppUninstalls = parseMonitorUrls("event_dp_app_uninstalled", adResult);

            List<String> dpSuccess = parseMonitorUrls("event_dp_success", adResult);
            List<String> dpTry = parseMonitorUrls("event_dp_try", adResult);
            List<String> closeTrack = parseMonitorUrls("event_close_track", adResult);
            List<String> openTrack = parseMonitorUrls("event_open_track", adResult);
            List<String> dpFailed = parseMonitorUrls("even_dp_failed", adResult);
            List<String> actionTrack = parseMonitorUrls("even_action_track_urls", adResult);
            
            // 图片列表
            JSONArray imageListArray = adResult.optJSONArray("imgList");
            List<AdImage> imageList = parseImages(imageListArray);

            AdContent adContent = new AdContent();
            adContent.setRequestId(requestId);
            adContent.setAdslotId(adslotId);
            adContent.setAdId(adId);
            adContent.setAdType(adType);
            adContent.setTitle(title);
            adContent.setSource(source);
            adContent.setDesc(desc);
            adContent.setAdText(adtext);
            adContent.setAdLogo(adlogo);
            adContent.setButtonText(buttonTxt);
            adContent.setStyle(adStyle);
            adContent.setInteractionType(interactionType);
            adContent.setClickUrl(clickUrl);
            adContent.setMacro(macro);
            // The raw imgList JSON is stored alongside the parsed AdImage list, and "[]" is stored
            // when the key is absent.
            adContent.setImageListJson(imageListArray != null ? imageListArray.toString() : "[]");
            adContent.setCp(cp);
            adContent.setClickUrls(clicks);
            adContent.setDownloadStartUrls(dlStarts);
            adContent.setExposureUrls(exposures);
            adContent.setInstallEndUrls(installEnds);
            adContent.setInstallStartUrls(installStarts);
            adContent.setDownloadEndUrls(dlEnds);
            adContent.setDpAppUninstalledUrls(dpAppUninstalls);
            adContent.setDpAppInstalledUrls(dpAppInstalls);
            adContent.setDpSuccessUrls(dpSuccess);
            adContent.setDpTryUrls(dpTry);
            adContent.setCloseTrackUrls(closeTrack);
            adContent.setOpenTrackUrls(openTrack);
            adContent.setDpFailedUrls(dpFailed);
            adContent.setActionTrackUrls(actionTrack);
            // Leaves the download fields unset unless the ad carries a download object.
            parseDownload(adResult, adContent);

            AdData adData = new AdData();
            adData.setImages(imageList);
            adData.setContent(adContent);
            // Code 0 marks a parsed ad; error entries always carry a non-zero code.
            adData.setCode(0);
            dataList.add(adData);
        }

        logAds(dataList);

        return dataList;
    }

    /**
     * 解析检测URL
     *
     * @param key
     * @param adResult
     */
    private List<String> parseMonitorUrls(String key, JSONObject adResult) {
        List<String> result = new ArrayList<String>();
        // Returns an empty list, with a log line, when the key is missing or not an array; each
        // element is read with optString.
        JSONArray array = adResult.optJSONArray(key);
        if (array == null) {
            AdLog.i(TAG, "monitor null, key = " + key);
            return result;
        }
        for (int i = 0, size = array.length(); i < size; i++) {
            result.add(array.optString(i));
        }
        return result;
    }

    /**
     * 解析图片列表
     *
     * @param imageListArray
     */
    private List<AdImage> parseImages(JSONArray imageListArray) {
        List<AdImage> imageList = new ArrayList<AdImage>();
        if (imageListArray == null) {
            AdLog.i(TAG, "no imgList.");
            return imageList;
        }
        for (int i = 0, size = imageListArray.length(); i < size; i++) {
            JSONObject imageObj = imageListArray.optJSONObject(i);
            // Same rule as the ads loop: the first non-object element stops parsing and returns
            // the images collected so far.
            if (imageObj == null) {
                AdLog.i(TAG, "one image null.");
                return imageList;
            }

            String url = imageObj.optString("url");
            String md5 = imageObj.optString("md5");
            // Width and height fall back to 0 when missing.
            int width = imageObj.optInt("width");
            int height = imageObj.optInt("height");

            AdImage image = new AdImage(url, md5, width, height);
            imageList.add(image);
        }
        return imageList;
    }

    /**
     * 打印广告数据日志
     *
     * @param dataList
     */
    private void logAds(List<AdData> dataList) {
        AdLog.i(TAG, "xyz data size = " + dataList.size());
        for (int i = 0; i < dataList.size(); i++) {
            AdLog.i(TAG, "xyz ad data id = " + dataList.get(i));
        }
    }

    /**
     * 解析下载信息
     *
     * @param adResult
     * @param adContent
     */
    private void parseDownload(JSONObject adResult, AdContent adContent) {
        JSONObject downloadObj = adResult.optJSONObject("download");
        if (downloadObj == null) {
            AdLog.i(TAG, "no jj_addownload.");
            return;
        }

        String url = downloadObj.optString("url");
        String deeplink = downloadObj.optString("deeplink");
        String appName = downloadObj.optString("app_name");
        // appSize falls back to 0 when missing or not a number.
        long appSize = downloadObj.optLong("app_size");
        String appPackage = downloadObj.optString("package_name");

        adContent.setDownloadUrl(url);
        adContent.setDeeplink(deeplink);
        adContent.setAppName(appName);
        adContent.setAppSize(appSize);
        adContent.setPackageName(appPackage);
    }
    
    /**
     * Shapes every outcome into a non-null list, so the caller only has to check each entry's
     * code.
     */
    protected List<AdData> buildAdList(HttpRequester.Response responseData)
            throws ServiceException {
        List<AdData> dataList = new ArrayList<>();

        if (!responseData.success) {
            AdLog.i(TAG, "request api ad data fail.");
            // 服务端内部错误
            AdData adData = new AdData();
            adData.setCode(10001);
            adData.setMessage("service error");
            dataList.add(adData);
            return dataList;
        }

        String data = responseData.body;
        // TextUtils.isEmpty is true for both null and "", so either kind of body produces code
        // 10002.
        if (TextUtils.isEmpty(data)) {
            AdLog.i(TAG, "api ad data empty.");
            AdData adData = new AdData();
            adData.setCode(10002);
            adData.setMessage("service no data");
            dataList.add(adData);
            // 服务端没有广告
            return dataList;
        }

        // On an exception the list is returned as it stands; if the body is not valid JSON,
        // parseAds throws before adding anything, and the caller gets an empty list with no error
        // entry.
        try {
            dataList = parseAds(data, dataList);
        } catch (Exception e) {
            AdLog.e(TAG, "ad parserJson error : " + e);
        }
        return dataList;
    }
}
