/* Stand-in for the GroMore v2 SDK's GMNativeAdListener. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdClick();

    void onAdShow();
}
