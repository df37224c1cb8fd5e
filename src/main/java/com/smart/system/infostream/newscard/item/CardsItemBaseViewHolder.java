/*
 * Shared setup for feed slots that fill themselves. The base BaseViewHolder gets view type 0 and
 * no channel; the adapter and channel arrive later through attach. Binding runs the base bind,
 * sets the title colour for the mode, then passes the item to setNewsBean. Recycling clears the
 * path of every image target a subclass lists, so image loads still running for the old item are
 * not shown.
 */
package com.smart.system.infostream.newscard.item;

import android.content.Context;
import android.view.View;

import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.listimageloader.BitmapDisplayManager;
import com.smart.system.infostream.listimageloader.BitmapDisplayView;
import com.smart.system.infostream.newscard.vh.BaseViewHolder;
import com.smart.system.infostream.newscard.view.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the feed slots that fill themselves (the ad slot): the list adapter hands them their
 * item with setNewsBean and tells them when they come on and off the window.
 */
public abstract class CardsItemBaseViewHolder extends BaseViewHolder {
    protected final Context mContext;
    protected final BitmapDisplayManager mImageLoader;
    protected final boolean mIsDarkMode;
    protected int mType;
    protected MultiChannel mMultiChannel;
    private RecyclerViewAdapter mAdapter;

    public CardsItemBaseViewHolder(Context context, View itemView, BitmapDisplayManager imageLoaderCategory,
                                   boolean isDarkMode, SmartInfoPage smartInfoPage) {
        // View type 0 and a null channel go to the base. mMultiChannel stays null until attach is
        // called.
        super(itemView, 0, smartInfoPage, null);
        mContext = context;
        mImageLoader = imageLoaderCategory;
        mIsDarkMode = isDarkMode;
        // The slot's content handles its own taps; the card itself opens nothing.
        itemView.setOnClickListener(null);
        // Must follow setOnClickListener, which makes a view clickable even when it is given null.
        itemView.setClickable(false);
    }

    /** The list the slot shows in and that list's channel. */
    public void attach(RecyclerViewAdapter adapter, MultiChannel multiChannel) {
        mAdapter = adapter;
        mMultiChannel = multiChannel;
    }

    public RecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onBindViewHolder(NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);
        // The colour follows mIsDarkMode, fixed when the holder was built, not the page's current
        // mode.
        setTitleColor(mContext.getResources().getColor(mIsDarkMode ? R.color.smart_info_dark_title : R.color.smart_info_title));
        setNewsBean(baseNews, position);
    }

    @Override
    protected void onViewRecycled(NewsCardItem baseNews, int position) {
        List<BitmapDisplayView> images = new ArrayList<>();
        // A subclass adds each BitmapDisplayView. Setting its path to null makes
        // BitmapDisplayManager discard a result still loading for it.
        addImageViews(images);
        for (BitmapDisplayView image : images) {
            image.setImagePath(null);
        }
    }

    public abstract void setNewsBean(NewsCardItem newsCardItem, int position);

    /** Adds the slot's image targets, whose loads a recycle drops. */
    protected abstract void addImageViews(List<BitmapDisplayView> list);

    public abstract void setTitleColor(int color);

    /** Whether the slot shows the item's label. */
    protected abstract boolean supportLabel();

    /**
     * Empty hooks for subclasses that start or stop work while the slot is visible.
     */
    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
