/*
 * Keeps the ad-spot config and turns a spot id into a loaded feed ad view. The calls must come in
 * this order: init (stores the AdSdkConfig and sets up SdkConfig and SmartDownload), then
 * initConfigData (fills the spot map), then loadFeedAd, which fails with code -1 until both have
 * run. loadFeedAd looks the spot up and picks a loader from the spot's partner and partner type.
 * Each loader builds the ad view, reports the events it receives to AdActionReporter, and answers
 * the FeedAdListener with onAdLoaded or onAdError. The OAID and the CustomSdkController are only
 * held here behind their getters.
 */
package com.smart.system.advertisement;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smart.system.advertisement.TTGroMorePackage.nativebanner.TTGroNativeBannerAdView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.gdt.view.NativeExpressAdView;
import com.smart.system.advertisement.gdt.view.NativeFeedAdView;
import com.smart.system.advertisement.log.AdLog;
import com.smart.system.advertisement.report.AdActionReporter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.smart.system.download.SmartDownload;

import config.SdkConfig;

/**
 * Entry of the ad module: holds the ad-spot config and loads a spot's feed ad from the source the
 * config names ("GDT": GDT template or self-rendered ad, "TT": GroMore feed ad) into an ad view.
 */
public class JJAdManager {
    private static final String TAG = "JJAdManager";

    /**
     * Click and show callbacks for an ad already handed out.
     */
    public interface AdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    /** Result of loadFeedAd, on the main thread. */
    public interface FeedAdListener extends AdInteractionListener {
        void onAdLoaded(AdBaseView adView);

        void onAdError(int code, String msg);
    }

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static JJAdManager sInstance;
    /**
     * Maps spot id to config. initConfigData adds to it and never clears it, so spots from earlier
     * calls stay.
     */
    private final Map<String, AdConfigData> mAdSpots = new HashMap<>();
    private AdSdkConfig mAdSdkConfig;
    private CustomSdkController mCustomSdkController;
    private String mOaid;

    public static synchronized JJAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new JJAdManager();
        }
        return sInstance;
    }

    public void init(Context context, AdSdkConfig config) {
        AdLog.d(TAG, "init " + config);
        mAdSdkConfig = config;
        SdkConfig.init(config.isShowWhenLocked());
        SmartDownload.setApplicationContext(context);
    }

    /**
     * Reads the ad-spot JSON ({"data":[spot...],"conf":{...}}); a spot with the same id replaces
     * the earlier one. Bad JSON leaves the spots as they were.
     */
    public void initConfigData(Context context, String adSpotJson) {
        try {
            // Only the "data" array is read.
            JSONArray spots = new JSONObject(adSpotJson).optJSONArray("data");
            // The null check sits in the loop condition, so a missing array simply skips the loop
            // and adds no spots.
            for (int i = 0; spots != null && i < spots.length(); i++) {
                JSONObject spot = spots.optJSONObject(i);
                if (spot != null) {
                    // A spot without "i" gets the id "" from optString and is stored under that
                    // key.
                    AdConfigData data = AdConfigData.fromJson(spot);
                    mAdSpots.put(data.getAdId(), data);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, but the spots already put in stay, and the method still
            // returns normally.
            AdLog.d(TAG, "initConfigData bad json: " + e);
        }
        AdLog.d(TAG, "initConfigData spots=" + mAdSpots.keySet());
    }

    public AdConfigData getAdConfigData(String adId) {
        return mAdSpots.get(adId);
    }

    public void setCustomSdkController(CustomSdkController controller) {
        mCustomSdkController = controller;
    }

    public CustomSdkController getCustomSdkController() {
        return mCustomSdkController;
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public String getOaid() {
        return mOaid;
    }

    /**
     * Loads one feed ad for the spot adId; context must be the Activity the view will show in.
     */
    public void loadFeedAd(Context context, String adId, String fromId, AdPosition position, boolean darkTheme,
                           FeedAdListener listener) {
        AdConfigData config = mAdSpots.get(adId);
        // Three cases end here with code -1: init not yet called, an unknown spot, or a spot whose
        // source had no "si", so its partner position id is empty.
        if (mAdSdkConfig == null || config == null || TextUtils.isEmpty(config.getPartnerPosId())) {
            listener.onAdError(-1, "no ad spot " + adId);
            return;
        }
        AdLog.d(TAG, "loadFeedAd " + config);
        // Routing example: partner "GDT" with type 1 goes to the template loader, "GDT" with any
        // other type goes to the self-rendered loader, and "TT" goes to GroMore; any other partner
        // gets -2.
        if ("GDT".equals(config.getPartner())) {
            if (config.getPartnerType() == 1) {
                loadGdtExpress(context, config, fromId, position, listener);
            } else {
                loadGdtFeed(context, config, fromId, darkTheme, listener);
            }
        } else if ("TT".equals(config.getPartner())) {
            loadGroMore(context, config, fromId, position, listener);
        } else {
            listener.onAdError(-2, "unsupported source " + config.getPartner());
        }
    }

    private void loadGdtFeed(final Context context, final AdConfigData config, final String fromId,
                             final boolean darkTheme, final FeedAdListener listener) {
        // The view is built only after the SDK returns an ad; loadData(1) asks for one ad.
        new NativeUnifiedAD(context, config.getPartnerPosId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Only the first ad is used, matching the count of one requested.
                NativeUnifiedADData ad = ads.get(0);
                // Only this self-rendered view receives darkTheme; the other loaders do not take
                // it.
                NativeFeedAdView view = new NativeFeedAdView(context, config, fromId, darkTheme);
                // The ad is attached and bound before the UI is rendered from it, and the view
                // reaches the listener only after all these setup steps.
                view.setPartnerAd(ad);
                view.bindAd(context, ad);
                view.renderAdUi(ad, 0);
                view.updateButtonText(ad);
                view.bindVideoAd(ad);
                listener.onAdLoaded(view);
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError error) {
                listener.onAdError(error.getErrorCode(), error.getErrorMsg());
            }
        }).loadData(1);
    }

    private void loadGdtExpress(final Context context, final AdConfigData config, final String fromId,
                                AdPosition position, final FeedAdListener listener) {
        // The view is created before the request, so the callbacks below fill and tear down this
        // same instance.
        final NativeExpressAdView view = new NativeExpressAdView(context, config, fromId);
        // A one-element array serves as a flag the anonymous listener can change, since captured
        // locals must be effectively final.
        final boolean[] delivered = new boolean[1];
        // A width of 0 or less asks for full width, and the height is always automatic; e.g. width
        // 360 gives ADSize(360, AUTO_HEIGHT).
        ADSize size = new ADSize(position.getWidth() > 0 ? position.getWidth() : ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        new NativeExpressAD(context, size, config.getPartnerPosId(), new NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // A loaded ad is not yet delivered: the listener hears about it only after render
                // succeeds.
                view.showExpressAd(ads.get(0));
                view.render();
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError error) {
                listener.onAdError(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // A later re-render must not hand the same view out again.
                if (!delivered[0]) {
                    delivered[0] = true;
                    listener.onAdLoaded(view);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                // An exposure is both reported under the spot's fromId and forwarded to the
                // caller.
                AdActionReporter.reportExposure(context, config, fromId);
                listener.onAdShow();
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                // Clicks are only forwarded; no click report is made here.
                listener.onAdClick();
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                AdActionReporter.reportClose(context, config, fromId);
                // When the view has an operate listener, that listener is asked to remove the view
                // before the view is destroyed.
                if (view.getFeedViewOperateListener() != null) {
                    view.getFeedViewOperateListener().onRemoveView();
                }
                view.onDestroy();
            }
        }).loadAD(1);
    }

    private void loadGroMore(final Context context, final AdConfigData config, final String fromId,
                             final AdPosition position, final FeedAdListener listener) {
        // The slot asks for one ad at the position's width and height.
        GMAdSlotNative slot = new GMAdSlotNative.Builder().setAdCount(1)
                .setImageAdSize(position.getWidth(), position.getHeight()).build();
        new GMUnifiedNativeAd(context, config.getPartnerPosId()).loadAd(slot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                TTGroNativeBannerAdView view = new TTGroNativeBannerAdView(context, config, fromId);
                // renderAd also gets the listener. A null result means this view cannot show the
                // ad's style, so the view is destroyed and the load fails with -3.
                if (view.renderAd(ads.get(0), listener, position, null, 0) != null) {
                    listener.onAdLoaded(view);
                } else {
                    view.onDestroy();
                    listener.onAdError(-3, "unsupported ad style");
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // The SDK's error code and message pass through unchanged, as the GDT errors do.
                listener.onAdError(adError.code, adError.message);
            }
        });
    }
}
