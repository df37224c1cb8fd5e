/*
 * Shows one GMNativeAd inside this view, using one of three layouts: a template (express) layout
 * that the SDK renders, a small-picture layout or a large-video layout. renderAd stores the ad and
 * the caller's Handler and message code, maps the ad to a type with getAdType, and hands it to one
 * renderer. Each renderer swaps in its own inflated container and drops the other two, and the two
 * non-express renderers share bindViewHolder to register views, fill text and icon, and wire the
 * dislike button. Clicks and shows are reported through AdActionReporter and then passed to the
 * optional listener. A dislike choice leads to handleAdClose, which ends in onDestroy; onDestroy
 * and onDetachedFromWindow both cancel the stored message.
 */
package com.smart.system.advertisement.TTGroMorePackage.nativebanner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLog;
import com.smart.system.advertisement.report.AdActionReporter;
import com.smart.system.advertisement.report.cache.AdCacheManager;
import com.smart.system.advertisement.utils.density.DensityUtils;
import com.smart.system.advertisement.utils.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告实例化
 */
public class TTGroNativeBannerAdView extends AdBaseView {

    /**
     * Set only by the three-argument constructor and used for Glide loads, the screen-width lookup
     * and the Activity casts of the dislike APIs, so those casts succeed only when it holds an
     * Activity.
     */
    private Context context;

    boolean adRendered = false;
    /**
     * Set true by the non-express click callback in bindViewHolder and not reset by renderAd.
     */
    boolean adClicked = false;
    /**
     * Becomes true once onDestroy runs and stays true.
     */
    boolean destroyed = false;
    /**
     * The ad currently shown; renderAd destroys the previous one before storing a new one, and
     * onDestroy destroys it and clears it.
     */
    private GMNativeAd nativeAd;
    /**
     * At most one of these three containers is non-null: whichever renderer inflates its own
     * layout nulls the other two, and a renderer whose container already exists reuses it and only
     * rebinds.
     */
    private ViewGroup expressContainer; // 模板广告容器
    private ViewGroup smallPicContainer;//小图容器
    private ViewGroup largeVideoContainer;

    /**
     * Supplied by the caller through renderAd and used only to remove messages with messageCode;
     * it is set to null after that so a later detach or destroy skips it.
     */
    private Handler handler;
    private boolean needRefresh = true;
    private int messageCode = 0;
    private int pendingType = -1;


    /**
     * Builds the view through the attribute-set constructor chain with no attributes, then keeps
     * the context, config and source id; mAdConfigData and mFromId feed every report call.
     */
    public TTGroNativeBannerAdView(Context context, AdConfigData adConfigData, String fromId) {
        this(context, null);
        this.context = context;
        this.mAdConfigData = adConfigData;
        this.mFromId = fromId;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLog.debug("TTGroNativeBannerAdView", "onAttachedToWindow");
    }


    /**
     * Tears down in this order: destroy the SDK ad, drop the click listener, remove all children,
     * detach from the parent, then cancel the caller's message. A second call finds nativeAd and
     * handler already null and only repeats the view removals.
     */
    @Override
    public void onDestroy() {
        AdLog.debug("TTGroNativeBannerAdView", "onDestroy");
        destroyed = true;
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        setOnClickListener(null);
        removeAllViews();
        // Removing an attached view from its parent runs onDetachedFromWindow, which already
        // cancels the message and clears the handler, so the null check below guards against a
        // second removal.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        if (handler != null) {
            handler.removeMessages(messageCode);
            handler = null;
        }
    }


    /**
     * Cancels the pending message as soon as the view leaves the window, even without onDestroy,
     * and drops the handler; a later renderAd call supplies a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        AdLog.debug("TTGroNativeBannerAdView", "onDetachedFromWindow");
        if (handler != null) {
            AdLog.debug("TTGroNativeBannerAdView", "onDetachedFromWindow  removeMessagge");
            handler.removeMessages(messageCode);
            handler = null;
        }
    }

    /**
     * 大视频
     */
    private void renderLargeVideoAd(ViewGroup adView, @NonNull GMNativeAd nativeAd,
                                    JJAdManager.AdInteractionListener interactionListener, AdPosition adPosition) {

        // Only when the large-video layout is not already showing: detach the other two
        // containers, clear this view and add a freshly inflated layout that matches the parent's
        // width and wraps its height.
        if (largeVideoContainer == null) {
            View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_large_video, this, false);
            FrameLayout.LayoutParams wrapperLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            removeFromParent(expressContainer);
            removeFromParent(smallPicContainer);
            adView.removeAllViews();
            adView.addView(inflatedView, wrapperLp);

            largeVideoContainer = (ViewGroup) inflatedView;
            expressContainer = null;
            smallPicContainer = null;
            AdLog.debug("TTGroNativeBannerAdView", "getSmallAdView inflateview");
        }

        // View lookups and the binder are rebuilt on every call, even when the container is
        // reused, so they always point into the layout that is current.
        LargeVideoViewHolder viewHolder = new LargeVideoViewHolder();
        viewHolder.titleView = largeVideoContainer.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.descriptionView = largeVideoContainer.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.sourceView = largeVideoContainer.findViewById(R.id.tv_listitem_ad_source);
        viewHolder.mediaView = largeVideoContainer.findViewById(R.id.iv_listitem_video);
        viewHolder.iconView = largeVideoContainer.findViewById(R.id.iv_listitem_icon);
        viewHolder.dislikeView = largeVideoContainer.findViewById(R.id.iv_listitem_dislike);
        viewHolder.ctaButton = largeVideoContainer.findViewById(R.id.btn_listitem_creative);
        viewHolder.logoLayout = largeVideoContainer.findViewById(R.id.tt_ad_logo);
        viewHolder.binder = new GMViewBinder.Builder(R.layout.listitem_ad_large_video)
                .sourceId(R.id.tv_listitem_ad_source)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mediaViewIdId(R.id.iv_listitem_video)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build();

        // With a positive slot height, the media view gets that height less 10 dp, at a 3:2 width.
        // For example, if dp2px gives 200 px for the height and 20 px for the 10 dp, the view is
        // 180 px high and 270 px wide. The cast requires the media view's parent in the layout to
        // be a RelativeLayout.
        if (adPosition.getHeight() > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.mediaView.getLayoutParams();
            lp.height = DensityUtils.dp2px(getContext(), adPosition.getHeight()) - DensityUtils.dp2px(getContext(), 10);
            lp.width = 3 * lp.height / 2;
            viewHolder.mediaView.setLayoutParams(lp);
        }

        // Video callbacks only log; the listener is set before bindViewHolder, which ends with
        // ad.render().
        nativeAd.setVideoListener(new GMVideoListener() {
            @Override
            public void onVideoStart() {
                AdLog.debug("TTGroNativeBannerAdView", "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                AdLog.debug("TTGroNativeBannerAdView", "onVideoPause");
            }

            @Override
            public void onVideoResume() {
                AdLog.debug("TTGroNativeBannerAdView", "onVideoResume");
            }

            @Override
            public void onVideoCompleted() {
                AdLog.debug("TTGroNativeBannerAdView", "onVideoCompleted");
            }

            @Override
            public void onVideoError(AdError adError) {
                AdLog.debug("TTGroNativeBannerAdView", "onVideoError");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                AdLog.debug("TTGroNativeBannerAdView", "onProgressUpdate" + " current:" + current + ", duration:" + duration);
            }
        });

        bindViewHolder(largeVideoContainer, viewHolder, nativeAd, viewHolder.binder, interactionListener);
    }

    /**
     * 渲染广告
     */
    public TTGroNativeBannerAdView renderAd(GMNativeAd nativeAd, JJAdManager.AdInteractionListener interactionListener,
                                            AdPosition adPosition, Handler handler, int messageCode) {
        // Reset on every call. A null ad returns null and keeps the previous ad. An unmatched type,
        // or an express ad that fails to render, also returns null, but the new ad, handler and
        // message code are already stored, so onDestroy still destroys that ad and cancels that
        // message.
        adRendered = false;
        if (nativeAd == null) {
            AdLog.debug("TTGroNativeBannerAdView", "isAdModeMatch --> express ad null");
            return null;
        }
        // The previous ad is destroyed before the new one is stored, so this view holds at most
        // one SDK ad.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
        this.nativeAd = nativeAd;
        this.handler = handler;
        this.messageCode = messageCode;
        // Type 6 goes to the express renderer; 1, 2, 3 and 5 share the small-picture layout; 4
        // uses the large-video layout. Type 0 (any unlisted image mode) and type 7 (image mode 15)
        // reach the final branch.
        int adItemType = getAdType(nativeAd);
        AdLog.debug("TTGroNativeBannerAdView", "renderAdView --> adType=" + adItemType);
        if (adItemType == 6) {
            //模板
            return renderExpressAd(this, nativeAd, interactionListener) ? this : null;
        } else if (adItemType == 1) {
            //小图
            renderSmallPicAd(this, nativeAd, interactionListener, adPosition);
            return this;
        } else if (adItemType == 5 || adItemType == 3 || adItemType == 2) {
            //放在小图中
            renderSmallPicAd(this, nativeAd, interactionListener, adPosition);
            return this;
        } else if (adItemType == 4) {
            //大视频
            renderLargeVideoAd(this, nativeAd, interactionListener, adPosition);
            return this;
        } else {
            return null;
        }

    }

    /**
     * The attribute-set constructors chain to the four-argument superclass constructor and leave
     * context, mAdConfigData and mFromId unset in this class.
     */
    public TTGroNativeBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTGroNativeBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TTGroNativeBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 广告的关闭处理
     */
    private void handleAdClose() {
        AdLog.debug("TTGroNativeBannerAdView", "handleAdClose ->");
        // Reports the close and notifies the cache, lets the slot holding this view remove itself,
        // then tears this view down through onDestroy, which also removes it from its parent.
        AdActionReporter.reportClose(getContext(), mAdConfigData, mFromId);

        AdCacheManager.getInstance(getContext()).onAdClosed();

        // The listener is optional; without one the view still takes itself out of its parent
        // through onDestroy.
        if (getFeedViewOperateListener() != null) {
            getFeedViewOperateListener().onRemoveView();
        }
        onDestroy();
    }

    /**
     * 获取当前广告样式类型
     */
    public int getAdType(GMNativeAd nativeAd) {
        // Express ads win whatever their image mode. Otherwise image modes 2 and 3 keep their
        // values, 4 becomes 1, 5 becomes 4, 16 becomes 5 and 15 becomes 7, and any other mode
        // gives 0. For example, a non-express ad with image mode 4 returns 1 and is drawn with the
        // small-picture layout.
        AdLog.debug("TTGroNativeBannerAdView", "getItemViewType " + nativeAd.getAdImageMode() + "des=" + nativeAd.getDescription());

        if (nativeAd.isExpressAd()) {
            return 6;
        }
        if (nativeAd.getAdImageMode() == 2) {
            return 2;
        } else if (nativeAd.getAdImageMode() == 3) {
            return 3;
        } else if (nativeAd.getAdImageMode() == 4) {
            return 1;
        } else if (nativeAd.getAdImageMode() == 5) {
            return 4;
        } else if (nativeAd.getAdImageMode() == 16) {
            return 5;
        } else if (nativeAd.getAdImageMode() == 15) {
            return 7;
        }
        return 0;
    }

    /**
     * 模板广告
     */
    private boolean renderExpressAd(ViewGroup adView, @NonNull GMNativeAd nativeAd,
                                    final JJAdManager.AdInteractionListener adInteractionListener) {
        // Any exception from inflating, the Activity cast or the SDK calls is printed and gives
        // false, so renderAd returns null for the ad.
        try {
            AdLog.debug("TTGroNativeBannerAdView", "getExpressAdView ");
            // Like the other two renderers, the detached containers are dropped so switching back
            // inflates them again.
            if (expressContainer == null) {
                AdLog.debug("TTGroNativeBannerAdView", "getExpressAdView inflateView ");
                removeFromParent(smallPicContainer);
                removeFromParent(largeVideoContainer);
                View expressView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_native_express, this, false);
                FrameLayout.LayoutParams wrapperLp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.removeAllViews();
                smallPicContainer = null;
                largeVideoContainer = null;
                adView.addView(expressView, wrapperLp);
                expressContainer = (ViewGroup) expressView;
            }

            // Looked up on every call and captured by onRenderSuccess, so the express view goes
            // into the container that was current when this ad was rendered.
            FrameLayout adContainer = expressContainer.findViewById(R.id.iv_listitem_express);
            AdLog.debug("TTGroNativeBannerAdView", "dislike has = " + nativeAd.hasDislike());
            // The cast below needs context to be an Activity; a ClassCastException is caught at
            // the end of the method, which then returns false.
            if (nativeAd.hasDislike()) {
                //设置dislike回调
                nativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        AdLog.debug("TTGroNativeBannerAdView", "点击 " + value);
                        //用户选择不喜欢原因后，移除广告展示
                        handleAdClose();
                    }

                    @Override
                    public void onCancel() {
                        AdLog.debug("TTGroNativeBannerAdView", "dislike 点击了取消");
                    }

                    @Override
                    public void onRefuse() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }


            // Clicks and shows are reported before the optional listener is told; unlike the
            // non-express listener, this one does not set adClicked.
            nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    AdLog.debug("TTGroNativeBannerAdView", "onAdClick");
                    AdActionReporter.reportClick(context, mAdConfigData, mFromId);
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdClick();
                    }
                }

                @Override
                public void onAdShow() {
                    // 渲染成功展示
                    AdLog.debug("TTGroNativeBannerAdView", "onAdShow");
                    AdActionReporter.reportShow(context, mAdConfigData, mFromId);
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdShow();
                    }
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    // 模板渲染成功，按屏幕宽度等比缩放
                    AdLog.debug("TTGroNativeBannerAdView", "onRenderSuccess" + width + ",height=" + height);
                    int w;
                    int h;
                    if (adView != null) {
                        View expressView = nativeAd.getExpressView();

                        // Sizes equal to the MATCH_PARENT and WRAP_CONTENT constants pass straight
                        // through as layout params. Any other size is scaled to the full screen
                        // width with its aspect ratio kept: a 600 x 300 render on a 1080-px-wide
                        // screen gives 1080 x 540.
                        if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            w = ViewGroup.LayoutParams.MATCH_PARENT;
                            h = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            w = ScreenUtils.getScreenWidth(context);
                            h = (int) ((w * height) / width);
                        }
                        if (expressView != null) {
                            // A view can have only one parent, so the express view is detached
                            // from wherever it was before being added, replacing anything already
                            // in adContainer.
                            removeFromParent(expressView);
                            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(w, h);
                            adContainer.removeAllViews();
                            adContainer.addView(expressView, adLayoutParams);
                        }
                    }
                }

                // Only logs; nothing is added to adContainer, and renderExpressAd has already
                // chosen its return value without regard to this callback.
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    // 渲染失败
                    AdLog.debug("TTGroNativeBannerAdView", "onRenderFail   code=" + code + ",msg=" + msg);
                }
            });
            nativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    AdLog.debug("TTGroNativeBannerAdView", "onVideoStart");

                }

                @Override
                public void onVideoPause() {
                    AdLog.debug("TTGroNativeBannerAdView", "onVideoPause");

                }

                @Override
                public void onVideoResume() {
                    AdLog.debug("TTGroNativeBannerAdView", "onVideoResume");

                }

                @Override
                public void onVideoCompleted() {
                    AdLog.debug("TTGroNativeBannerAdView", "onVideoCompleted");

                }

                @Override
                public void onVideoError(AdError adError) {
                    AdLog.debug("TTGroNativeBannerAdView", "onVideoError");
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    AdLog.debug("TTGroNativeBannerAdView", "onProgressUpdate" + " current:" + current + ", duration:" + duration);

                }
            });
            // Called after both listeners are set, so the render callbacks are in place; returning
            // true only means no exception was thrown, not that rendering succeeded.
            nativeAd.render();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Holders are filled by findViewById on each render and passed to bindViewHolder, which reads
     * the shared fields and, by the holder's runtime type, adds the subclass's image or media
     * views to the creative list.
     */
    private static class BannerViewHolder {
        ImageView iconView;
        ImageView dislikeView;
        TextView titleView;
        TextView descriptionView;
        TextView sourceView;
        Button ctaButton;
        RelativeLayout logoLayout;
        GMViewBinder binder;
    }

    private static class SmallPicViewHolder extends BannerViewHolder {
        ImageView mainImageView;
    }

    private static class LargeVideoViewHolder extends BannerViewHolder {
        FrameLayout mediaView;
    }

    private static class GroupPicViewHolder extends BannerViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
    }

    /**
     * Renders types 1, 2, 3 and 5 into the small-picture layout, reusing it when it is already
     * showing. It sizes the main image with the same height-less-10-dp, 3:2 rule as the
     * large-video media view, then binds the ad and starts the main image load.
     */
    private void renderSmallPicAd(ViewGroup adView, @NonNull GMNativeAd nativeAd,
                                  JJAdManager.AdInteractionListener adInteractionListener, AdPosition adPosition) {
        if (smallPicContainer == null) {
            View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_small_pic, this, false);
            FrameLayout.LayoutParams wrapperLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            removeFromParent(expressContainer);
            removeFromParent(largeVideoContainer);
            adView.removeAllViews();
            adView.addView(inflatedView, wrapperLp);

            smallPicContainer = (ViewGroup) inflatedView;
            expressContainer = null;
            largeVideoContainer = null;
            AdLog.debug("TTGroNativeBannerAdView", "getSmallAdView inflateview");
        }
        AdLog.debug("TTGroNativeBannerAdView", "getSmallAdView ");
        SmallPicViewHolder viewHolder = new SmallPicViewHolder();
        viewHolder.sourceView = smallPicContainer.findViewById(R.id.tv_listitem_ad_source);
        viewHolder.descriptionView = smallPicContainer.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.mainImageView = smallPicContainer.findViewById(R.id.iv_listitem_image);
        viewHolder.iconView = smallPicContainer.findViewById(R.id.iv_listitem_icon);
        viewHolder.dislikeView = smallPicContainer.findViewById(R.id.iv_listitem_dislike);
        viewHolder.ctaButton = smallPicContainer.findViewById(R.id.btn_listitem_creative);
        GMViewBinder binder = new GMViewBinder.Builder(R.layout.listitem_ad_small_pic)
                .sourceId(R.id.tv_listitem_ad_source)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        if (adPosition.getHeight() > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.mainImageView.getLayoutParams();
            lp.height = DensityUtils.dp2px(getContext(), adPosition.getHeight()) - DensityUtils.dp2px(getContext(), 10);
            lp.width = 3 * lp.height / 2;
            viewHolder.mainImageView.setLayoutParams(lp);
        }
        bindViewHolder(smallPicContainer, viewHolder, nativeAd, binder, adInteractionListener);
        // The single image URL wins. Otherwise the first list image is used; with neither, no
        // main image is loaded.
        if (nativeAd.getImageUrl() != null) {
            Glide.with(context).load(nativeAd.getImageUrl()).into(viewHolder.mainImageView);
        } else if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            Glide.with(context).load(nativeAd.getImageList().get(0)).into(viewHolder.mainImageView);
        }
    }


    /**
     * Shared by the small-picture and large-video renderers. It wires the dislike button, installs
     * the non-express listener, registers the views with the binder, fills description, source,
     * icon and call-to-action, and renders the ad last. Each holder field it touches must have
     * been found in the layout, or a NullPointerException follows.
     */
    private void bindViewHolder(View adView, BannerViewHolder viewHolder, GMNativeAd ad, GMViewBinder binder, JJAdManager.AdInteractionListener listener) {
        viewHolder.dislikeView.setVisibility(View.VISIBLE);
        viewHolder.dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the ad supports dislike, the SDK dialog is shown and a chosen reason closes
                // the ad; a null dialog, or an ad without dislike, closes it at once on the click.
                if (ad.hasDislike()) {
                    GMAdDislike dislike = ad.getDislikeDialog((Activity) context);
                    if (dislike == null) {
                        handleAdClose();
                        return;
                    }
                    dislike.showDislikeDialog();
                    dislike.setDislikeCallback(new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            AdLog.debug("TTGroNativeBannerAdView", "点击 " + value);
                            //用户选择不喜欢原因后，移除广告展示
                            handleAdClose();
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onCancel() {
                            AdLog.debug("TTGroNativeBannerAdView", "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }

                    });
                } else {
                    handleAdClose();
                }
            }
        });
        // Besides reporting and forwarding, the click callback records the click in adClicked.
        ad.setNativeAdListener(new GMNativeAdListener() {
            @Override

            public void onAdClick() {
                AdLog.debug("TTGroNativeBannerAdView", "onAdClicked -> ");
                AdActionReporter.reportClick(getContext(), mAdConfigData, mFromId);


                if (listener != null) {
                    listener.onAdClick();
                }
                adClicked = true;
            }

            @Override
            public void onAdShow() {
                AdLog.debug("TTGroNativeBannerAdView", "onAdShow");
                AdActionReporter.reportShow(getContext(), mAdConfigData, mFromId);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

        });


        //可点击的区域：整个广告view、图文区域以及图片/视频容器
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adView);
        creativeViews.add(viewHolder.sourceView);
        creativeViews.add(viewHolder.descriptionView);
        creativeViews.add(viewHolder.iconView);

        // The holder's runtime type decides the extra creative views: the small-picture path adds
        // its main image and the large-video path its media view.
        if (viewHolder instanceof SmallPicViewHolder) {
            creativeViews.add(((SmallPicViewHolder) viewHolder).mainImageView);
        } else if (viewHolder instanceof LargeVideoViewHolder) {
            creativeViews.add(((LargeVideoViewHolder) viewHolder).mediaView);
        } else if (viewHolder instanceof GroupPicViewHolder) {
            creativeViews.add(((GroupPicViewHolder) viewHolder).imageView1);
            creativeViews.add(((GroupPicViewHolder) viewHolder).imageView2);
            creativeViews.add(((GroupPicViewHolder) viewHolder).imageView3);
        }


        // Only the call-to-action button goes in the separate click list passed to registerView.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(viewHolder.ctaButton);
        //将样式里的对应的view与ad关联
        ad.registerView((ViewGroup) adView,
                creativeViews,
                clickViews,
                binder);
        viewHolder.descriptionView.setText(ad.getDescription());
        // A null or empty source becomes an empty string; the description is set as returned, and
        // the icon is loaded only when an icon URL exists.
        viewHolder.sourceView.setText(TextUtils.isEmpty(ad.getSource()) ? "" : ad.getSource());
        String url = ad.getIconUrl();
        if (url != null) {
            Glide.with(context).load(url).into(viewHolder.iconView);
        }
        Button btn = viewHolder.ctaButton;

        // Interaction types 2, 3 and 4 show the button with the ad's action text, or a default
        // label when that text is empty; type 5 always shows a fixed label; any other type hides
        // the button.
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case 4:
                btn.setVisibility(View.VISIBLE);
                btn.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());

                break;
            case 2:
            case 3:
                btn.setVisibility(View.VISIBLE);
                btn.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            case 5:
                btn.setVisibility(View.VISIBLE);
                btn.setText("立即拨打");
                break;
            default:
                btn.setVisibility(View.GONE);
                AdLog.debug("TTGroNativeBannerAdView", "交互类型异常");
        }
        // Rendering comes last, after the listeners, registration and text are in place.
        ad.render();
    }


    /**
     * Does nothing for a null view or for a parent that is not a ViewGroup; callers use it before
     * re-adding a view, since a view that still has a parent cannot be added to another.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
