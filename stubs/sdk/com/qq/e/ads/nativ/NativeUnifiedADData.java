/*
 * Stand-in for the GDT (Tencent ads) SDK's NativeUnifiedADData: one self-rendered ad. It holds the
 * creative it was made with; clicks on the bound views and the container's first attach to a
 * window are passed to the event listener, as the SDK does.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private final String title, desc, iconUrl, imgUrl;
    private final List<String> imgList;
    private final int patternType;
    private final boolean appAd;
    private int appStatus, progress, videoDuration;
    private boolean exposed;
    private NativeADEventListener listener;
    private NativeADMediaListener mediaListener;

    /** patternType: 1 large image, 2 video, 3 three images, 4 small image. */
    public NativeUnifiedADData(String title, String desc, String iconUrl, String imgUrl, List<String> imgList,
                               int patternType, boolean appAd) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.imgList = imgList;
        this.patternType = patternType;
        this.appAd = appAd;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getAdPatternType() {
        return patternType;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /** The app-download state changes as the SDK's downloader would report it. */
    public void setAppStatus(int appStatus, int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        if (listener != null) {
            listener.onADStatusChanged();
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * The layout params are ignored here; the SDK uses them to place its ad logo in the container.
     */
    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams lp,
                             List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Nothing is loaded or played: the duration is fixed at 15 and init, loaded and ready fire
     * before this returns, whereas the SDK reports these as the video actually loads.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        videoDuration = 15;
        listener.onVideoInit();
        listener.onVideoLoaded(videoDuration);
        listener.onVideoReady();
    }

    /**
     * Only reports a start; no video plays here, unlike the SDK.
     */
    public void startVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void pauseVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }
}
