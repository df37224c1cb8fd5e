/*
 * Stand-in for the Baidu content (CPU) SDK's hot-content item: its ids, titles and images, and
 * the registering of the host's view of it.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUAggregation {
    String getContentId();

    String getTitle();

    String getLongTitle();

    String getShortTitle();

    List<String> getImagesList();

    void registerViewForInteraction(View adView, List<View> clickViewList, ICpuHotNativeStatus status);

    interface ICpuHotNativeStatus {
        void onAdExposed();

        void onAdClick();
    }
}
