package com.smart.system.infostream;

import android.view.View;

import java.util.List;

/**
 * One hot-content item for the host to show; binding its view counts it as exposed.
 */
public interface ISmartInfoAggregation {
    String getContentId();

    String getTitle();

    List<String> getImages();

    /** Registers the host's view of the item; taps on clickViews open the item. */
    void bindView(View view, List<View> clickViews);
}
