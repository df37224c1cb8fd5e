/*
 * Binds an image-only card by loading the first URL of the item's image list into one thumbnail
 * with Glide. The load is cleared when the holder is recycled.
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

public class PureImageHolder extends AbsNewsViewHolder {

    private ImageView ivThumb;

    public PureImageHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);

        ivThumb = (ImageView) itemView.findViewById(R.id.ivThumb);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);

        // The cast requires an InfoStreamNewsBean; any other item type throws ClassCastException.
        InfoStreamNewsBean item = (InfoStreamNewsBean) baseNews;
        // An empty image list starts no load, and the view keeps its current drawable.
        if (!CommonUtils.isEmpty(item.getImageUrlList())) {
            Glide.with(this.getContext())
                    .load(item.getImageUrlList().get(0))
                    .into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem baseNews, int position) {
        super.onViewRecycled(baseNews, position);
        // Clears the pending or finished Glide request so the next bind starts from a released
        // target.
        CommonUtils.clearGlideTarget(this.getContext(), this.ivThumb);
    }
}
