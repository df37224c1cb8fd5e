/*
 * Binds a text-left, image-right card with one rounded thumbnail whose radius comes from the page
 * settings. The first image URL is loaded only when it is non-empty. On recycle the drawable and
 * the Glide request are both cleared.
 */
package com.smart.system.infostream.newscard.vh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.videoplayer.widget.RoundImageView;

/**
 * 左文右图
 */
public class TxtImgHolder extends AbsNewsViewHolder {

    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(super.getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);

        // The cast requires an InfoStreamNewsBean; other item types throw ClassCastException.
        InfoStreamNewsBean item = (InfoStreamNewsBean) baseNews;
        String imageUrl = CommonUtils.getListIndex(item.getImageUrlList(), 0);
        // A null or empty URL skips the load.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem baseNews, int position) {
        super.onViewRecycled(baseNews, position);
        // The drawable is removed so a row rebound to an item without a URL shows no leftover
        // image, since bind then starts no load.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
