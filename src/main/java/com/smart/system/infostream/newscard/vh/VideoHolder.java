/*
 * Binds an inline video card. The player is configured once in the constructor: no fullscreen,
 * rounded corners with the page radius, and a 16:9 ratio. Each bind builds a data source from the
 * item's video URL and duration, tags the player with the item, and loads the cover image into the
 * player's thumbnail view through Glide with a logging listener. Recycling clears that cover load.
 * getComBoxViewType chooses the favorite or video variant depending on whether the page is the
 * favorites page.
 */
package com.smart.system.infostream.newscard.vh;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.videoplayer.SmartDataSource;
import com.smart.system.videoplayer.SmartVideoView;

public class VideoHolder extends AbsNewsViewHolder {
    static String TAG = "VideoHolder";
    private final SmartVideoView mSmartVideoView;

    public VideoHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);
        mSmartVideoView = itemView.findViewById(com.smart.system.infostream.R.id.videoPlayer);

        mSmartVideoView.setSupportFullscreen(false);
        mSmartVideoView.setRoundShapeEnable(true);
        mSmartVideoView.setCornerRadius(getImageCornerRadius());
        // Height 9 and width 16 give the player a 16:9 aspect.
        mSmartVideoView.heightRatio = 9;
        mSmartVideoView.widthRatio = 16;
    }


    @Override
    public void onBindViewHolder(@NonNull NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);
        InfoStreamNewsBean item = (InfoStreamNewsBean) baseNews;

        // The duration is multiplied by 1000 in long arithmetic, so 30 becomes 30000.
        SmartDataSource smartDataSource = new SmartDataSource(item.getVideoUrl(), null, false, item.getVideoDuration() * 1000L);
        mSmartVideoView.setUp(smartDataSource);
        // Tagging the player with the bound item lets code that holds only the view read the item
        // back through getTag.
        mSmartVideoView.setTag(baseNews);
        String vThumbUrl = item.getVideoThumbUrl();
        DebugLogUtil.d(TAG, "onBindViewHolder vThumbUrl:" + vThumbUrl);
        Glide.with(getContext())
                .load(vThumbUrl)
                .listener(new RequestListener<Drawable>() {

                    // Failures are only logged with the URL and title; returning false lets Glide
                    // still apply its normal failure handling to the target.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLogUtil.d(TAG, "onBindViewHolder [图片加载失败] vThumbUrl:" + vThumbUrl + ", " + item.getTitle());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on the thumbnail view
                        // as usual.
                        return false;
                    }
                })
                .into(mSmartVideoView.getThumbImageView());
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem baseNews, int position) {
        super.onViewRecycled(baseNews, position);
        // Clears the cover load on the player's thumbnail view so a reused row does not show an
        // earlier item's cover.
        CommonUtils.clearGlideTarget(getContext(), mSmartVideoView.getThumbImageView());
    }

    @Override
    protected int getComBoxViewType() {
        // The favorites page gets COMBOX_FAVORITE and every other page gets COMBOX_VIDEO; both
        // constants are inherited.
        return mSmartInfoPage.isFavoritePage() ? COMBOX_FAVORITE : COMBOX_VIDEO;
    }
}
