/*
 * Process-wide registry of RingInfo entries by string key, with at most one change listener. put
 * stores the entry and then notifies the listener on the caller's thread. Registering a listener
 * replaces the previous one, and passing null stops notifications.
 */
package com.quatalio.app.android.timelyInfo.musiclibrary;

import java.util.HashMap;
import com.obtatec.filemanager.musiclibrary.RingInfo;

public class KuYinDownloadMap {

    private static KuYinDownloadMap sInstance;
    private HashMap<String, RingInfo> downloadMap = new HashMap<>();

    private OnDownloadMapChangeListener mListener;

    private KuYinDownloadMap() {

    }

    public synchronized static KuYinDownloadMap getInstance() {
        if (sInstance == null)
            sInstance = new KuYinDownloadMap();
        return sInstance;
    }

    public void put(String key, RingInfo info) {
        downloadMap.put(key, info);
        if (mListener != null) {
            mListener.onChange(key, info);
        }
    }

    public RingInfo get(String key) {
        return downloadMap.get(key);
    }

    public void registListener(OnDownloadMapChangeListener listener) {
        mListener = listener;
    }

    public interface OnDownloadMapChangeListener {
        public void onChange(String key, RingInfo value);
    }
}
