/*
 * Shows a web page in an AdWebView inside this activity. onCreate reads the page URL, position id,
 * channel id and an access value from Intent extras, sets up the web view with them and loads the
 * URL. Pause and resume are passed on to the view, and onDestroy detaches and destroys it.
 */
package com.smart.jjadsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.smart.jjadsdk.R;
import com.smart.jjadsdk.log.AdLog;
import com.smart.system.webview.view.AdWebView;

import config.SdkConfig;

/**
 * 文章展示页面
 */

public class SmartInfoDetailActivity extends Activity {

    private AdWebView webView;

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity closes only when no earlier page is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_jjad_activity_detail);

        // The config singleton is null-checked before use; when it asks for it, the page is shown
        // over the lock screen.
        if (null != SdkConfig.getInstance() && SdkConfig.getInstance().isShowWhenLocked()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        Intent intent = getIntent();
        String posId = intent.getStringExtra("intent_pos_id");
        String url = intent.getStringExtra("intent_adwebview_url");
        String channelId = intent.getStringExtra("intent_channel_id");
        // Without this extra the value is -1, which reaches init as the string "-1".
        int accCp = intent.getIntExtra("intent_access_cp", -1);

        webView = findViewById(R.id.ad_web_view);
        AdLog.i("SmartInfoDetailActivity", "webViewPosId:" + posId + " channelId:" + channelId);
        webView.init(this, posId, String.valueOf(accCp), 15);
        webView.setStatisticsArgs(posId, channelId);
        webView.loadUrl(url);

    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is detached from its layout before its history is cleared and it is
            // destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.clearHistory();

            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 返回
     */
    public void smartInfoWebViewBack(View view) {
        finish();
    }
}
