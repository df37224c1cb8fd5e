/*
 * Keeps an in-memory list of AppInfo entries loaded from ExtAppUtil, and lets callers reload it,
 * drop one or all entries, fill in package sizes, and reorder it. Every method works on the one
 * CopyOnWriteArrayList. The methods that return a list hand back that same live list, so later
 * changes show through to whoever holds it.
 */
package com.obtatec.filemanager.apk.data;

import android.content.Context;
import android.content.pm.PackageStats;

import com.obtatec.filemanager.apk.util.AppSortHelper;
import com.obtatec.filemanager.apk.vo.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExtAppModel {
	private Context mContext;
	/**
	 * Copy-on-write, so a caller can iterate the returned list while another method clears or
	 * refills it, without a ConcurrentModificationException.
	 */
	private List<AppInfo> extApps = new CopyOnWriteArrayList<AppInfo>();

	ExtAppModel(Context context) {
		this.mContext = context;
	}
	
	public void clearExtApps() {
		if(extApps != null) {
			extApps.clear();
		}
	}
	
	public void removeExtApp(String pkgName) {
		if (extApps != null) {
			AppInfo removedInfo = null;
			for(AppInfo info : extApps) {
				// Only the first entry whose package name matches is removed; when none matches,
				// removedInfo stays null and remove(null) is called.
				if(info.getPkgName().equals(pkgName)) {
					removedInfo = info;
					break;
				}
			}
			extApps.remove(removedInfo);
		}
	}

	// 设置包大小
	public int setExtAppPackageSize(PackageStats pStats) {
		// Returns the matched entry's index in the current list order, or -1 when no package
		// matches. The index shifts after a sort or reload. The loop reads a snapshot, which
		// another thread's clear and refill cannot shorten.
		int pos = -1;
		if (extApps != null) {
			List<AppInfo> apps = new ArrayList<AppInfo>(extApps);
			for (int index = 0; index < apps.size(); index++) {
				AppInfo info = apps.get(index);
				if (info.getPkgName().equals(pStats.packageName)) {
					info.setCacheSize(pStats.cacheSize);
					info.setCodeSize(pStats.codeSize);
					info.setDataSize(pStats.dataSize);
					pos = index;
					break;
				}
			}
		}
		return pos;
	}

	// 设置排序
	public List<AppInfo> setExtAppsSort(int type) {
		if (extApps != null) {
			AppSortHelper appSort = new AppSortHelper();
			appSort.setSortType(type);
			// Sorting a copy and then clearing and refilling keeps the list's identity for callers
			// holding it; between clear and addAll a reader can see it empty.
			List<AppInfo> tempList = new ArrayList<AppInfo>(extApps);
			Collections.sort(tempList, appSort.getComparator());
			extApps.clear();
			extApps.addAll(tempList);
		}
		return extApps;
	}

	// 更新扩展app列表
	public List<AppInfo> updateExtApps() {
		extApps.clear();
		extApps.addAll(ExtAppUtil.getExtApps(mContext));
		return extApps;
	}

	public List<AppInfo> getExtApps() {
		return extApps;
	}

}
