/*
 * Binds a three-image card. Three rounded image views sit in a row, and only the outer two get
 * corner radii from the page settings. Each bind loads list index i into slot i with Glide, and
 * recycling clears the requests on all three views.
 */
package com.smart.system.infostream.newscard.vh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * 三图
 */
public class ThreeImageHolder extends AbsNewsViewHolder {
    static String TAG = "ThreeImageHolder";

    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);

        // The order left, middle, right matches list indexes 0, 1 and 2 used during bind.
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageMid),
                itemView.findViewById(R.id.imageRight)
        };

        // The four-value overload gives the left and right images the radius in complementary
        // positions, while the middle image gets none.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);

        InfoStreamNewsBean item = (InfoStreamNewsBean) baseNews;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            // A load is issued for every slot even when the list holds fewer than three URLs, so
            // each view's previous request is replaced on every bind.
            String imageUrl = CommonUtils.getListIndex(item.getImageUrlList(), i);
            Glide.with(this.getContext())
                    .load(imageUrl)
                    .into(ivThumb);
        }

    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem baseNews, int position) {
        super.onViewRecycled(baseNews, position);
        // Clears all three image views at once through the array overload.
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
