/*
 * Wraps one Baidu IBasicCPUAggregation item, passing its content id, images, titles and view
 * registration through, and adds a used flag that AggregationManager sets so the same item is not
 * handed out twice.
 */
package com.smart.system.infostream.aggregation;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUAggregation;

import java.util.List;

public class BdAggregation {
    /**
     * Set once in the constructor; every getter calls through it, and only the static toString
     * checks it for null.
     */
    private final IBasicCPUAggregation data;
    /**
     * Starts false; only setUsed changes it.
     */
    private boolean isUsed;

    public BdAggregation(IBasicCPUAggregation aggregation) {
        this.data = aggregation;
    }

    @Override
    public String toString() {
        return "BdAggregation{" +
                "data=" + toString(data) +
                ", isUsed=" + isUsed +
                '}';
    }

    /**
     * Static and null-aware so the instance toString can print an item even when its data is null;
     * it shows only the content id and the three titles.
     */
    public static String toString(IBasicCPUAggregation data) {
        if (data != null) {
            return "IBasicCPUAggregation{" +
                    "contentId=" + data.getContentId() +
                    ", title=" + data.getTitle() +
                    ", longTitle=" + data.getLongTitle() +
                    ", shortTitle=" + data.getShortTitle() +
                    '}';
        } else {
            return "null";
        }
    }

    public String getContentId() {
        return data.getContentId();
    }

    public List<String> getImagesList() {
        return data.getImagesList();
    }

    public String getLongTitle() {
        return data.getLongTitle();
    }

    public String getShortTitle() {
        return data.getShortTitle();
    }

    public String getTitle() {
        return data.getTitle();
    }

    /**
     * @param adView        创意view对象（包含具体创意内容）
     * @param clickViewList 期望响应点击事件的view，SDK将给这些view注册点击回调
     * @param iCpuHotNativeStatus         展示、点击、曝光失败回调
     */
    public void registerViewForInteraction(final View adView, final List<View> clickViewList, IBasicCPUAggregation.ICpuHotNativeStatus iCpuHotNativeStatus) {
        // Passes the views and the status callback straight to the SDK item without changes.
        data.registerViewForInteraction(adView, clickViewList, iCpuHotNativeStatus);
    }


    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }
}
