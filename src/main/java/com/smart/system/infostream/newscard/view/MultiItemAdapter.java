/*
 * Gives each feed tab its own list adapter; it adds nothing to RecyclerViewAdapter and passes the
 * context, list view, page and channel straight through to its constructor.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.entity.MultiChannel;

/**
 * The news list of one feed tab.
 */
public class MultiItemAdapter extends RecyclerViewAdapter {
    public MultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(context, recyclerView, smartInfoPage, multiChannel);
    }
}
