/*
 * Stand-in for the GroMore v2 SDK's GMNativeAd: one feed ad with the creative it was made with.
 * Clicks on the registered views report onAdClick, render() reports onAdShow (and for a template
 * ad first draws its view and reports onRenderSuccess); a template ad's close mark opens the
 * dislike list.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.List;

public class GMNativeAd {
    private final int imageMode, interactionType;
    private final boolean express;
    private final String description, imageUrl, actionText;
    private GMNativeAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private Activity dislikeActivity;
    private View expressView;
    private boolean destroyed;

    /** imageMode: 2 small, 3 large, 4 group, 5 video, 15 vertical video, 16 vertical image. */
    public GMNativeAd(int imageMode, boolean express, String description, String imageUrl, int interactionType,
                      String actionText) {
        this.imageMode = imageMode;
        this.express = express;
        this.description = description;
        this.imageUrl = imageUrl;
        this.interactionType = interactionType;
        this.actionText = actionText;
    }

    public int getAdImageMode() {
        return imageMode;
    }

    public boolean isExpressAd() {
        return express;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return "GroMore";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageList() {
        return null;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getActionText() {
        return actionText;
    }

    public boolean hasDislike() {
        return true;
    }

    public GMAdDislike getDislikeDialog(Activity activity) {
        return new GMAdDislike(activity);
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped, so no video callbacks are ever made, whereas the SDK reports a
     * video ad's playback to it.
     */
    public void setVideoListener(GMVideoListener listener) {
    }

    public View getExpressView() {
        return expressView;
    }

    public void registerView(ViewGroup container, List<View> creativeViews, List<View> clickViews, GMViewBinder binder) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        };
        for (View v : creativeViews) {
            v.setOnClickListener(click);
        }
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
    }

    public void render() {
        if (destroyed || listener == null) {
            return;
        }
        if (express && listener instanceof GMNativeExpressAdListener) {
            if (expressView == null) {
                expressView = buildExpressView();
            }
            ((GMNativeExpressAdListener) listener).onRenderSuccess(-1, -2);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }

    private View buildExpressView() {
        LinearLayout layout = new LinearLayout(dislikeActivity);
        TextView text = new TextView(layout.getContext());
        text.setText(description);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        TextView close = new TextView(layout.getContext());
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GMAdDislike dislike = new GMAdDislike(dislikeActivity);
                dislike.setDislikeCallback(dislikeCallback);
                dislike.showDislikeDialog();
            }
        });
        layout.addView(text);
        layout.addView(close);
        return layout;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
