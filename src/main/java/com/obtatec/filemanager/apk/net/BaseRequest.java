/*
 * Builds a Volley request whose URL gets query parameters appended, whose body is an optional
 * string, and whose JSON response becomes an object of the given class. Callers fill in headers,
 * parameters and body, then send adds the request to the queue from NetworkClient. Volley then
 * calls getUrl, getHeaders and getBody while sending, parseNetworkResponse on a worker thread, and
 * deliverResponse with the parsed object.
 */
package com.obtatec.filemanager.apk.net;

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

public class BaseRequest<T> extends Request<T> {

	private final Response.Listener<T> mListener;
	private Class<T> mClass;
	/**
	 * Values are turned into text by string concatenation in getUrl, so any object works and null
	 * becomes the text null.
	 */
	protected Map<String, Object> mUrlParams = new HashMap<String, Object>();
	protected Map<String, String> mHeaders = new HashMap<String, String>();
	protected String mRequestBody;

	public BaseRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClass = clazz;
		this.mListener = listener;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// A null or empty body makes Volley send no body at all.
		if (TextUtils.isEmpty(mRequestBody)) {
			return null;
		}
		try {
			LogUtil.d("mRequestBody=" + mRequestBody);
			return mRequestBody.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getUrl() {
		String url = super.getUrl();

		if (mUrlParams.isEmpty()) {
			return url;
		}
		StringBuilder newUrl = new StringBuilder();
		try {
			// Example: parameters a=1 and b="x y" give "?a=1&b=x+y&", in HashMap iteration order,
			// and the trailing & is cut before the base URL is put in front.
			newUrl.append('?');
			for (Map.Entry<String, Object> entry : mUrlParams.entrySet()) {
				newUrl.append(URLEncoder.encode(entry.getKey(), getParamsEncoding()));
				newUrl.append('=');
				newUrl.append(URLEncoder.encode("" + entry.getValue(), getParamsEncoding()));
				newUrl.append('&');
			}
			String urlParams = newUrl.toString();
			newUrl = new StringBuilder();
			newUrl.append(url).append(urlParams.substring(0, urlParams.length() - 1));
			LogUtil.d("getUrl url=" + newUrl.toString());
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), uee);
		}
		return newUrl.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// Responses with a "wid" key or value are treated as parse errors; other text that holds
			// those letters (a "widget" name) is parsed
			if(jsonString != null && jsonString.contains("\"wid\"")) {
				return Response.error(new ParseError(response));
			}
			// Cache headers from the response are kept, so Volley's cache can serve this result
			// later.
			return Response.success((T) GsonUtil.fromJson(jsonString, mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	public void addHeaders(String key, String value) {
		mHeaders.put(key, value);
	}

	public void addUrlParams(String key, String value) {
		mUrlParams.put(key, value);
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	public void send(Context context) {
		NetworkClient.getRequestQueue(context).add(this);
	}

	public void setBody(String requestBody) {
		this.mRequestBody = requestBody;
	}

	/**
	 * Replaces the map rather than merging, so headers added earlier with addHeaders are dropped;
	 * setUrlParams works the same way.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.mHeaders = headers;
	}

	public void setUrlParams(Map<String, Object> params) {
		this.mUrlParams = params;
	}
}
