/*
 * Binds a left-image card whose thumbnail sits in a rounded frame together with an ad badge and a
 * duration label. The frame's radius comes from the page settings and is set once in the
 * constructor. On bind, the first image URL is loaded if it is non-empty, and the badge shows only
 * for ads. The duration label stays hidden for ads, shows a now-playing text while the item plays,
 * and otherwise shows the formatted duration when it is positive. On recycle, the load is cleared
 * and the drawable removed.
 */
package com.smart.system.infostream.newscard.vh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.videoplayer.SmartVideoUtils;
import com.smart.system.videoplayer.widget.RoundFrameLayout;

/**
 * 左图右文
 */
public class LeftImgRightTxtHolder extends AbsNewsViewHolder {
    static String TAG = "LeftImgRightTxtHolder";
    private ImageView mIvThumb;
    private View mVgThumbAdLogo;
    private TextView mTvPlayDur;
    private RoundFrameLayout mVgThumb;

    public LeftImgRightTxtHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);

        mVgThumb = (RoundFrameLayout) itemView.findViewById(R.id.vgThumb);
        // The image, ad badge and duration label are looked up inside the thumbnail frame rather
        // than the whole row.
        mIvThumb = mVgThumb.findViewById(R.id.ivThumb);
        mVgThumbAdLogo = mVgThumb.findViewById(R.id.vgThumbAdLogo);
        mTvPlayDur = mVgThumb.findViewById(R.id.tvPlayDur);

        mVgThumb.setCornerRadius(super.getImageCornerRadius());
        mVgThumb.setRoundShapeEnable(true);
    }

    @Override
    public void onBindViewHolder(NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);

        InfoStreamNewsBean item = (InfoStreamNewsBean) baseNews;
        // A null or empty URL at index 0 skips the load entirely.
        String imageUrl = CommonUtils.getListIndex(item.getImageUrlList(), 0);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).into(mIvThumb);
        }

        boolean isAd = item.isAd();
        // Both branches set visibility explicitly because the same holder is reused for ad and
        // non-ad items.
        if (isAd) {
            mVgThumbAdLogo.setVisibility(View.VISIBLE);
        } else {
            mVgThumbAdLogo.setVisibility(View.GONE);
        }

        //播放时长
        if (isAd) {//广告
            mTvPlayDur.setText(null);
            mTvPlayDur.setVisibility(View.GONE);
        } else {
            if (item.isPlayingVideo()) {//正在播放
                mTvPlayDur.setText("正在播放");
                mTvPlayDur.setVisibility(View.VISIBLE);
            } else if (0 < item.getVideoDuration()) {
                // The duration is multiplied by 1000 in long arithmetic before formatting, so 95
                // becomes 95000 and int overflow is avoided.
                mTvPlayDur.setText(SmartVideoUtils.stringForTime(item.getVideoDuration() * 1000L));
                mTvPlayDur.setVisibility(View.VISIBLE);
            } else {
                mTvPlayDur.setText(null);
                mTvPlayDur.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem baseNews, int position) {
        super.onViewRecycled(baseNews, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
        // Removing the drawable ensures a recycled row shows no stale image when the next item has
        // no URL and bind skips the load.
        mIvThumb.setImageDrawable(null);
    }
}
