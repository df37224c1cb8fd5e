/*
 * Per-screen state shared by the cards of one feed: the widget params, display flags and a cache
 * of loaded news and paging for each channel. The flags are plain fields that read false until
 * set. The cache lives as long as the page object and is emptied only by its destroy().
 */
package com.smart.system.infostream;

import com.smart.system.infostream.entity.NewsCardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the cards of one screen share: the widget params, whether it is the favourites page, and
 * the news already loaded per channel.
 */
public class SmartInfoPage {
    /**
     * Starts as whatever an empty builder produces, so the getter has a value before any setter
     * call.
     */
    private SmartInfoWidgetParams mSmartInfoWidgetParams = new SmartInfoWidgetParams.Builder().build();
    private boolean mFavoritePage;
    private boolean mSupportComBoxAvatar;
    private boolean mDarkMode;
    private final EntryElementCache mEntryElementCache = new EntryElementCache();

    public SmartInfoWidgetParams getSmartInfoWidgetParams() {
        return mSmartInfoWidgetParams;
    }

    public void setSmartInfoWidgetParams(SmartInfoWidgetParams params) {
        mSmartInfoWidgetParams = params;
    }

    public boolean isFavoritePage() {
        return mFavoritePage;
    }

    public void setFavoritePage(boolean favoritePage) {
        mFavoritePage = favoritePage;
    }

    public boolean isSupportComBoxAvatar() {
        return mSupportComBoxAvatar;
    }

    public void setSupportComBoxAvatar(boolean supportComBoxAvatar) {
        mSupportComBoxAvatar = supportComBoxAvatar;
    }

    public boolean isDarkMode() {
        return mDarkMode;
    }

    public void setDarkMode(boolean darkMode) {
        mDarkMode = darkMode;
    }

    public EntryElementCache getEntryElementCache() {
        return mEntryElementCache;
    }

    /**
     * The news loaded for each channel and the next page to ask for.
     */
    public static class EntryElementCache {
        private final Map<String, List<NewsCardItem>> mNews = new HashMap<>();
        private final Map<String, Integer> mNextPage = new HashMap<>();

        /**
         * Never returns null. A channel seen for the first time gets an empty list that is stored
         * before it is returned, so items a caller adds to that list stay in the cache.
         */
        public List<NewsCardItem> getNews(String channelId) {
            List<NewsCardItem> list = mNews.get(channelId);
            if (list == null) {
                list = new ArrayList<>();
                mNews.put(channelId, list);
            }
            return list;
        }

        public int getNextPage(String channelId) {
            Integer page = mNextPage.get(channelId);
            // A channel with no stored page asks for page 1; e.g. after setNextPage("a", 3),
            // getNextPage("a") is 3 and getNextPage("b") is still 1.
            return page == null ? 1 : page;
        }

        public void setNextPage(String channelId, int page) {
            mNextPage.put(channelId, page);
        }

        public void destroy() {
            mNews.clear();
            mNextPage.clear();
        }
    }
}
