/*
 * A list row that is only a date label: the constructor marks it TYPE_FAV_DATE so the favourites
 * adapter builds a date holder for it.
 */
package com.smart.system.infostream.ui.favorite;

import com.smart.system.infostream.entity.InfoStreamNewsBean;

/**
 * The date header over one day's favourites ("今天", "昨天" or the date).
 */
public class FavDateItem extends InfoStreamNewsBean {
    private final String date;

    public FavDateItem(String date) {
        this.date = date;
        setItemType(TYPE_FAV_DATE);
    }

    public String getDate() {
        return date;
    }
}
