/*
 * Holds the application context as a lazily created singleton; each fetch method builds a new
 * request object around that context, calls its execute method and casts the Object result to the
 * type the caller expects.
 */
package com.smart.jjadsdk.service;

import android.content.Context;

import com.smart.jjadsdk.service.request.AdApiRequest;
import com.smart.jjadsdk.service.request.AllAppPackageRequest;

import java.util.List;

import model.AdData;

public class AdService {
	private static AdService instance = null;
	private Context context;
	public AdService(Context context) {
		// Keeps only the application context, so the shared instance does not hold on to whichever
		// Activity or Service first passed its own context.
		this.context = context.getApplicationContext();
	}
	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static synchronized AdService getInstance(Context context) {
		if (instance == null) {
			instance = new AdService(context);
		}
		return instance;
	}

	/**
	 * 从服务端获取所有应用包列表数据
	 * 
	 * @throws ServiceException
	 */
	public String fetchAllAppPackages() throws ServiceException {
		AllAppPackageRequest request = new AllAppPackageRequest(context.getApplicationContext());
		return (String) request.execute();
	}

	/**
	 * 从服务端拉取广告数据
	 * 
	 * @return List<AdData>
	 * @throws ServiceException
	 */
	public List<AdData> requestAds(String adPosition) throws ServiceException {
		// The list comes from AdApiRequest.processResult, which returns a List of AdData.
		@SuppressWarnings("unchecked")
		List<AdData> adDataList = (List<AdData>) new AdApiRequest(context.getApplicationContext()).execute(adPosition);
		return adDataList;
	}	
}
