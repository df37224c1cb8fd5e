/*
 * Hosts the splash ad screen. It makes the window draw behind transparent system bars, inflates a
 * layout that holds a frame container, and hands that container to the base class through
 * getSplashContainer. It finishes at once when no network is available.
 */
package com.quatalio.app.android.timelyInfo.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quatalio.app.android.timelyInfo.filemanager.R;
import com.obtatec.filemanager.utils.NetworkUtil;
import com.obtatec.filemanager.splash.AbsSplashAdActivity;

/**
 * 开屏广告外包类
 */
public class SplashAdActivity extends AbsSplashAdActivity {
    /**
     * Set in onCreate after setContentView, so getSplashContainer returns null before then.
     */
    private FrameLayout mSplashContainer;

    @Override
    protected ViewGroup getSplashContainer() {
        return mSplashContainer;
    }

    @Override
    public Intent getSplashCloseIntent(String adId) {
        return null;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this call
        // cannot move below the layout inflation.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setStatusBarColor();
        setContentView(R.layout.activity_splash_ad);
        mSplashContainer = (FrameLayout) findViewById(R.id.splashview);
        if (NetworkUtil.isNetworkAvailable()) {
            showSplashView();
        } else {
            finish();
        }
    }

    /**
     * 设置状态栏背景色
     * 全屏背景透明效果
     */
    public void setStatusBarColor() {
        Window window = getWindow();

        window.getDecorView().setSystemUiVisibility(10000);
        // Clearing the translucent-status flag lets the explicit status bar color below take
        // effect instead of the system's translucent scrim.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Without this flag the window ignores setStatusBarColor and setNavigationBarColor, so
        // both transparent colors would have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
    
}
