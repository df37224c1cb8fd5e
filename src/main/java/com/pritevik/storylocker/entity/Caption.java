/*
 * Immutable title, link and link state. Callers decide how to treat the link from the state, not
 * from whether the link is null.
 */
package com.pritevik.storylocker.entity;

/** The title line of a wallpaper and where its link leads. */
public class Caption {
    public enum LinkState {
        /**
         * WallpaperDBManager stores only URL links, so APP links are lost when a caption passes
         * through the database.
         */
        NONE, URL, APP
    }

    private final String mTitle;
    private final String mLink;
    private final LinkState mLinkState;

    public Caption(String title, String link, LinkState linkState) {
        mTitle = title;
        mLink = link;
        mLinkState = linkState;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLink() {
        return mLink;
    }

    public LinkState getLinkState() {
        return mLinkState;
    }
}
