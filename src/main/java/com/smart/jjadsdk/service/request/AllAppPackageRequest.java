/*
 * Asks the server for a list of app packages, keeping the package list only when the reply's code
 * is 0. The constructor sets the u, v and m parameters and buildUrl joins them with the request
 * path. The base StringRequest passes the body to parseResult, which stores the data array in
 * AppPackageStore, saves it and returns the same JSON text that AdService.fetchAllAppPackages
 * hands back.
 */
package com.smart.jjadsdk.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.smart.jjadsdk.log.AdLog;
import com.smart.jjadsdk.service.ServiceException;

import base.StringRequest;

import device.DeviceInfoHelper;

import util.DeviceInfoUtils;

import java.util.ArrayList;

import net.request.RequestUrlBuilder;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.AppPackageStore;

/**
 * 获取所有应用包名请求
 */
@SuppressWarnings("unchecked")
public class AllAppPackageRequest extends StringRequest {

	private static final String TAG = "AdAllAppPackageNameService"; // 日志TAG
	private static final String BASE_REQUEST_URL = "lockimage/investmentApps.do?";// 请求地址

	public AllAppPackageRequest(Context context) {
		super(context);
		AdLog.i(TAG, "run request -> ");
		// add post data
		String uid = DeviceInfoHelper.getUid(context);
		String version = DeviceInfoHelper.getVersion(context);
		String model = DeviceInfoUtils.getModel();// 手机型号 
		// Unlike AdApiRequest, only the uid, version and model parameters are sent.
		params = new ArrayList();
		params.add(new BasicNameValuePair("u", uid));
		params.add(new BasicNameValuePair("v", version));
		params.add(new BasicNameValuePair("m", model));
	}

	/**
	 * ******************** 请求URL ********************
	 */
	@Override
	protected String buildUrl() throws ServiceException {
		return RequestUrlBuilder.buildRequestUrl(context, BASE_REQUEST_URL, params);
	}

	/**
	 * ******************** 解析 ********************
	 */
	@Override
	protected Object parseResult(String result)	throws ServiceException {
		return parseAppPackages(result);
	}

	/**
	 * 解析数据
	 *
	 * @param data
	 * @throws ServiceException
	 */
	protected String parseAppPackages(String data) throws ServiceException {
		// Every failure path (empty body, non-zero code, no data, bad JSON) returns an empty string rather
		// than throwing.
		if (TextUtils.isEmpty(data)) {
			AdLog.i(TAG, "ad config parserJson empty.");
			return "";
		}
		try {
			JSONObject json = new JSONObject(data);
			int code = json.optInt("code", 1);
			String msg = json.optString("msg", "");
			// code defaults to 1, so a reply without a code field falls through to the
			// empty-string return.
			if (code == 0) {
				JSONArray array = json.optJSONArray("data");
				if (array == null) {
					return "";
				}
				// The array is set on the store before save is called, so save writes the new
				// list; a missing or non-array data field leaves the stored value untouched.
				AppPackageStore.getInstance(context.getApplicationContext()).setAppPackages(array.toString());
				// 广告配置本地化
				AppPackageStore.getInstance(context.getApplicationContext()).save();
				return array.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
