/*
 * Shared state for the news feed. It fetches the config and the channel list from the content
 * server and keeps the latest answers that parsed. It also queues callers that are waiting for
 * channels, and tracks the pager views, the listeners and flags for each position id, the host's
 * detail-page listener and a single shown dialog. start clears the answers and sends both
 * requests. A request that fails keeps whatever answer was held before.
 */
package com.smart.system.infostream;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.MainThread;

import com.smart.system.infostream.baiducpu.CpuManager;
import com.smart.system.infostream.common.data.AppConstants;
import com.smart.system.infostream.common.data.DataCache;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.network.HttpUtils;
import com.smart.system.infostream.entity.ChannelResponse;
import com.smart.system.infostream.entity.ConfigResponse;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.newspagercard.view.NewsCardPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what the content server said (the config and the channels), the feed views on screen and
 * the host's listeners.
 */
public class InfoStreamManager {
    private static final String TAG = "InfoStreamManager";
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final InfoStreamManager INSTANCE = new InfoStreamManager();

    /**
     * Both responses start as empty objects rather than null, so the getters return an object
     * before any answer arrives.
     */
    private ConfigResponse mConfigResponse = new ConfigResponse();
    private ChannelResponse mChannelResponse = new ChannelResponse();
    /**
     * True while a channels request is in flight. Other requests join it instead of starting a new
     * one.
     */
    private boolean mChannelLoading;
    private final List<FnRunnable<ChannelResponse>> mChannelWaiters = new ArrayList<>();
    private final List<NewsCardPagerView> mPagerViews = new ArrayList<>();
    private final Map<String, Boolean> mJumpOtherPage = new HashMap<>();
    private final Map<String, List<SmartInfoStream.OnPosIdChangeListener>> mPosIdListeners = new HashMap<>();
    private boolean mUseSmartInfoDetailPage = true;
    private ClickDetailPageListener mClickDetailPageListener;
    private Dialog mDialog;

    public static InfoStreamManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets earlier answers and asks the server for the config and the channels.
     */
    public void start(Context context) {
        // Dropping the old answers means the getters return empty responses until the new ones
        // arrive.
        mConfigResponse = new ConfigResponse();
        mChannelResponse = new ChannelResponse();
        triggerRequest(0);
    }

    /**
     * Requests the config and the channels again; reason tells why (for the log).
     */
    public void triggerRequest(int reason) {
        DebugLogUtil.d(TAG, "triggerRequest reason:" + reason);
        HttpUtils.get(url("config"), new FnRunnable<String>() {
            @Override
            protected void call(String body) {
                ConfigResponse response = parse(body, ConfigResponse.class);
                if (response != null) {
                    mConfigResponse = response;
                    // CpuManager is set up again with the app sid and sub channel id from each new
                    // config.
                    CpuManager.getInstance().init(response.getData().getBdCpuAppSid(), response.getData().getBdSubChannelId());
                }
            }
        });
        // The channels request is sent right after the config request, without waiting for its
        // answer.
        requestChannels();
    }

    private void requestChannels() {
        if (mChannelLoading) {
            return;
        }
        mChannelLoading = true;
        HttpUtils.get(url("channels"), new FnRunnable<String>() {
            @Override
            protected void call(String body) {
                // Cleared first, so a waiter that calls loadChannels again starts a new request.
                mChannelLoading = false;
                ChannelResponse response = parse(body, ChannelResponse.class);
                if (response != null) {
                    // A failed or unreadable answer keeps the previous channels.
                    mChannelResponse = response;
                }
                // The waiters are copied and cleared before they run. A callback added while they
                // run waits for the next request.
                List<FnRunnable<ChannelResponse>> waiters = new ArrayList<>(mChannelWaiters);
                mChannelWaiters.clear();
                for (FnRunnable<ChannelResponse> waiter : waiters) {
                    // null tells the waiter that the request failed.
                    waiter.setArg(response).run();
                }
            }
        });
    }

    /**
     * Answers with the channels once the running request ends, or starts one.
     */
    @MainThread
    public void loadChannels(FnRunnable<ChannelResponse> callback) {
        // Queued before the request starts, so the callback is answered by whichever request ends
        // next.
        mChannelWaiters.add(callback);
        requestChannels();
    }

    /**
     * The url of a content-server path with the host's app id and channel.
     */
    public static String url(String path) {
        // For the path "config", this gives DOMAIN_URL followed by config, with appId and channel
        // added as query parameters in their String.valueOf form.
        return Uri.parse(AppConstants.DOMAIN_URL + path).buildUpon()
                .appendQueryParameter("appId", String.valueOf(DataCache.getAppId()))
                .appendQueryParameter("channel", String.valueOf(DataCache.getChannel()))
                .build().toString();
    }

    /**
     * A null body and a parse failure both give null. The failure is logged with the target type.
     */
    private static <T> T parse(String body, Class<T> cls) {
        if (body == null) {
            return null;
        }
        try {
            return SmartInfoStream.GSON.fromJson(body, cls);
        } catch (Exception e) {
            DebugLogUtil.d(TAG, "parse " + cls.getSimpleName() + " " + e);
            return null;
        }
    }

    public ConfigResponse getConfigResponse() {
        return mConfigResponse;
    }

    public ChannelResponse getChannelResponse() {
        return mChannelResponse;
    }

    public void setUseSmartInfoDetailPage(boolean useSmartInfoDetailPage) {
        mUseSmartInfoDetailPage = useSmartInfoDetailPage;
    }

    public boolean isUseSmartInfoDetailPage() {
        return mUseSmartInfoDetailPage;
    }

    public void setIsJumpOtherPage(String posId, boolean jump) {
        mJumpOtherPage.put(posId, jump);
    }

    public boolean isJumpOtherPage(String posId) {
        // A position id that was never set reads as false.
        return Boolean.TRUE.equals(mJumpOtherPage.get(posId));
    }

    public void addPosIdChangedListener(String posId, SmartInfoStream.OnPosIdChangeListener listener) {
        List<SmartInfoStream.OnPosIdChangeListener> list = mPosIdListeners.get(posId);
        if (list == null) {
            list = new ArrayList<>();
            mPosIdListeners.put(posId, list);
        }
        // Each listener is added at most once per position id.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removePosIdChangeListener(String posId, SmartInfoStream.OnPosIdChangeListener listener) {
        List<SmartInfoStream.OnPosIdChangeListener> list = mPosIdListeners.get(posId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Tells the listeners of posId that its feed was shown or hidden.
     */
    public void notifyPosIdChanged(String posId, boolean visibility) {
        List<SmartInfoStream.OnPosIdChangeListener> list = mPosIdListeners.get(posId);
        if (list != null) {
            // Iterates over a copy, so a listener may remove itself while being notified.
            for (SmartInfoStream.OnPosIdChangeListener listener : new ArrayList<>(list)) {
                listener.onChanged(posId, visibility);
            }
        }
    }

    public void addPagerView(NewsCardPagerView view) {
        if (!mPagerViews.contains(view)) {
            mPagerViews.add(view);
        }
    }

    public void removePagerView(NewsCardPagerView view) {
        mPagerViews.remove(view);
    }

    public void notifyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the permission result to every registered pager view, using a copy so a view
        // can unregister during the call.
        for (NewsCardPagerView view : new ArrayList<>(mPagerViews)) {
            view.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setClickDetailPageListener(ClickDetailPageListener listener) {
        mClickDetailPageListener = listener;
    }

    public ClickDetailPageListener getClickDetailPageListener() {
        return mClickDetailPageListener;
    }

    public void showDialog(Dialog dialog) {
        // At most one dialog is tracked. The previous one is dismissed before the new one shows.
        dismissDialog();
        mDialog = dialog;
        dialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The reference is cleared even when the dialog had already closed.
            mDialog = null;
        }
    }

    /**
     * The host's own handling of a tap on a news item.
     */
    public interface ClickDetailPageListener {
        /** True when the host opened the item itself. */
        boolean onClickDetailPage(Context context, String posId, InfoStreamNewsBean news);
    }
}
