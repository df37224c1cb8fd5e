/*
 * Base of every list item. Its type code, read from the JSON key type, is what the adapter returns
 * as the view type and uses to choose the card holder.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a news list; its type picks the card layout.
 */
public class NewsCardItem {
    public static final int TYPE_PURE_TEXT = 1;
    public static final int TYPE_BIG_IMAGE = 2;
    public static final int TYPE_LEFT_IMG_RIGHT_TXT = 3;
    public static final int TYPE_TWO_IMAGE = 4;
    public static final int TYPE_THREE_IMAGE = 5;
    public static final int TYPE_PURE_IMAGE = 6;
    public static final int TYPE_TXT_IMG = 7;
    public static final int TYPE_VIDEO = 8;
    public static final int TYPE_HOT_WORD = 9;
    public static final int TYPE_FAV_DATE = 10;
    /**
     * Not set by the feed's layouts. NewsCardItemAd's constructor assigns it.
     */
    public static final int TYPE_AD = -21;

    @SerializedName("type")
    protected int itemType = TYPE_PURE_TEXT;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
