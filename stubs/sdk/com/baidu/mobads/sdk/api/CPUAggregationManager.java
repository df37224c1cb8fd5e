/*
 * Stand-in for the Baidu content (CPU) SDK's hot-content loader. There is no Baidu server here:
 * page N of an app sid holds PAGE_SIZE items whose ids and titles name the sid, the page and the
 * place, delivered on the main thread like the SDK's answer; a page below 1 is an error.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CPUAggregationManager {
    public static final int PAGE_SIZE = 3;
    private final String mAppSid;
    private final CPUAggregationListener mListener;
    private CPUAggregationRequest mRequest;
    private int mTimeoutMillis;

    public CPUAggregationManager(Context context, String appSid, CPUAggregationListener listener) {
        mAppSid = appSid;
        mListener = listener;
    }

    public void setRequestParameter(CPUAggregationRequest request) {
        mRequest = request;
    }

    /**
     * The timeout is only stored and never applied, because each page is made on the device and
     * posted to the next turn of the main looper. The SDK fetches the page over the network
     * instead.
     */
    public void setRequestTimeoutMillis(int timeoutMillis) {
        mTimeoutMillis = timeoutMillis;
    }

    public void loadAd(final int pageIndex) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pageIndex < 1) {
                    mListener.onHotContentError("bad page " + pageIndex, 1);
                    return;
                }
                List<IBasicCPUAggregation> list = new ArrayList<>();
                for (int i = 0; i < PAGE_SIZE; i++) {
                    list.add(new Item(mAppSid + "-" + pageIndex + "-" + i, "热点 " + pageIndex + "-" + i));
                }
                mListener.onHotContentLoaded(list);
            }
        });
    }

    public interface CPUAggregationListener {
        void onHotContentLoaded(List<IBasicCPUAggregation> list);

        void onHotContentError(String message, int errorCode);

        void onExitLp();
    }

    private static class Item implements IBasicCPUAggregation {
        private final String id;
        private final String title;

        Item(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getContentId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLongTitle() {
            return title;
        }

        public String getShortTitle() {
            return title;
        }

        public List<String> getImagesList() {
            return Collections.emptyList();
        }

        public void registerViewForInteraction(View adView, List<View> clickViewList, final ICpuHotNativeStatus status) {
            if (clickViewList != null) {
                for (View v : clickViewList) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            status.onAdClick();
                        }
                    });
                }
            }
            status.onAdExposed();
        }
    }
}
