/*
 * Maps each item's type code to a holder class and layout, and passes the page and channel to
 * every holder. Binding and recycling are forwarded to the holder's own methods. Items are only
 * appended, through addData. Each holder receives the listener that is set when the holder is
 * created.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.vh.BaseViewHolder;
import com.smart.system.infostream.newscard.vh.BigImageHolder;
import com.smart.system.infostream.newscard.vh.HotWordHolder;
import com.smart.system.infostream.newscard.vh.LeftImgRightTxtHolder;
import com.smart.system.infostream.newscard.vh.PureImageHolder;
import com.smart.system.infostream.newscard.vh.PureTextHolder;
import com.smart.system.infostream.newscard.vh.ThreeImageHolder;
import com.smart.system.infostream.newscard.vh.TwoImageHolder;
import com.smart.system.infostream.newscard.vh.TxtImgHolder;
import com.smart.system.infostream.newscard.vh.VideoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of news cards: each item gets the holder of its type and reports taps, favourite taps and
 * exposures to the OnRvItemEventListener.
 */
public abstract class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context mContext;
    protected final RecyclerView mRecyclerView;
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;
    /**
     * getData hands out this same list, so a direct change by a caller needs a matching notify
     * call.
     */
    protected final List<NewsCardItem> mData = new ArrayList<>();
    private OnRvItemEventListener mOnRvItemEventListener;

    public BaseMultiItemAdapter(Context context, RecyclerView recyclerView, SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        mContext = context;
        mRecyclerView = recyclerView;
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        mOnRvItemEventListener = listener;
    }

    public void addData(List<? extends NewsCardItem> list) {
        // Starts at the old size. For example, 10 items plus 5 new ones notifies positions 10 to
        // 14. An empty list notifies a range of 0.
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<NewsCardItem> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is also the view type, so items of the same type share recycled holders.
        return mData.get(position).getItemType();
    }

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case NewsCardItem.TYPE_BIG_IMAGE:
                holder = new BigImageHolder(inflate(R.layout.smart_info_item_big_image, parent), viewType, mSmartInfoPage, mMultiChannel);
                break;
            case NewsCardItem.TYPE_LEFT_IMG_RIGHT_TXT:
                holder = new LeftImgRightTxtHolder(inflate(R.layout.smart_info_item_left_img, parent), viewType, mSmartInfoPage, mMultiChannel);
                break;
            case NewsCardItem.TYPE_TWO_IMAGE:
                holder = new TwoImageHolder(inflate(R.layout.smart_info_item_two_image, parent), viewType, mSmartInfoPage, mMultiChannel);
                break;
            case NewsCardItem.TYPE_THREE_IMAGE:
                holder = new ThreeImageHolder(inflate(R.layout.smart_info_item_three_image, parent), viewType, mSmartInfoPage, mMultiChannel);
                break;
            case NewsCardItem.TYPE_PURE_IMAGE:
                holder = new PureImageHolder(inflate(R.layout.smart_info_item_pure_image, parent), viewType, mSmartInfoPage, mMultiChannel);
                break;
            case NewsCardItem.TYPE_TXT_IMG:
                holder = new TxtImgHolder(inflate(R.layout.smart_info_item_txt_img, parent), viewType, mSmartInfoPage, mMultiChannel);
                break;
            case NewsCardItem.TYPE_VIDEO:
                holder = new VideoHolder(inflate(R.layout.smart_info_item_video, parent), viewType, mSmartInfoPage, mMultiChannel);
                break;
            case NewsCardItem.TYPE_HOT_WORD:
                holder = new HotWordHolder(inflate(R.layout.smart_info_item_hot_word, parent), viewType, mSmartInfoPage, mMultiChannel);
                break;
            // TYPE_PURE_TEXT has no case of its own; it and every unlisted code, such as TYPE_AD
            // or TYPE_FAV_DATE, come here.
            default:
                holder = onCreateOtherViewHolder(parent, viewType);
                break;
        }
        // Taken from the adapter when the holder is made, so a listener set later does not reach
        // holders that already exist.
        holder.setOnRvItemEventListener(mOnRvItemEventListener);
        return holder;
    }

    /**
     * Holders of the types the feed does not know; plain text cards here.
     */
    protected BaseViewHolder onCreateOtherViewHolder(ViewGroup parent, int viewType) {
        // A subclass overrides this to give unlisted types a holder other than the plain text
        // card.
        return new PureTextHolder(inflate(R.layout.smart_info_item_pure_text, parent), viewType, mSmartInfoPage, mMultiChannel);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder gets the item from mData at its current position each time it is bound.
        holder.onBindViewHolder(mData.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Lets the holder drop per-item work when its view goes back to the pool.
        holder.onViewRecycled();
    }

    public interface OnRvItemEventListener extends OnRvItemClickListener {
        /**
         * @param favStatus the state the user asks for
         * @param callback  runs once the state is stored
         */
        void onClickFavorite(View v, NewsCardItem item, boolean favStatus, Runnable callback);

        void onItemExposure(View view, NewsCardItem item, int position, int eventTag);
    }
}
