/*
 * Shows a news card pager for a position id taken from the launching intent's query parameters.
 * onCreate reads posId, contentType, tabStyle and supportAdPadding, looks up the channels for
 * posId, and inflates the pager; if there are no channels, it finishes instead. For small-video
 * content it also attaches a crystal ball helper, and it reports a start event. Pause, resume,
 * stop, destroy and key events are forwarded to the pager whenever it exists.
 */
package com.smart.system.infostream.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.newspagercard.view.NewsCardPagerView;
import com.smart.system.infostream.stats.DataMap;
import com.smart.system.infostream.stats.StatsAgent;
import com.smart.system.infostream.ui.crystalball.SmallVideoCrystalBallHelper;
import com.smart.system.infostream.ui.crystalball.SmallVideoCrystalBallView;

import java.util.List;

public class SmartInfoCpuVideoActivity extends AppCompatActivity {
    private static final String TAG = "SmartInfoCpuVideoActivity";
    /**
     * These are query parameter names read through CommonUtils.getQueryParameter from the
     * launching intent.
     */
    private static final String KEY_POS_ID = "posId";
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String KEY_TAB_STYLE = "tabStyle";
    private static final String KEY_SUPPORT_AD_PADDING = "supportAdPadding";
    private FrameLayout mNewsRootView;
    /**
     * These defaults stay in force when the matching parameter is missing.
     */
    private int mContentType = SmartInfoWidgetParams.CONTENT_TYPE_ALL;
    private int mTabStyle = SmartInfoWidgetParams.TAB_STYLE_DEFAULT;
    private String mPosId;
    private boolean mSupportAdPadding = false;
    private NewsCardPagerView mInfoStreamView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_info_activity_cpu_video);
        mNewsRootView = findViewById(R.id.newsRootView);
        Intent intent = getIntent();
        // posId defaults to null and is passed unchanged to the channel lookup, the widget
        // builder, the ball helper and the stats events.
        mPosId = CommonUtils.getQueryParameter(intent, KEY_POS_ID, null);
        String contentType = CommonUtils.getQueryParameter(intent, KEY_CONTENT_TYPE, null);
        if (contentType != null) {
            // CONTENT_TYPE_ALL is passed to CommonUtils.parseInt as the fallback value.
            mContentType = CommonUtils.parseInt(contentType, SmartInfoWidgetParams.CONTENT_TYPE_ALL);
        }
        String tabStyle = CommonUtils.getQueryParameter(intent, KEY_TAB_STYLE, null);
        if (tabStyle != null) {
            mTabStyle = CommonUtils.parseInt(tabStyle, SmartInfoWidgetParams.TAB_STYLE_DEFAULT);
        }
        // A missing value becomes "false". Only the exact string "true" enables padding; any other
        // value, such as "TRUE" or "1", leaves the field false.
        String supportAdPadding = CommonUtils.getQueryParameter(intent, KEY_SUPPORT_AD_PADDING, "false");
        if("false".equals(supportAdPadding)){
            mSupportAdPadding=false;
        }else if("true".equals(supportAdPadding)){
            mSupportAdPadding=true;
        }

        List channels = InfoStreamManager.getInstance().getChannelResponse().getChannelsByPosId(mPosId);
        DebugLogUtil.d(TAG, "SmartInfoCpuVideoActivity " + channels);
        DebugLogUtil.d(TAG, "SmartInfoCpuVideoActivity posId:" + mPosId
                + ", mTabStyle:" + mTabStyle
                + ", mSupportAdPadding:" + mSupportAdPadding);
        // When there are no channels, finish() does not return from onCreate, so the ball and
        // stats steps below still run. mInfoStreamView then stays null, and every later handler
        // skips it.
        if (!CommonUtils.isEmpty(channels)) {
            mInfoStreamView = SmartInfoStream.getInstance().inflateView(this, new SmartInfoWidgetParams.Builder()
                    .setPosId(mPosId)
                    .setSupportAdPadding(mSupportAdPadding)
                    .setTabStyle(mTabStyle)
                    .build());
            // The pager is created before it is attached to the root view.
            mInfoStreamView.create();
            mNewsRootView.addView(mInfoStreamView);
        } else {
            finish();
        }

        // The crystal ball is set up only for small-video content.
        if (mContentType == SmartInfoWidgetParams.CONTENT_TYPE_SMALL_VIDEO) {
            fillBallView();
        }

        // onNewIntent sends the same event name; the "scene" value tells the two calls apart.
        if(StatsAgent.support()){
            DataMap map = DataMap.get()
                    .append("scene", "onCreate")
                    .append("pid", mPosId);
            StatsAgent.onEvent(getApplicationContext(), "smart_info_start_activity", map);
        }
    }

    /**
     * Reads the crystal ball JSON from the config response. A helper is built only when the JSON
     * is non-empty, parses to a non-null entity and that entity is enabled. No reference to the
     * helper is kept here.
     */
    private void fillBallView() {
        String cpuVideoBallJson = InfoStreamManager.getInstance().getConfigResponse().getData().getSmallVideoCrystalBall();
        DebugLogUtil.d(TAG, "fillBallView:" + cpuVideoBallJson);
        if(!TextUtils.isEmpty(cpuVideoBallJson)){
            SmallVideoCrystalBallHelper.BallEntity ballEntity = SmallVideoCrystalBallHelper.BallEntity.fromJson(cpuVideoBallJson);
            if (ballEntity != null && ballEntity.isEnable()) {
                SmallVideoCrystalBallView ballView = findViewById(R.id.ballView);
                new SmallVideoCrystalBallHelper(this, mPosId, ballView, ballEntity);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The pager sees each key event first; if it returns true, the activity's default
        // handling, such as back, is skipped.
        if (mInfoStreamView != null && mInfoStreamView.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Parameters from the new intent are not re-read; only a stats event is logged, using the
        // existing mPosId.
        super.onNewIntent(intent);
        if(StatsAgent.support()){
            DataMap map = DataMap.get()
                    .append("scene", "onNewIntent")
                    .append("pid", mPosId);
            StatsAgent.onEvent(getApplicationContext(), "smart_info_start_activity", map);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mInfoStreamView is null when no channels were found, so each lifecycle forward checks
        // for it.
        if (mInfoStreamView != null) {
            mInfoStreamView.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInfoStreamView != null) {
            mInfoStreamView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInfoStreamView != null) {
            mInfoStreamView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInfoStreamView != null) {
            mInfoStreamView.resume();
        }
    }

}
