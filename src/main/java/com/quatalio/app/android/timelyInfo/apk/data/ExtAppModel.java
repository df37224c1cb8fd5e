/*
 * Keeps one shared, thread-safe list of AppInfo entries that updateExtApps fills from
 * ExtAppUtil.getExtApps. Later calls remove entries by package name, add sizes from PackageStats,
 * or reorder the list by a sort type. Every method that returns a list hands back this same live
 * CopyOnWriteArrayList, so a caller's reference reflects later clears, reloads and sorts. Apart
 * from that list, the only state is the Context used for reloading.
 */
package com.quatalio.app.android.timelyInfo.apk.data;

import android.content.Context;
import android.content.pm.PackageStats;

import com.obtatec.filemanager.apk.util.AppSortHelper;
import com.obtatec.filemanager.apk.vo.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.obtatec.filemanager.apk.data.ExtAppUtil;

@SuppressWarnings("FieldCanBeLocal")
final class ExtAppModel {

    private Context mContext;

    private List<AppInfo> extApps = new CopyOnWriteArrayList<>();

    ExtAppModel(Context context){
        this.mContext = context;
    }

    public void clearExtApps(){
        if (extApps != null){
            extApps.clear();
        }
    }

    /**
     * Only the first entry whose package name matches is taken; if none matches, appInfo stays
     * null and remove(null) leaves the list unchanged.
     */
    public void removeExtApp(String packageName){
        if (extApps != null){
            AppInfo appInfo = null;
            for (AppInfo info : extApps){
                if (info.getPkgName().equals(packageName)){
                    appInfo = info;
                    break;
                }
            }
            extApps.remove(appInfo);
        }
    }

    /**
     * Copies the cache, code and data sizes onto the first entry with the same package name and
     * returns its index, or -1 if none matches; with entries [a, b, c] and stats for b, the result
     * is 1.
     */
    public int setExtAppPackageSize(PackageStats pStats){
        int position = -1;
        if (extApps != null){
            AppInfo appInfo;
            for ( int i=0; i<extApps.size(); i++ ){
                appInfo = extApps.get(i);
                String pkgName = appInfo.getPkgName();
                if (pkgName.equals(pStats.packageName)){
                    appInfo.setCacheSize(pStats.cacheSize);
                    appInfo.setCodeSize(pStats.codeSize);
                    appInfo.setDataSize(pStats.dataSize);
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public List<AppInfo> setExtAppsSort(int sort){
        List<AppInfo> sortedApps = extApps;
        if ( sortedApps != null ){
            AppSortHelper sortHelper = new AppSortHelper();
            sortHelper.setSortType(sort);
            // Sorts a plain ArrayList copy with the comparator for the given type, then clears and
            // refills the shared list in that order, so the returned reference is the same object
            // as before.
            List<AppInfo> tempArrays = new ArrayList<>(extApps);
            Collections.sort(tempArrays, sortHelper.getComparator());
            extApps.clear();
            extApps.addAll(tempArrays);
            sortedApps = extApps;
        }
        return sortedApps;
    }

    /**
     * Replaces the whole list, so sizes set by setExtAppPackageSize and the order set by
     * setExtAppsSort are lost until those calls run again.
     */
    public List<AppInfo> updateExtApps() {
        extApps.clear();
        extApps.addAll(ExtAppUtil.getExtApps(mContext));
        return extApps;
    }

    public List<AppInfo> getExtApps() {
        return extApps;
    }
}
