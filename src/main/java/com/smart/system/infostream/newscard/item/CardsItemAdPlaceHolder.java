/*
 * RecyclerView holder for an ad slot in a news list: it stays hidden until an ad view is
 * delivered, then shows that view inside a frame container. Binding tags the container with the
 * item and registers a waiting callback with AdViewCache. The callback inserts the ad only if the
 * container's tag is still that same item, so deliveries to a rebound or detached holder are
 * ignored. Once shown, the ad reports exposure at once and a click on touch release. When the ad
 * asks to be removed, the slot hides itself, drops the item from the adapter and releases its
 * cache entry.
 */
package com.smart.system.infostream.newscard.item;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoPage;
import com.smart.system.infostream.common.data.DataCache;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.DeviceUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.listimageloader.BitmapDisplayManager;
import com.smart.system.infostream.listimageloader.BitmapDisplayView;
import com.smart.system.infostream.newscard.cache.AdViewCache;
import com.smart.system.infostream.newscard.cache.WaitingAdCallBackEntry;
import com.smart.system.infostream.newscard.view.RecyclerViewAdapter;
import com.smart.system.infostream.stats.InfoStreamStatisticsPolicy;

import java.util.List;

public class CardsItemAdPlaceHolder extends CardsItemBaseViewHolder {
    private static final String TAG = "CardsItemAdPlaceHolder";
    /**
     * Last entry handed to AdViewCache, kept so detach can take it out of the waiting queue; each
     * fillADView call replaces it.
     */
    private WaitingAdCallBackEntry mWaitingAdCallBackEntry;
    private FrameLayout mAdPlaceContainer;
    private boolean mDarkMode;

    /**
     * Screen width in pixels from DataCache, used as the slot width when sizing the ad request.
     */
    private int mHolderWidth;

    private NewsCardItemAd mNewsCardItemAd;

    /**
     * Ad view currently in the container, or null; set on a successful delivery and cleared by
     * setNewsBean and by detach.
     */
    AdBaseView mAdBaseView;

    public CardsItemAdPlaceHolder(Context context, View itemView, BitmapDisplayManager imageLoaderCategory,
                                  boolean isDarkMode, SmartInfoPage smartInfoPage) {
        super(context, itemView, imageLoaderCategory, isDarkMode, smartInfoPage);
        this.mDarkMode = isDarkMode;
        // Row and container start hidden so an empty slot takes no space until an ad arrives.
        itemView.setVisibility(View.GONE);
        mAdPlaceContainer = (FrameLayout) itemView.findViewById(R.id.cards_item_adplace_container);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();

        this.mType = NewsCardItem.TYPE_AD;

        mHolderWidth = DataCache.getScreenWidth(context);
    }

    @Override
    protected void addImageViews(List<BitmapDisplayView> list) {

    }

    @Override
    public void setTitleColor(int color) {

    }

    @Override
    protected boolean supportLabel() {
        return false;
    }


    /**
     * Re-tags the container so a callback arriving after reattach still passes isBind. After a
     * detach (no tag) without a rebind, the slot asks for its ad again, since the detach dropped
     * the request and the remove listener; an ad view that came already is handed back at once.
     */
    @Override
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        boolean detached = mAdPlaceContainer.getTag() == null;
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        if (detached && mNewsCardItemAd != null) {
            fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
        }
    }


    /**
     * Clearing the tag makes any pending callback fail isBind. The listener and waiting entry are
     * dropped so no ad view is delivered to a detached holder; a reattach asks again.
     */
    @Override
    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG, "onViewDetachedFromWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        mAdPlaceContainer.setTag(null);
        if(mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(null);
            mAdBaseView = null;
        }
        AdViewCache.getInstance().removeWaitingAdViewQueue(mWaitingAdCallBackEntry);
    }


    @Override
    public void setNewsBean(NewsCardItem newsCardItem, int position) {
        // The cast requires the adapter to bind only NewsCardItemAd items here; any other item
        // type throws ClassCastException.
        mNewsCardItemAd = (NewsCardItemAd) newsCardItem;
        itemView.setVisibility(View.GONE);
        // The tag is set before the request so the new callback passes isBind, while a callback
        // made for a previous item now fails it. Old views and the old ad reference are cleared so
        // nothing from that item stays shown.
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        mAdBaseView = null;
        fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
    }

    /**
     * Identity check: true only when the tag is this exact item object, so an equal but different
     * object, or a null item, never counts as bound.
     */
    final boolean isBind(View adPlaceContainer, InfoStreamNewsBean infoStreamNewsBean) {
        Object object = adPlaceContainer.getTag();
        return object == infoStreamNewsBean && infoStreamNewsBean != null;
    }

    private void fillADView(final NewsCardItemAd newsCardItemAd, final MultiChannel channel, final View itemView, final FrameLayout adPlaceContainer, final int cardPosition) {
        final String listADPlaceId = channel.getListADPlaceId();
        final String channelId = channel.getId();
        int paddingLeft = adPlaceContainer.getPaddingLeft();
        int paddingRight = adPlaceContainer.getPaddingRight();

        // Usable width is the screen width minus the container's left and right padding, converted
        // to dp. For example, a 1080 px screen with 24 px padding on each side gives 1032 px
        // before px2dp.
        int adWidth = DeviceUtils.px2dp(mContext, mHolderWidth - paddingLeft - paddingRight);
        DebugLogUtil.d(TAG, "mHolderWidth:" + mHolderWidth + ", paddingLeft:" + paddingLeft + ", paddingRight:" + paddingRight + ", adWidth:" + adWidth);
        AdPosition adPosition = new AdPosition.Builder().setWidth(adWidth).setHeight(0).build();
        // The anonymous subclass captures this bind's item, container and row. Its onLoadSuccess
        // returns true only when it actually placed the ad.
        WaitingAdCallBackEntry waitingAdCallBackEntry = new WaitingAdCallBackEntry(channelId, listADPlaceId, newsCardItemAd,
                AdViewCache.getActivityCtxName(mContext)) {
            @Override
            public boolean onLoadSuccess(final AdBaseView adBaseView) {
                // Checked at delivery, not at request, because the holder may have been rebound to
                // another item or detached in between.
                boolean isBind = isBind(adPlaceContainer, newsCardItemAd);
                DebugLogUtil.d(TAG, "onLoadSuccess isBind:" + isBind + ", " + adBaseView + ", newsCardItemAd: " + newsCardItemAd);
                if(isBind) {
                    mAdBaseView = adBaseView;
                    // addView throws if the view still has a parent, and a cached ad view may
                    // still sit in another container, so it is detached first.
                    removeFromParent(adBaseView);
                    adPlaceContainer.addView(adBaseView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    adPlaceContainer.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);

                    RecyclerViewAdapter adapter = getAdapter();
                    // Exposure is tagged with whether the card view is both resumed and in the
                    // foreground.
                    boolean isFrontResume = adapter.getAbsCardView().isResume() && adapter.getAbsCardView().isForeground();
                    InfoStreamStatisticsPolicy.infosCardItemExposureStatistics(mContext,
                            channel, "1.25.12", channel.getPositionId(),
                            channel.getId(), -1, "", "",
                            3,
                            channel.getListADPlaceId(),
                            String.valueOf(newsCardItemAd.getDisplay()), isFrontResume, newsCardItemAd.getUseScene());

                    AdViewCache.printAllChildViews("showAdView", adBaseView, "0");

                    // Returning false leaves the touch unconsumed, so the ad view still handles
                    // its own click. Only ACTION_UP records the click statistic and sets the jump
                    // flag for this position id.
                    adBaseView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                                DebugLogUtil.d(TAG, "ACTION_UP");
                                ChannelBean channelBean = channel.getFirstChannel();
                                InfoStreamStatisticsPolicy.infosCardItemClickStatistics(mContext,
                                        channel,
                                        "1.25.12",
                                        channel.getPositionId(),
                                        channel.getId(),
                                        Integer.valueOf(channelBean.getAccessCp()),
                                        channelBean.getCpKey(),
                                        "", 3,
                                        channel.getListADPlaceId(),
                                        String.valueOf(newsCardItemAd.getDisplay()),
                                        newsCardItemAd.getUseScene());
                                InfoStreamManager.getInstance().setIsJumpOtherPage(channel.getPositionId(),true);
                            }
                            return false;
                        }
                    });
                    adBaseView.setFeedViewOperateListener(new AdBaseView.FeedViewOperateListener() {
                        @Override
                        public void onRemoveView() {
                            DebugLogUtil.d(TAG, "removeView");
                            // The listener clears itself first. Then the slot is hidden and
                            // emptied, the item is removed at the position captured when
                            // fillADView ran, and the cache entry for this channel and ad place is
                            // released.
                            adBaseView.setFeedViewOperateListener(null);
                            itemView.setVisibility(View.GONE);
                            adPlaceContainer.setVisibility(View.GONE);
                            adPlaceContainer.removeAllViews();

                            getAdapter().removeItem(newsCardItemAd, cardPosition);
                            AdViewCache.getInstance().releaseViewCache(channel.getId(), channel.getListADPlaceId(), newsCardItemAd);
                        }
                    });

                    return true;
                }

                return false;
            }
        };
        // Stored before the request so detach can withdraw it even while the ad is still loading.
        mWaitingAdCallBackEntry = waitingAdCallBackEntry;
        AdViewCache.getInstance().getAdView(mContext, channel.getPositionId(), channelId, listADPlaceId,
                newsCardItemAd, mDarkMode, adPosition, waitingAdCallBackEntry);
    }

    /**
     * Removes the view only when it has a parent and that parent still lists it; the cast requires
     * the parent to be a ViewGroup.
     */
    static void removeFromParent(View child) {
        ViewGroup parent = (ViewGroup) child.getParent();
        if(parent == null) return;

        int idx = parent.indexOfChild(child);
        if(idx == -1) return;

        parent.removeView(child);
    }

}
