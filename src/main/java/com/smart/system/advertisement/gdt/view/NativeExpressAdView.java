/*
 * Hosts one express ad view inside an inflated layout that has a container and a close button,
 * which starts hidden. render forwards to whichever ad showExpressAd stored last. onDestroy, also
 * reached through destoryViewAddScreenFailed, destroys that ad and clears both the container and
 * this view's own children.
 */
package com.smart.system.advertisement.gdt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;

public class NativeExpressAdView extends NativeAdBaseView{


    private FrameLayout container;
    public ImageButton closeButton;
    private NativeExpressADView expressAdView;



    public NativeExpressAdView(Context context, AdConfigData adConfigData, String fromId) {
        this(context, null);
        // Runs after the chained constructors have inflated the layout; these inherited fields
        // carry the ad config and source id.
        mAdConfigData = adConfigData;
        mFromId = fromId;
    }

    /**
     * Holds at most one express ad. Old children are removed and a previous ad is destroyed before
     * the new view is added, and the new view becomes the one onDestroy() will release.
     */
    public void showExpressAd(NativeExpressADView adView) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // The identity check keeps an ad passed in again from being destroyed just before it is
        // re-added.
        if (expressAdView != null && expressAdView != adView) {
            expressAdView.destroy();
        }
        container.addView(adView);
        container.setVisibility(VISIBLE);
        setPartnerAd(adView);
        expressAdView = adView;
    }

    @Override
    public void onDestroy() {
        if (expressAdView != null) {
            expressAdView.destroy();
            // Clearing the reference makes a second onDestroy call skip destroy on the already
            // released ad.
            expressAdView = null;
        }
        container.removeAllViews();
        removeAllViews();
    }


    public NativeExpressAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        LayoutInflater.from(getContext()).inflate(R.layout.gdt_native_express, this, true);

        container = findViewById(R.id.ad_container);
        closeButton = findViewById(R.id.close_button);
        // The button is public and also returned by getClose_button, so callers can make it
        // visible.
        closeButton.setVisibility(GONE);
    }

    @Override
    public void render() {
        // Nothing happens until showExpressAd has stored an ad.
        if (null != expressAdView) {
            expressAdView.render();
        }

    }

    @Override
    public void destoryViewAddScreenFailed() {
        onDestroy();
    }

    public ImageButton getClose_button() {
        return closeButton;
    }
}
