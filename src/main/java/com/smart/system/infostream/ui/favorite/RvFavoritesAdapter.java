/*
 * Adds one row kind to the shared multi-item adapter: for the favourite date type it inflates the
 * date layout into a DateHolder, and every other type goes back to the base adapter. DateHolder
 * shows the FavDateItem's text and turns off the click handling the base holder may set.
 */
package com.smart.system.infostream.ui.favorite;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.view.BaseMultiItemAdapter;
import com.smart.system.infostream.newscard.vh.BaseViewHolder;

/**
 * The favourites list: the news cards with their date headers.
 */
public class RvFavoritesAdapter extends BaseMultiItemAdapter {

    public RvFavoritesAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(context, recyclerView, smartInfoPage, multiChannel);
    }

    @Override
    protected BaseViewHolder onCreateOtherViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NewsCardItem.TYPE_FAV_DATE) {
            return new DateHolder(inflate(R.layout.smart_info_item_fav_date, parent), viewType, mSmartInfoPage, mMultiChannel);
        }
        return super.onCreateOtherViewHolder(parent, viewType);
    }

    static class DateHolder extends BaseViewHolder {
        private final TextView mTvDate;

        DateHolder(@NonNull View itemView, int viewType, SmartInfoPage page, MultiChannel channel) {
            super(itemView, viewType, page, channel);
            // A header is not a news item: taps on it open nothing.
            itemView.setOnClickListener(null);
            // setOnClickListener, even with null, makes the view clickable, so clickable is
            // cleared afterwards; in the reverse order the row would stay clickable.
            itemView.setClickable(false);
            mTvDate = itemView.findViewById(R.id.tv);
        }

        @Override
        public void onBindViewHolder(NewsCardItem baseNews, int position) {
            super.onBindViewHolder(baseNews, position);
            // The cast holds because only rows of TYPE_FAV_DATE reach this holder and FavDateItem
            // is built with that type; any other item given this view type would throw
            // ClassCastException.
            mTvDate.setText(((FavDateItem) baseNews).getDate());
        }
    }
}
