/*
 * Extends the shared multi-type adapter with ad slots, hand-offs of window attach and detach to
 * card holders, and removal of a single item. Ad-type items get a placeholder holder that is bound
 * back to this adapter and the tab's channel; every other type the adapter does not build itself
 * goes to the base class. The page that owns the list registers itself through setAbsCardView, so
 * code holding the adapter can ask whether the feed is showing and whether this list is the
 * current page.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.listimageloader.BitmapDisplayManager;
import com.smart.system.infostream.newscard.item.CardsItemAdPlaceHolder;
import com.smart.system.infostream.newscard.item.CardsItemBaseViewHolder;
import com.smart.system.infostream.newscard.vh.BaseViewHolder;

/**
 * A feed list with ad slots: items of type NewsCardItem.TYPE_AD get a CardsItemAdPlaceHolder,
 * which loads its ad and may remove itself again.
 */
public class RecyclerViewAdapter extends BaseMultiItemAdapter {
    /**
     * Null until setAbsCardView is called; getAbsCardView hands it out as stored.
     */
    private AbsCardView mAbsCardView;

    public RecyclerViewAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(context, recyclerView, smartInfoPage, multiChannel);
    }

    public void setAbsCardView(AbsCardView absCardView) {
        mAbsCardView = absCardView;
    }

    /** The page that shows this list. */
    public AbsCardView getAbsCardView() {
        return mAbsCardView;
    }

    @Override
    protected BaseViewHolder onCreateOtherViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NewsCardItem.TYPE_AD) {
            // Dark mode is read once, when the holder is created; attach links the holder to this
            // adapter and to the tab's channel.
            CardsItemAdPlaceHolder holder = new CardsItemAdPlaceHolder(mContext, inflate(R.layout.smart_info_item_ad_place, parent),
                    BitmapDisplayManager.getInstance(), mSmartInfoPage.isDarkMode(), mSmartInfoPage);
            holder.attach(this, mMultiChannel);
            return holder;
        }
        return super.onCreateOtherViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        // Only holders of the CardsItemBaseViewHolder family are told about attach and detach;
        // other holders get nothing, and the superclass method is not invoked here.
        if (holder instanceof CardsItemBaseViewHolder) {
            ((CardsItemBaseViewHolder) holder).onViewAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        if (holder instanceof CardsItemBaseViewHolder) {
            ((CardsItemBaseViewHolder) holder).onViewDetachedFromWindow();
        }
    }

    /**
     * Takes item out of the list; position is where it was bound, used when it is still there.
     */
    public void removeItem(NewsCardItem item, int position) {
        // The bound position is trusted only if that slot still holds the same object, compared by
        // identity; otherwise indexOf searches the list. Example: an item bound at 5 moves to 4
        // after an earlier removal, so get(5) differs and indexOf finds 4. If the item is gone,
        // nothing changes and no notification is sent.
        int index = position < mData.size() && mData.get(position) == item ? position : mData.indexOf(item);
        if (index >= 0) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** The state of the page that shows the list. */
    public interface AbsCardView {
        /** The feed is shown (between show and hide). */
        boolean isResume();

        /** The list is the pager's current page. */
        boolean isForeground();
    }
}
