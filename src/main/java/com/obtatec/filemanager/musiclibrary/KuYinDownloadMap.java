/*
 * Holds one process-wide map from a string key to a RingInfo and tells one registered listener
 * about each put. getInstance creates the instance lazily under a class lock, but the map itself
 * is a plain HashMap.
 */
package com.obtatec.filemanager.musiclibrary;

import java.util.HashMap;

public class KuYinDownloadMap {
    private HashMap<String, RingInfo> downloadMap;
    private static KuYinDownloadMap sInstance = null;

    private KuYinDownloadMap() {
        downloadMap = new HashMap<String, RingInfo>();
    }

    public static synchronized KuYinDownloadMap getInstance() {
        if (sInstance == null) {
            sInstance = new KuYinDownloadMap();
        }
        return sInstance;
    }
    
    private OnDownloadMapChangeListener mListener;
    public void put(String key, RingInfo value) {
        downloadMap.put(key, value);
        // The listener fires after the value is stored, so a get inside onChange already sees it.
        if (mListener != null)
            mListener.onChange(key, value);
    }

    public RingInfo get(String key) {
        return downloadMap.get(key);
    }
    
    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void registListener(OnDownloadMapChangeListener listener) {
        mListener = listener;
    }
    
    public interface OnDownloadMapChangeListener {
        public void onChange(String key, RingInfo value);
    }
}
