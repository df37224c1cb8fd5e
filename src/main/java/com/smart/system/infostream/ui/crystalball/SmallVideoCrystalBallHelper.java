/*
 * The constructor does all the setup at once: it applies the entity's colour, icon, text and
 * expand state to the view, makes the view visible and registers itself as its click listener. A
 * click with a url opens the detail page through an implicit VIEW intent limited to this app's
 * package, passing the position id and the url as extras. It then records a crystal-ball click
 * event when statistics are available. BallEntity is filled by Gson from the server JSON.
 */
package com.smart.system.infostream.ui.crystalball;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.stats.DataMap;
import com.smart.system.infostream.stats.StatsAgent;

/**
 * Shows the small-video crystal ball of the server config on its view: the colour, the text and
 * whether it starts expanded. A tap on it opens its url in the detail page.
 */
public class SmallVideoCrystalBallHelper implements View.OnClickListener {
    private static final String TAG = "SmallVideoCrystalBall";
    private final Activity mActivity;
    private final String mPosId;
    private final BallEntity mBallEntity;

    public SmallVideoCrystalBallHelper(Activity activity, String posId, SmallVideoCrystalBallView ballView, BallEntity ballEntity) {
        mActivity = activity;
        mPosId = posId;
        mBallEntity = ballEntity;
        ballView.setBgColor(ballEntity.getBgColor());
        ballView.setIcon(R.drawable.smart_info_ic_crystal_ball);
        ballView.setText(ballEntity.text);
        ballView.setViewExpand(ballEntity.expand);
        ballView.setOnClickListener(this);
        ballView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        DebugLogUtil.d(TAG, "onClick " + mBallEntity.url);
        // Without a url a tap does nothing and records no event.
        if (mBallEntity.url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smartapp://smartinfo/detail"));
        // setPackage keeps the intent inside this app, so only its own detail activity can answer
        // it.
        intent.setPackage(mActivity.getPackageName());
        intent.putExtra("intent_pos_id", mPosId);
        intent.putExtra("intent_adwebview_url", mBallEntity.url);
        mActivity.startActivity(intent);
        // The event is recorded only after startActivity returns; if no activity matches,
        // startActivity throws ActivityNotFoundException and no event is logged.
        if (StatsAgent.support()) {
            StatsAgent.onEvent(mActivity.getApplicationContext(), "smart_info_crystal_ball_click", DataMap.get().append("pid", mPosId));
        }
    }

    /**
     * The ball as the server config gives it (JSON).
     */
    public static class BallEntity {
        private boolean enable;
        private String text;
        private String bgColor;
        /**
         * Stays true when the JSON has no expand key, because Gson creates the object through its
         * no-argument constructor before it sets fields.
         */
        private boolean expand = true;
        private String url;

        /** Null when json does not parse. */
        public static BallEntity fromJson(String json) {
            try {
                // A parse failure such as malformed text gives null through the catch; a null or
                // empty string also gives null, from Gson itself.
                return SmartInfoStream.GSON.fromJson(json, BallEntity.class);
            } catch (Exception e) {
                return null;
            }
        }

        public boolean isEnable() {
            return enable;
        }

        /** The background colour; a translucent black when none or a bad one is given. */
        public int getBgColor() {
            try {
                // Color.parseColor throws on null or an unknown colour string, which falls through
                // to the fallback.
                return Color.parseColor(bgColor);
            } catch (Exception e) {
                return 0x99000000;
            }
        }
    }
}
