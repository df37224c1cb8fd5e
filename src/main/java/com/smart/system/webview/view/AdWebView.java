/*
 * Configures a WebView with JavaScript and DOM storage and keeps navigation inside it. Each
 * finished page is reported, with its position in the history, to the registered callback. init
 * ties the view to an activity and to ad parameters, and setStatisticsArgs stores a separate pair
 * of ids for statistics.
 */
package com.smart.system.webview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smart.system.webview.AdWebViewSdk;
import com.smart.system.webview.WebPlusClientCallBack;
import com.smart.system.webview.WebPlusConfig;

/**
 * The WebView of the detail pages: pages open inside it and their finish is reported to the
 * WebPlusClientCallBack.
 */
public class AdWebView extends WebView {
    private WebPlusClientCallBack mCallBack;
    private String mPosId;
    private String mAccessCp;
    private int mAdInterval;
    private String mStatPosId;
    private String mChannelId;

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the url itself instead of handing it
                // elsewhere.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // With no callback set, finished pages go unreported.
                if (mCallBack != null) {
                    // Example: after opening a second page from the first, the copy gives current
                    // index 1 and size 2.
                    WebBackForwardList list = copyBackForwardList();
                    mCallBack.onPageFinished(url, list.getCurrentIndex(), list.getSize());
                }
            }
        });
    }

    /**
     * Binds the view to its screen: with the config's show-when-locked the screen shows over the
     * lock screen.
     */
    public void init(Activity activity, String posId, String accessCp, int adInterval) {
        mPosId = posId;
        mAccessCp = accessCp;
        mAdInterval = adInterval;
        WebPlusConfig config = AdWebViewSdk.getConfig();
        // Without AdWebViewSdk.init the config is null and no flag is added. This class only ever
        // adds the flag and never clears it.
        if (config != null && config.isShowWhenLocked()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    public void setStatisticsArgs(String posId, String channelId) {
        mStatPosId = posId;
        mChannelId = channelId;
    }

    public void setWebPlusClientCallBack(WebPlusClientCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns the id passed to init, not the one given to setStatisticsArgs.
     */
    public String getPosId() {
        return mPosId;
    }

    public String getAccessCp() {
        return mAccessCp;
    }

    public String getChannelId() {
        return mChannelId;
    }
}
