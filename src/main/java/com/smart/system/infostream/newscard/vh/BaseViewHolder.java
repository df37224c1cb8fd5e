/*
 * Base holder for news-card rows in a RecyclerView. The constructor stores the context, view type
 * and page, and registers the holder as the row's click listener. onBindViewHolder records the
 * current item and position, and the notify methods later pass them to the optional event
 * listener. Recycling goes through the final no-argument onViewRecycled(), which calls the
 * protected hook with the old item before clearing it. That order lets subclasses release images
 * while they can still see what was bound.
 */
package com.smart.system.infostream.newscard.vh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.view.BaseMultiItemAdapter;
import com.smart.system.infostream.newscard.view.MultiItemAdapter;
import com.smart.system.infostream.newscard.view.OnRvItemClickListener;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    static String TAG = "BaseViewHolder";

    private final Context mContext;
    protected final SmartInfoPage mSmartInfoPage;
    protected NewsCardItem mBaseNews;
    protected int mPosition;
    protected int mItemViewType;
    @Nullable
    protected MultiItemAdapter mMultiItemAdapter;
    @Nullable
    protected BaseMultiItemAdapter.OnRvItemEventListener mOnRvItemEventListener;

    public BaseViewHolder(@NonNull View itemView, int itemViewType, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView);
        this.mContext = itemView.getContext();
        this.mItemViewType = itemViewType;
        this.mSmartInfoPage = smartInfoPage;
        // Taps on the whole row come back to onClick, which reports them with buildInClick set to
        // false.
        itemView.setOnClickListener(this);
    }

    public void onBindViewHolder(NewsCardItem baseNews, int position) {
        this.mBaseNews = baseNews;
        this.mPosition = position;
    }

    protected void onViewRecycled(@Nullable NewsCardItem baseNews, int position) {
        //子类复写
    }

    @Override
    public void onClick(View v) {
        // Only the row view itself triggers a report here; clicks from any other view that uses
        // this holder as its listener are ignored.
        if (v == this.itemView) {
            notifyItemClick(false);
        }
    }

    /**
     * Final so the order cannot change: the hook sees the item still bound, then the state resets
     * to null and 0, and getCurBaseNews returns null until the next bind.
     */
    public final void onViewRecycled() {
        onViewRecycled(this.mBaseNews, this.mPosition);
        this.mBaseNews = null;
        this.mPosition = 0;
    }

    public Context getContext() {
        return this.mContext;
    }

    public void setOnRvItemEventListener(BaseMultiItemAdapter.OnRvItemEventListener onRvItemEventListener) {
        this.mOnRvItemEventListener = onRvItemEventListener;
    }

    @Nullable
    protected final NewsCardItem getCurBaseNews() {
        return this.mBaseNews;
    }

    /**
     * With a listener set, the listener receives the runnable and decides when to run it. Without
     * one, the runnable runs at once, so the favorite action still happens. A null runnable is
     * skipped.
     */
    protected final void notifyClickFavorite(boolean favStatus, Runnable runnable) {
        BaseMultiItemAdapter.OnRvItemEventListener onRvItemEventListener = this.mOnRvItemEventListener;
        if (onRvItemEventListener != null) {
            onRvItemEventListener.onClickFavorite(this.itemView, this.mBaseNews, favStatus, runnable);
            return;
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    protected final void notifyItemClick(boolean buildInClick) {
        /**
         * buildInClick=true
         * 说明这个点击事件来自于View本身处理。
         */
        OnRvItemClickListener onRvItemClickListener = this.mOnRvItemEventListener;
        // The event-listener field is assigned to a click-listener variable, so the event listener
        // type must extend OnRvItemClickListener; nothing is sent while it is null.
        if (onRvItemClickListener != null) {
            onRvItemClickListener.onItemClick(buildInClick, this.itemView, this.mBaseNews, this.mPosition, this.mItemViewType);
        }
    }

    /**
     * Exposure reports carry the same item, position and view type as clicks; callers decide when
     * a card counts as exposed.
     */
    protected final void notifyItemExposure() {
        BaseMultiItemAdapter.OnRvItemEventListener onRvItemEventListener = this.mOnRvItemEventListener;
        if (onRvItemEventListener != null) {
            onRvItemEventListener.onItemExposure(this.itemView, this.mBaseNews, this.mPosition, this.mItemViewType);
        }
    }

    /**
     * Subclass constructors call this, so mSmartInfoPage must already be non-null when the holder
     * is created.
     */
    protected final int getImageCornerRadius() {
        return mSmartInfoPage.getSmartInfoWidgetParams().getImageCornerRadius();
    }
}
