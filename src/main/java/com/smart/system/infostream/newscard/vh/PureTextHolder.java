/*
 * Holder for text-only cards; it adds no views or binding of its own, so all display and click
 * handling come from AbsNewsViewHolder and BaseViewHolder.
 */
package com.smart.system.infostream.newscard.vh;

import android.support.annotation.NonNull;
import android.view.View;

import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.entity.MultiChannel;

/**
 * 纯文字
 */
public class PureTextHolder extends AbsNewsViewHolder {
    public PureTextHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemViewType, smartInfoPage, multiChannel);
    }
}
