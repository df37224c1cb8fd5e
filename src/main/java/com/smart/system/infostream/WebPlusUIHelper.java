/*
 * Keeps per-activity state for an AdWebView so that a page still loading when its activity pauses
 * is stopped, and is reloaded when the activity resumes. Each handler finds its entry in mWvParams
 * under a key made from the activity's hashCode. handleActivityCreated registers or resets the
 * entry, setFirstPageHasLoaded marks it loaded, pause blanks the page only while it is unloaded,
 * resume reloads a blanked page, and handleActivityDestroyed drops the entry. The eagerly built
 * singleton from getInstance is the only instance, because the constructor is private.
 */
package com.smart.system.infostream;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.webview.view.AdWebView;

import java.util.HashMap;

@Keep
public class WebPlusUIHelper {
    static final String TAG = "WebPlusUIHelper";
    private static WebPlusUIHelper INSTANCE=new WebPlusUIHelper(); //饿汉
    /**
     * Maps an activity key to its state. Entries are added in handleActivityCreated and removed in
     * handleActivityDestroyed, so the other handlers do nothing for an activity that was never
     * registered.
     */
    private HashMap<String, WvParams> mWvParams = new HashMap<>();
    private WebPlusUIHelper() {
    }

    public void handleActivityCreated(@NonNull Activity activity, @NonNull AdWebView adWebView) {
        // The key is the hex form of activity.hashCode(): a hashCode of 255 gives "ff". Every
        // handler builds the key the same way, so all of them must be given the same Activity
        // instance.
        String key = Integer.toHexString(activity.hashCode());
        WebPlusUIHelper.WvParams wvParams = mWvParams.get(key);
        DebugLogUtil.d(TAG, "handleActivityCreated wvParams:" + wvParams + ", key:" + key);
        // An existing entry is reused. The flags are reset in both cases, so a re-created activity
        // starts unloaded and unstopped.
        if (wvParams == null) {
            wvParams = new WebPlusUIHelper.WvParams();
            mWvParams.put(key, wvParams);
        }
        wvParams.firstPageHasLoaded = false;
        wvParams.hasStopLoading = false;
        wvParams.adWebView = adWebView;
    }

    public void handleActivityDestroyed(@NonNull Activity activity) {
        String key = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.remove(key);
        if (wvParams != null) {
            wvParams.adWebView = null;
        }
    }

    public void handleActivityPaused(Activity activity){
        String key = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(key);
        DebugLogUtil.d(TAG, "handleActivityPaused wvParams:" + wvParams + ", key:" + key);
        // The page is blanked only while the first page has not finished and has not already been
        // blanked. Leaving during the initial load stops it; a page that has loaded is left alone.
        if (wvParams != null && !wvParams.firstPageHasLoaded && !wvParams.hasStopLoading) {
            if (wvParams.adWebView != null) {
                // Loading about:blank replaces the in-progress load, and hasStopLoading records
                // this so that resume knows to reload.
                wvParams.adWebView.clearHistory();
                wvParams.adWebView.loadUrl("about:blank");
                DebugLogUtil.d(TAG, "stopLoadingIfNeed wv stopLoading!!");
                wvParams.hasStopLoading = true;
            }
        }

    }

    public void handleActivityResumed(Activity activity, String url) {
        String key = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(key);
        DebugLogUtil.d(TAG, "handleActivityResumed wvParams:" + wvParams + ", key:" + key);
        // The page is reloaded only if pause blanked it. The caller must pass the URL to restore,
        // because this helper does not store it.
        if (wvParams != null && wvParams.hasStopLoading && wvParams.adWebView != null) {
            DebugLogUtil.d(TAG, "handleActivityResumed reload:");
            wvParams.adWebView.clearHistory();
            wvParams.adWebView.loadUrl(url);
            // The flag is cleared so that a later pause can blank the page again if the first page
            // still has not loaded.
            wvParams.hasStopLoading = false;
        }

    }

    public void setFirstPageHasLoaded(@NonNull Activity activity) {
        String key = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(key);
        if (wvParams != null) {
            // Once this is set, pause no longer blanks the page for this activity until
            // handleActivityCreated resets the flag.
            wvParams.firstPageHasLoaded = true;
        }
    }

    public static WebPlusUIHelper getInstance(){
        return INSTANCE;
    }

    private static class WvParams {
        boolean firstPageHasLoaded = false;
        boolean hasStopLoading = false;
        AdWebView adWebView = null;

        @Override
        public String toString() {
            return "WvParams{" +
                    "firstPageHasLoaded=" + firstPageHasLoaded +
                    ", hasStopLoading=" + hasStopLoading +
                    ", adWebView=" + adWebView +
                    '}';
        }
    }
}
