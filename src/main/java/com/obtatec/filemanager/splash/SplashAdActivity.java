/*
 * Hosts a full-screen splash ad. On creation it makes the status and navigation bars transparent,
 * inflates the layout and keeps its FrameLayout as the ad container. It then starts the ad through
 * the inherited showSplashView when a network is available, and otherwise finishes at once.
 * getSplashContainer hands that container back to the base class, and getSplashCloseIntent always
 * returns null.
 */
package com.obtatec.filemanager.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obtatec.filemanager.R;
import com.obtatec.filemanager.utils.NetworkUtil;

public class SplashAdActivity extends AbsSplashAdActivity {

    private FrameLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay ahead of it.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setStatusBarColor();
        setContentView(R.layout.activity_splash_ad);
        // Assigned before showSplashView runs, so getSplashContainer never hands back a null
        // container once the ad starts loading.
        mSplashContainer = (FrameLayout) findViewById(R.id.splashview);
        boolean connected = NetworkUtil.isNetworkAvailable();
        if (connected) {
            showSplashView();
        } else {
            finish();
        }
    }

    public void setStatusBarColor() {
        getWindow().getDecorView().setSystemUiVisibility(10000);
        // 去掉半透明状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Transparent bar colors take effect only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
        // and the translucent status flag is cleared above.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    @Override
    protected ViewGroup getSplashContainer() {
        return mSplashContainer;
    }

    @Override
    public Intent getSplashCloseIntent(String pADId) {
        return null;
    }

}
