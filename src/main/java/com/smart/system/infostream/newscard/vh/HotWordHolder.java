/*
 * Renders one row of a ranked hot-word list: title, a viewer count derived from the score, a
 * 1-based rank, a rank color and a label for the top three rows, and a Glide thumbnail. It extends
 * BaseViewHolder directly, so the row gets the base click and recycle handling only. Each bind
 * sets every text, color and visibility, because holders are reused across positions.
 */
package com.smart.system.infostream.newscard.vh;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.baiducpu.CpuNativeCardItem;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.videoplayer.widget.RoundImageView;

/**
 * 热点
 */
public class HotWordHolder extends BaseViewHolder {

    public final TextView tvTitle;
    public final ImageView ivLabel;
    public final TextView tvScore;
    public final TextView tvRank;
    public final RoundImageView ivThumb;

    public HotWordHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);
        this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        this.ivLabel = (ImageView) itemView.findViewById(R.id.ivLabel);
        this.tvScore = (TextView) itemView.findViewById(R.id.tvScore);
        this.tvRank = (TextView) itemView.findViewById(R.id.tvRank);
        this.ivThumb = (RoundImageView) itemView.findViewById(R.id.ivThumb);
        // The thumbnail radius is fixed at 4 instead of coming from the page's image corner
        // radius.
        this.ivThumb.setCornerRadius(4);
    }

    /**
     * Colors for ranks 1 to 3; every row after the third reuses the last entry.
     */
    private static final int[] mRankColor = new int[]{R.color.smart_info_red, R.color.smart_info_darkorange, R.color.smart_info_khaki};

    @Override
    public void onBindViewHolder(NewsCardItem baseNews, int position) {
        super.onBindViewHolder(baseNews, position);

        CpuNativeCardItem item = (CpuNativeCardItem) baseNews;
        // The score is scaled by one million and rounded, so 0.0123 shows as 12300 followed by a
        // suffix saying that many people are watching.
        this.tvScore.setText(Math.round(item.getScore() * 1E06) + "人在看");
        // Position 0 shows rank "1".
        this.tvRank.setText(String.valueOf(position + 1));
        this.tvTitle.setText(item.getHotWord());

        // Positions 0, 1 and 2 get their own color and a visible label; any later position reuses
        // the third color and hides the label.
        if (position == 0) {
            this.tvRank.setTextColor(this.itemView.getResources().getColor(mRankColor[0]));
            this.ivLabel.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            this.tvRank.setTextColor(this.itemView.getResources().getColor(mRankColor[1]));
            this.ivLabel.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            this.tvRank.setTextColor(this.itemView.getResources().getColor(mRankColor[2]));
            this.ivLabel.setVisibility(View.VISIBLE);
        } else {
            this.tvRank.setTextColor(this.itemView.getResources().getColor(mRankColor[2]));
            this.ivLabel.setVisibility(View.GONE);
        }

        // The image value is appended after "https:", which gives a full URL when the stored value
        // is protocol-relative (starting with "//").
        Glide.with(this.getContext())
                .load("https:" + item.getImage())
                .into(this.ivThumb);
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem baseNews, int position) {
        super.onViewRecycled(baseNews, position);
        // Cancels the thumbnail load so a reused row does not receive an image meant for an
        // earlier item.
        CommonUtils.clearGlideTarget(getContext(), this.ivThumb);
    }
}
