/*
 * Builds a rounded container holding the video surface and the thumbnail, with the start button
 * laid over it outside the clip. setUp stores the source and shows the thumbnail and the button.
 * startVideo stops whichever player holds the shared slot, claims the slot and starts playback. On
 * completion a looping source restarts; otherwise release stops playback and brings the thumbnail
 * and button back.
 */
package com.smart.system.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.smart.system.videoplayer.widget.RoundFrameLayout;

/**
 * Plays its data source's url with the platform's media player. It shows the thumbnail and a play
 * button until tapped, is sized by widthRatio:heightRatio when both are set, and clips its corners.
 */
public class SmartVideoView extends SmartAbsVideoView implements View.OnClickListener {
    /**
     * Both ratios must be positive for onMeasure to force the height; otherwise the normal measure
     * applies.
     */
    public int widthRatio;
    public int heightRatio;
    private final RoundFrameLayout mRound;
    private final VideoView mVideoView;
    private final ImageView mThumb;
    private final TextView mBtnStart;
    private SmartDataSource mDataSource;
    private boolean mSupportFullscreen = true;

    public SmartVideoView(Context context) {
        this(context, null);
    }

    public SmartVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRound = new RoundFrameLayout(context, null);
        addView(mRound, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoView = new VideoView(context);
        mRound.addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the video view, so the thumbnail draws on top and hides the surface until
        // playback starts.
        mRound.addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBtnStart = new TextView(context);
        mBtnStart.setText("\u25B6");
        mBtnStart.setTextSize(32);
        mBtnStart.setTextColor(0xFFFFFFFF);
        // The button is a child of this view, not of the rounded layout, so corner clipping never
        // cuts it.
        addView(mBtnStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBtnStart.setOnClickListener(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A looping source restarts from the completed state; any other completion, or no
                // source at all, goes through release so the view returns to its idle look.
                if (mDataSource != null && mDataSource.looping) {
                    mVideoView.start();
                } else {
                    release();
                }
            }
        });
    }

    public void setUp(SmartDataSource dataSource) {
        // Giving a new source to the player that is playing first stops it, so the old url does
        // not keep playing behind the thumbnail.
        if (sCurrent == this) {
            releaseAllVideos();
        }
        mDataSource = dataSource;
        mThumb.setVisibility(VISIBLE);
        mBtnStart.setVisibility(VISIBLE);
    }

    public ImageView getThumbImageView() {
        return mThumb;
    }

    public void setSupportFullscreen(boolean supportFullscreen) {
        mSupportFullscreen = supportFullscreen;
    }

    public void setRoundShapeEnable(boolean enable) {
        mRound.setRoundShapeEnable(enable);
    }

    public void setCornerRadius(float radius) {
        mRound.setCornerRadius(radius);
    }

    @Override
    public void onClick(View v) {
        startVideo();
    }

    public void startVideo() {
        // Without a source or url, a tap does nothing and the shared slot is left untouched.
        if (mDataSource == null || mDataSource.url == null) {
            return;
        }
        // Must come before claiming the slot: releasing afterwards would stop this player itself.
        releaseAllVideos();
        sCurrent = this;
        log("startVideo " + mDataSource.url);
        mVideoView.setVideoPath(mDataSource.url);
        mVideoView.start();
        mThumb.setVisibility(GONE);
        mBtnStart.setVisibility(GONE);
    }

    @Override
    protected boolean onBackPress() {
        // Never takes the back press, so backPress returns false while this player is current.
        return false;
    }

    @Override
    protected void release() {
        // Clears the slot only when it still points here, so a player released late cannot clear
        // another player's claim.
        if (sCurrent == this) {
            sCurrent = null;
        }
        mVideoView.stopPlayback();
        mThumb.setVisibility(VISIBLE);
        mBtnStart.setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio > 0 && heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: ratios 16 and 9 with a width of 1080 give 1080*9/16 = 607 px, since integer
            // division drops the half. The width spec is passed on unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * heightRatio / widthRatio, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
