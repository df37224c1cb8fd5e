/*
 * Receives taps on news cards: the card view, its item and adapter position, and whether the card
 * already dealt with the tap itself.
 */
package com.smart.system.infostream.newscard.view;

import android.view.View;

import com.smart.system.infostream.entity.NewsCardItem;

public interface OnRvItemClickListener {
    /**
     * @param handled  true when the card view already handled the tap itself
     * @param eventTag the card's view type
     */
    void onItemClick(boolean handled, View view, NewsCardItem item, int position, int eventTag);
}
