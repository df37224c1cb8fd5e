/*
 * Extends the info stream's detail page so a LaunchTracker hears its create, resume, stop and
 * destroy in order, and builds the intent that opens it.
 */
package com.smart.app.jijia.timelyInfo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.app.jijia.timelyInfo.analysis.LaunchTracker;

/**
 * The app's detail page: the info stream's detail page, with a LaunchTracker counting the pages
 * that stay on screen (custom activation).
 */
public class SmartInfoDetailActivity extends com.smart.system.infostream.activity.SmartInfoDetailActivity {
    private final LaunchTracker tracker = new LaunchTracker();

    public static Intent createIntent(String posId, String url, String channelId) {
        // Built on the application context, so the intent can be made without an activity at hand.
        Intent intent = new Intent(MyApplication.getInstance(), SmartInfoDetailActivity.class);
        intent.putExtra(INTENT_POS_ID, posId);
        intent.putExtra(INTENT_ADWEBVIEW_URL, url);
        intent.putExtra(INTENT_CHANNEL_ID, channelId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker gets the page's ad position id from the intent created by createIntent.
        tracker.onDetailCreate(this, getIntent().getStringExtra(INTENT_POS_ID));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of these tracker calls follows the super call, so the page is already in that
        // lifecycle state.
        tracker.onDetailResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        tracker.onDetailStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.onDetailDestroy();
    }
}
