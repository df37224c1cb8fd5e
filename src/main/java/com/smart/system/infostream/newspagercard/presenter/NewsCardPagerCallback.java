/*
 * Lets the presenter drive the feed view: switch between refresh, no-network and empty states,
 * install the channel pager adapter, and read the current page and the position id that selects
 * the channels.
 */
package com.smart.system.infostream.newspagercard.presenter;

import android.support.v4.view.PagerAdapter;

import com.smart.system.infostream.entity.MultiChannel;

import java.util.List;

/**
 * What the presenter asks of the feed view.
 */
public interface NewsCardPagerCallback {
    void showRefreshView();

    void showNoNetView();

    void showEmptyView();

    void setAdapter(PagerAdapter adapter);

    /** The pager got its pages (again): tabs and page listener follow. */
    void onChannelPagerRefreshed();

    void onChannelInfoLoadComplete(List<MultiChannel> channelCards);

    int getCurrentPage();

    String getPositionId();
}
