/*
 * Renders a self-drawn native feed ad. The constructor inflates the layout and applies either a
 * dark or a light colour set. renderAdUi fills the poster, description or three images according
 * to the ad's pattern type. bindAd registers the clickable views, reports exposure and clicks, and
 * refreshes the button label whenever the app status changes. For video ads, bindVideoAd swaps the
 * poster for the MediaView and times each playback stretch through showBeginTime, reporting its
 * length together with the network type.
 */
package com.smart.system.advertisement.gdt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.util.network.NetworkUtils;
import com.smart.system.advertisement.log.AdLog;
import com.smart.system.advertisement.report.AdActionReporter;

import java.util.ArrayList;
import java.util.List;

public class NativeFeedAdView extends NativeAdBaseView{
    private static final String TAG = NativeFeedAdView.class.getSimpleName();
    /**
     * Built on this view, so aQuery.id(...) looks up ids among the children inflated below.
     */
    protected AQuery aQuery;
    private Button downloadButton;
    private NativeAdContainer adContainer;
    private FrameLayout customContainer;
    private MediaView mediaView;
    private ImageView posterImage;
    private TextView descText;
    private ViewGroup adInfoContainer; //广点通feed图标+自定义广告标签父容器
    private ViewGroup threeImgContainer;
    private TextView threeImgDescText;
    // 0 无 1 wifi，2 移动网络
    private int networkType = 0;
    /**
     * A value of -1 means no playback stretch is being timed. recordVideoStart sets it and
     * reportVideoStats resets it after one report, so a second pause, stop or completion in a row
     * reports nothing.
     */
    private long showBeginTime = -1;
    // 是否使用黑色主题
    private boolean darkTheme;


    /**
     * The config and source id set here are passed to every exposure, click and video report
     * below.
     */
    public NativeFeedAdView(Context context, AdConfigData adConfigData, String fromId, boolean darkTheme) {
        this(context, null, darkTheme);
        mAdConfigData = adConfigData;
        mFromId = fromId;
    }




    /**
     * 设置mediaview常规的播放控制参数
     */
    public VideoOption getVideoOption() {
        // A fresh option object is built on each call; bindVideoAd uses it once per bind.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);// WIFI环境下可以自动播放视频
        builder.setAutoPlayMuted(true); // 自动播放时为静音
        builder.setNeedCoverImage(true); // 播放前展示封面图
        builder.setNeedProgressBar(true); // 视频播放时进度条显示
        builder.setEnableDetailPage(true); // 点击视频区域是否能够进入视频详情页
        builder.setEnableUserControl(false); // 用户是否能够直接操作视频
        return builder.build();
    }

    @Override
    public void bindAd(final Context context, final NativeUnifiedADData data) {
        // Only the custom container and the download button go to bindAdToView as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(customContainer);
        clickableViews.add(downloadButton);

        data.bindAdToView(context, adContainer, null, clickableViews);
        // Reports use the context passed into bindAd, not getContext().
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                AdLog.debug(TAG, "onADExposed: ");
                AdActionReporter.reportExposure(context, mAdConfigData, mFromId);
            }

            @Override
            public void onADClicked() {
                AdLog.debug(TAG, "onADClicked:  clickUrl: ");
                AdActionReporter.reportClick(context, mAdConfigData, mFromId);
            }

            @Override
            public void onADError(AdError error) {
                AdLog.debug(TAG,
                        "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                AdLog.debug(TAG, "onADStatusChanged: ");
                // Keeps the button label in step with download progress and install state while
                // the ad stays bound.
                updateButtonText(data);
            }
        });

    }


    /**
     * Hides the poster so only the player area shows; bindVideoAd calls this before binding the
     * media view.
     */
    public void showVideoView() {
        posterImage.setVisibility(GONE);
        mediaView.setVisibility(VISIBLE);
    }


    public NativeFeedAdView(Context context, AttributeSet attrs, boolean darkTheme) {
        this(context, attrs, 0, darkTheme);

    }


    public void bindVideoAd(final NativeUnifiedADData data) {
        // Pattern type 2 is the same value renderAdUi treats as video; every other type leaves the
        // poster showing and binds no player.
        if (data.getAdPatternType() == 2) { // 判断广告类型：视频广告
            showVideoView(); // 展示视频区域
            // Start and resume open a timing stretch; pause, completion and stop close and report
            // it. Example: start at 1000 ms and pause at 4000 reports 3000 ms; resume at 6000 and
            // complete at 8000 reports 2000 ms. A stop that follows the completion reports
            // nothing, because showBeginTime is already -1.
            NativeADMediaListener listener = new NativeADMediaListener() {
                @Override
                public void onVideoLoaded(int videoDuration) {
                    AdLog.debug(TAG, "onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    AdLog.debug(TAG, "onVideoStart: duration:" + data.getVideoDuration());
                    recordVideoStart(getContext());
                }

                @Override
                public void onVideoPause() {
                    AdLog.debug(TAG, "onVideoPause: ");
                    reportVideoStats(getContext(), mAdConfigData, mFromId);
                }

                @Override
                public void onVideoResume() {
                    AdLog.debug(TAG, "onVideoResume: ");
                    recordVideoStart(getContext());
                }

                @Override
                public void onVideoCompleted() {
                    AdLog.debug(TAG, "onVideoCompleted: ");
                    reportVideoStats(getContext(), mAdConfigData, mFromId);
                }

                @Override
                public void onVideoStop() {
                    AdLog.debug(TAG, "onVideoStop");
                    reportVideoStats(getContext(), mAdConfigData, mFromId);
                }

                @Override
                public void onVideoClicked() {
                    AdLog.debug(TAG, "onVideoClicked");
                }

                @Override
                public void onVideoInit() {
                    AdLog.debug(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    AdLog.debug(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    AdLog.debug(TAG, "onVideoReady: duration:" + data.getVideoDuration());
                }

                @Override
                public void onVideoError(AdError error) {
                    AdLog.debug(TAG, "onVideoError: ");
                }
            };
            VideoOption option = getVideoOption(); // 获取播放器配置

            // getmMediaView is overridden below to return this view's mediaView, so the player
            // binds into the inflated layout.
            data.bindMediaView(getmMediaView(), option, listener);
        }
    }

    public NativeFeedAdView(Context context, AttributeSet attrs, int defStyle, boolean darkTheme) {
        this(context, attrs, defStyle, 0, darkTheme);

    }

    public NativeFeedAdView(Context context, AttributeSet attrs, int defStyle, int defStyleRes, boolean darkTheme) {
        super(context, attrs, defStyle, defStyleRes);
        this.darkTheme = darkTheme;
        aQuery = new AQuery(this);

        // Attaching to this view as root makes the findViewById calls below find the layout's
        // widgets.
        LayoutInflater.from(getContext()).inflate(R.layout.gdt_native_feed_ad, this, true);

        downloadButton = findViewById(R.id.btn_download);
        adContainer = findViewById(R.id.native_ad_container);
        customContainer = findViewById(R.id.custom_container);

        mediaView = findViewById(R.id.gdt_media_view);
        posterImage = findViewById(R.id.img_poster);
        descText = findViewById(R.id.text_desc);

        //普通3图自渲染样式的广告
        threeImgDescText = findViewById(R.id.native_3img_desc);

        threeImgContainer = findViewById(R.id.native_3img_ad_container);
        //广点通feed图标+自定义广告标签父容器
        adInfoContainer = findViewById(R.id.ad_info_container);

        // Both branches style the same five widgets, so any newly themed widget has to be added to
        // both.
        if (this.darkTheme) {
            downloadButton.setBackgroundResource(R.drawable.btn_bg_download_dark);
            downloadButton.setTextColor(context.getResources().getColor(R.color.blackThemefeedDescribColor));
            descText.setTextColor(context.getResources().getColor(R.color.blackThemefeedDescribColor));
            threeImgDescText.setTextColor(context.getResources().getColor(R.color.blackThemefeedDescribColor));
            adContainer.setBackgroundColor(context.getResources().getColor(R.color.blackThemefeedCreateBgColorBlack));
            mediaView.setBackgroundColor(context.getResources().getColor(R.color.blackThemefeedMediaViewBgColor));
        } else {
            downloadButton.setBackgroundResource(R.drawable.btn_bg_download_light);
            downloadButton.setTextColor(context.getResources().getColor(R.color.feedDescribColorBlack));
            descText.setTextColor(context.getResources().getColor(R.color.feedDescribColorBlack));
            threeImgDescText.setTextColor(context.getResources().getColor(R.color.feedDescribColorBlack));
            adContainer.setBackgroundColor(context.getResources().getColor(R.color.blackThemefeedDescribColor));
            mediaView.setBackgroundColor(context.getResources().getColor(R.color.feedMediaViewBgColor));
        }


    }

    private boolean isTargetPosition(int position) {
        // Only position 9 counts as the target; every other value returns false.
        if (position == 9) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void renderAdUi(NativeUnifiedADData ad, int pos) {
        adContainer.setVisibility(VISIBLE);
        // Both branches set visibility explicitly, so a view reused at another position gets the
        // button and info row back.
        if (isTargetPosition(pos)) {
            downloadButton.setVisibility(GONE);
            adInfoContainer.setVisibility(GONE);
        } else {
            downloadButton.setVisibility(VISIBLE);
            adInfoContainer.setVisibility(VISIBLE);
        }
        int patternType = ad.getAdPatternType();
        AdLog.debug(TAG, "renderAdUi: patternType = " + patternType);
        // 1：大图双文，2：视频
        if (patternType == 1 || patternType == 2) {
            // The callback sets the bitmap only if the poster is still visible when the download
            // finishes, so a poster hidden by showVideoView keeps no image.
            aQuery
                    .id(R.id.img_poster)
                    .image(ad.getImgUrl(), false, true, 0, 0,
                            new BitmapAjaxCallback() {
                                @Override
                                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                    AdLog.debug(TAG, String.format("renderAdUi callback iv shown= %b, this shown= %b, url= %s",
                                            iv.getVisibility() == VISIBLE, getVisibility() == VISIBLE, url));
                                    if (iv.getVisibility() == VISIBLE) {
                                        iv.setImageBitmap(bm);
                                    }
                                }
                            });

            aQuery.id(R.id.text_desc).text(ad.getDesc());
            AdLog.debug(TAG, String.format("renderAdUi title= %s, desc= %s, icon= %s, img= %s",
                    ad.getTitle(), ad.getDesc(), ad.getIconUrl(), ad.getImgUrl()));
        } else if (patternType == 3) { // 三图
            threeImgContainer.setVisibility(VISIBLE);
            // Reads indices 0 to 2 of the image list, so a list with fewer than three entries
            // throws IndexOutOfBoundsException.
            aQuery.id(R.id.img_1).image(ad.getImgList().get(0), false, true);
            aQuery.id(R.id.img_2).image(ad.getImgList().get(1), false, true);
            aQuery.id(R.id.img_3).image(ad.getImgList().get(2), false, true);

            aQuery.id(R.id.native_3img_desc).text(ad.getDesc());

            AdLog.debug(TAG, String.format("renderAdUi111 title= %s, desc= %s, img1= %s, img2= %s, img3= %s",
                    ad.getTitle(), ad.getDesc(), ad.getImgList().get(0), ad.getImgList().get(1), ad.getImgList().get(2)));
        } else if (patternType == 4) { // 小图双文
            // Small-image ads clear the poster through AQuery and set only the description.
            aQuery.id(R.id.img_poster).clear();

            aQuery.id(R.id.text_desc).text(ad.getDesc());


            AdLog.debug(TAG, String.format("renderAdUi222 title= %s, desc= %s, img= %s",
                    ad.getTitle(), ad.getDesc(), ad.getImgUrl()));
        }
    }


    @Override
    public void updateButtonText(NativeUnifiedADData ad) {
        // Non-app ads always get the browse label, whatever their app status.
        if (!ad.isAppAd()) {
            downloadButton.setText("浏览");
            return;
        }
        // Status 4 shows the progress number followed by a percent sign, so a progress of 37 shows
        // "37%". Any code not listed here falls back to the browse label.
        switch (ad.getAppStatus()) {
            case 0:
                downloadButton.setText("下载"); // 立即下载
                break;
            case 1:
                downloadButton.setText("启动"); // 立即启动
                break;
            case 2:
                downloadButton.setText("更新"); // 立即更新
                break;
            case 4:
                downloadButton.setText(ad.getProgress() + "%"); // 下载中
                break;
            case 8:
                downloadButton.setText("安装");
                break; // 立即安装
            case 16:
                downloadButton.setText("下载失败，重新下载"); //下载失败
                break;
            default:
                downloadButton.setText("浏览");
                break; // 浏览
        }
    }

    @Override
    public MediaView getmMediaView() {
        return mediaView;
    }


    /**
     * elapsedRealtime is monotonic, so changing the wall clock cannot distort the measured length.
     * The network type becomes 1 on Wi-Fi and 2 otherwise; it stays 0 only until the first start.
     */
    public void recordVideoStart(Context context) {
        showBeginTime = SystemClock.elapsedRealtime();
        networkType = NetworkUtils.isWifi(context) ? 1 : 2;
    }

    /**
     * Reports nothing unless a stretch is open. The reported duration is the elapsed milliseconds
     * since the last start or resume.
     */
    public void reportVideoStats(Context context, AdConfigData adConfigData, String fromId) {
        if (showBeginTime == -1) {
            AdLog.debug("AdStatictis", "VIDEO AD showBeginTime INVALID.");
            return;
        }

        long endTime = SystemClock.elapsedRealtime();
        long timeUse = endTime - showBeginTime;

        AdActionReporter.reportVideoPlay(context, adConfigData, fromId, networkType, timeUse);

        // Closing the stretch here keeps two stop-type callbacks in a row from double-counting the
        // same time.
        showBeginTime = -1;
    }
}
