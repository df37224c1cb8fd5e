package com.smart.system.infostream.newscard.combox;

import android.support.annotation.Nullable;
import android.view.View;

import com.smart.system.infostream.widget.AvatarImageView;

/**
 * Contract for the bottom info bar of a news card. Each card layout has its own implementation.
 */
public interface IComBox {
    /**
     * 设置来源文本、广告标识及播放次数
     * @param org
     * @param isAd
     * @param playCount
     */
    void setTextParams(String org, boolean isAd, int playCount);

    /**
     * 设置文章作者
     * @param author
     */
    void setAuthorText(String author);

    /**
     * 设置标签文本
     * @param label
     */
    void setLabelText(String label);

    /**
     * 设置文本大小
     * @param unit
     * @param size
     */
    void setTextSize(int unit, float size);

    /**
     * 设置不喜欢按钮隐藏、显示
     * @param visibility
     */
    void setMisLikeVisibility(int visibility);

    /**
     * 设置收藏状态
     * @param status
     */
    void setFavoriteStatus(boolean status);


    /**
     * Implementations decide which views, if any, receive the listener.
     */
    void setOnClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Null when the layout has no favorite button.
     */
    View getBtnFavorite();

    /**
     * Both getters return null when the layout lacks the view.
     */
    AvatarImageView getIvAuthorIcon();
    View getIvCpLogo();
}
