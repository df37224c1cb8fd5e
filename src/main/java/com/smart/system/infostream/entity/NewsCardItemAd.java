/*
 * Turns a news bean into an ad slot by setting TYPE_AD in its constructor. display and useScene
 * have no setters here, so they are only read.
 */
package com.smart.system.infostream.entity;

/**
 * An ad slot of a news list: the channel's list ad place fills it.
 */
public class NewsCardItemAd extends InfoStreamNewsBean {
    /** Which slot of the page this is (for the statistics). */
    private int display;
    private String useScene;

    public NewsCardItemAd() {
        setItemType(TYPE_AD);
    }

    public int getDisplay() {
        return display;
    }

    public String getUseScene() {
        return useScene;
    }
}
