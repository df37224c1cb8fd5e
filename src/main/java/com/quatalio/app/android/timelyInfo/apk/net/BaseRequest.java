/*
 * Volley request for a JSON endpoint. The caller adds headers, query parameters and an optional
 * string body, then send queues the request on NetworkClient's request queue. On reply, the body
 * text is decoded with the charset from the response headers, turned into an object of the class
 * given to the constructor through GsonUtil, and delivered to the success listener. Decoding
 * failures and bodies that fail the wid check reach the error listener as a ParseError.
 */
package com.quatalio.app.android.timelyInfo.apk.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obtatec.filemanager.apk.util.GsonUtil;
import com.obtatec.filemanager.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import com.obtatec.filemanager.apk.net.NetworkClient;

public class BaseRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;
	protected Map<String, Object> mUrlParams = new HashMap<String, Object>();
	protected Map<String, String> mHeaders = new HashMap<String, String>();
	protected String mRequestBody;
	/**
	 * Target type passed to GsonUtil.fromJson in parseNetworkResponse.
	 */
	private Class<T> mClass;

	public BaseRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mClass = clazz;
		mListener = listener;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// A null or empty body means no body is sent; an unknown parameter encoding also yields
		// null after the stack trace is printed.
		if (TextUtils.isEmpty(mRequestBody)) {
			return null;
		} else {
			try {
				LogUtil.d("mRequestBody=" + mRequestBody);
				return mRequestBody.getBytes(getParamsEncoding());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String getUrl() {
		String baseUrl = super.getUrl();
		if (mUrlParams.isEmpty()) {
			return baseUrl;
		} else {
			StringBuilder result = new StringBuilder();
			try {
				result.append('?');
				for (Map.Entry<String, Object> entry : mUrlParams.entrySet()) {
					result.append(URLEncoder.encode(entry.getKey(),
							getParamsEncoding()));
					result.append('=');
					result.append(URLEncoder.encode("" + entry.getValue(),
							getParamsEncoding()));
					result.append('&');
				}
				String resultSub = result.toString();
				resultSub = resultSub.substring(0, resultSub.length() - 1);
				baseUrl = baseUrl + resultSub;
				LogUtil.d("getUrl url=" + baseUrl);
				return baseUrl;
			}
			catch (UnsupportedEncodingException uee) {
				throw new RuntimeException("Encoding not supported: "
						+ getParamsEncoding(), uee);
			}
		}

	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// An unknown charset name from the headers ends in the catch below as a ParseError.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// A response body with a "wid" key or value is delivered as a ParseError, not parsed.
			// Other text that merely holds those letters (a "width" key, a "widget" name) is parsed.
			if (jsonString.contains("\"wid\"")) {
				return Response.error(new ParseError(response));
			} else
				return Response.success(
						GsonUtil.fromJson(jsonString, mClass),
						HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	public void addHeaders(String key, String value) {
		mHeaders.put(key, value);
	}

	/**
	 * 贴给Param值
	 * 
	 * @param key
	 * @param value
	 */
	public void addUrlParams(String key, String value) {
		// getUrl reads these entries, and a later call with the same key overwrites the earlier
		// value.
		mUrlParams.put(key, value);
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns the live map, so headers added after this call still change it.
		return mHeaders;
	}

	public void send(Context context) {
		NetworkClient.getRequestQueue(context).add(this);
	}

	public void setBody(String body) {
		mRequestBody = body;
	}

	/**
	 * Keeps the caller's map itself, so later addHeaders calls write into that map.
	 */
	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	/**
	 * 重新贴值
	 * 
	 * @param params
	 */
	public void setUrlParams(Map<String, Object> params) {
		// Keeps the caller's map itself, so later addUrlParams calls write into it, and getUrl
		// reads whatever it holds when the request is built.
		mUrlParams = params;
	}

}
