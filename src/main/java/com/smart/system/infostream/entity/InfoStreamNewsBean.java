/*
 * Models one news item of the feed as Gson reads it. SerializedName maps the server's id, url,
 * images, channelId and ad keys onto differently named fields, and the card type comes from
 * NewsCardItem. The app also sets favourite status and date on the item. Two transient flags,
 * lastFavOfDay and playingVideo, hold display state. Gson skips transient fields, so those two
 * exist only in memory.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A news item as the content server sends it, with its local favourite state.
 */
public class InfoStreamNewsBean extends NewsCardItem {
    @SerializedName("id")
    private String customId;
    private String title;
    @SerializedName("url")
    private String clickUrl;
    private String source;
    private String author;
    private String authorIcon;
    private String label;
    @SerializedName("images")
    private List<String> imageUrlList;
    private String videoUrl;
    private String videoThumbUrl;
    /** In seconds. */
    private int videoDuration;
    private int playCount;
    private int accessCp;
    @SerializedName("channelId")
    private String jjChannelId;
    @SerializedName("ad")
    private boolean isAd;
    /**
     * Unlike the two flags below, favStatus and favDate are not transient, so they are written and
     * read along with the server fields whenever the bean is serialized with Gson.
     */
    private boolean favStatus;
    private long favDate;
    /**
     * Transient, so every freshly parsed bean starts with false here and with false playingVideo.
     */
    private transient boolean lastFavOfDay;
    private transient boolean playingVideo;

    public String getCustomId() {
        return customId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getSource() {
        return source;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Stays null when the answer has no images key, so callers must check it before reading.
     */
    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getAccessCp() {
        return accessCp;
    }

    public String getJjChannelId() {
        return jjChannelId;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isFavStatus() {
        return favStatus;
    }

    public void setFavStatus(boolean favStatus) {
        this.favStatus = favStatus;
    }

    public long getFavDate() {
        return favDate;
    }

    public void setFavDate(long favDate) {
        this.favDate = favDate;
    }

    public boolean isLastFavOfDay() {
        return lastFavOfDay;
    }

    public void setLastFavOfDay(boolean lastFavOfDay) {
        this.lastFavOfDay = lastFavOfDay;
    }

    public boolean isPlayingVideo() {
        return playingVideo;
    }

    public void setPlayingVideo(boolean playingVideo) {
        this.playingVideo = playingVideo;
    }
}
