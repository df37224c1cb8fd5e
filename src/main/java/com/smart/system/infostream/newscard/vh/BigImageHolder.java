/*
 * Binds a big-image card by loading the first URL of the item's image list into a single thumbnail
 * with Glide, and drops that load when the holder is recycled.
 */
package com.smart.system.infostream.newscard.vh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;

/**
 * 大图
 */
public class BigImageHolder extends AbsNewsViewHolder {

    private ImageView ivThumb;

    public BigImageHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);

        ivThumb = (ImageView) itemView.findViewById(R.id.ivThumb);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);

        // The cast assumes this holder is only created for InfoStreamNewsBean items; any other
        // NewsCardItem throws ClassCastException.
        InfoStreamNewsBean item = (InfoStreamNewsBean) baseNews;
        // With an empty list no load starts, and the thumbnail keeps whatever drawable it already
        // has.
        if (!CommonUtils.isEmpty(item.getImageUrlList())) {
            Glide.with(this.getContext())
                    .load(item.getImageUrlList().get(0))
                    .into(ivThumb);
        }

    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem baseNews, int position) {
        super.onViewRecycled(baseNews, position);
        // Clearing the Glide target on recycle stops an earlier load from landing on the view
        // after it has been rebound to another item.
        CommonUtils.clearGlideTarget(this.getContext(), this.ivThumb);
    }
}
