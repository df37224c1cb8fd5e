/*
 * Shows a news detail page in an AdWebView and offers a favourite toggle whose result goes back to
 * the caller. onCreate reads the position id, URL, channel id and flags from the extras, sets up
 * the web view and loads the URL. The news bean is handed over through a static field that
 * setBaseNews must fill before launch. The favourite status comes from an extra or, if that is
 * absent, from a database lookup; toggling updates the database and mResultIntent, which is
 * returned with RESULT_CODE.
 */
package com.smart.system.infostream.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.Toast;

import com.smart.system.infostream.R;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.db.DbUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.widget.SwipeBackLayout;
import com.smart.system.infostream.widget.ViewUtils;
import com.smart.system.webview.WebPlusClientCallBack;
import com.smart.system.webview.view.AdWebView;

public class SmartInfoDetailActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int RESULT_CODE = 1001;
    public static final String INTENT_POS_ID = "intent_pos_id";
    public static final String INTENT_ADWEBVIEW_URL = "intent_adwebview_url";
    public static final String INTENT_CHANNEL_ID = "intent_channel_id";
    public static final String INTENT_ACCESS_CP = "intent_access_cp";
    public static final String EXTRA_KEY_FAV_STATUS = "favStatus";
    public static final String EXTRA_KEY_CUSTOM_ID = "customId";
    public static final String EXTRA_KEY_RELATION = "relation";
    public static final String ADWEBVIEW_LOCATION_1 = "1";
    public static final String EXTRA_KEY_FULL_SCREEN_VIDEO = "fullscreen_video";
    public static final String EXTRA_KEY_SUPPORT_FAV_BTN = "supportFavBtn";
    private static final String TAG = "ActivitySmartInfoDetail";
    /**
     * This static field passes the bean to the activity. onCreate copies it into mCurBaseNews,
     * which handleFavClick passes to DbUtils.updateFavorite.
     */
    private static InfoStreamNewsBean sBaseNews;

    private AdWebView mWebView;
    private String mUrl;
    private boolean mHasStartFullscreenVideoActivity;
    /**
     * null means the status is unknown: there was no extra and the database lookup has not
     * answered, or answered null. Favourite clicks are ignored while it is null.
     */
    private @Nullable Boolean mBoolFavStatus = null;
    /**
     * Holds customId and the latest favourite status. The same object is passed to every setResult
     * call.
     */
    private Intent mResultIntent = new Intent();
    private Button mBtnFav;
    private InfoStreamNewsBean mCurBaseNews;

    private void handleFavClick() {
        if(mBoolFavStatus == null){
            return;
        }
        // The status is flipped and the button is made unclickable until DbUtils runs the
        // callback, so a second tap cannot start another update before then.
        mBoolFavStatus = !mBoolFavStatus;
        boolean isFav = mBoolFavStatus;
        mBtnFav.setClickable(false);
        mBtnFav.setText(isFav ? "取消收藏" : "点击收藏");
        mResultIntent.putExtra(EXTRA_KEY_FAV_STATUS, isFav);
        DbUtils.updateFavorite(mCurBaseNews, isFav, new Runnable() {
            @Override
            public void run() {
                mBtnFav.setClickable(true);
            }
        });
    }

    private void setResultFavStatus() {
        DebugLogUtil.d(TAG, "setResultFavStatus");
        // Called from finish, onBackPressed, onPause and onStop. Each call overwrites the same result.
        setResult(RESULT_CODE, mResultIntent);
    }

    @Override
    public void finish() {
        // The back button and swipe-back return the favourite result here; system back in onBackPressed.
        setResultFavStatus();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history. Only when there is none left is the
        // result set and the activity closed.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            setResultFavStatus();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnFav) {
            handleFavClick();
        }  else if (v.getId() == R.id.btnBack) {
            setResultFavStatus();
            finish();
        }
    }

    private WebPlusClientCallBack mWebPlusClientCallBack = new WebPlusClientCallBack() {
        @Override
        public void onPageFinished(String url, int currentIndex, int totalNum) {
            super.onPageFinished(url, currentIndex, totalNum);
            DebugLogUtil.d(TAG, "onPageFinished url:" + url + ", currentIndex:" + currentIndex + ", progress:" + totalNum);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusIconColor(getWindow(), true);
        ViewUtils.setStatusBarColor(getWindow(), 0, Color.WHITE);
        setContentView(R.layout.smart_info_activity_detail);
        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipeBackLayout);
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            swipeBackLayout.setSwipeEnable(false);
        }
        // The favourite button is the view with id btnDebug.
        mBtnFav = findViewById(R.id.btnDebug);
        findViewById(R.id.btnBack).setOnClickListener(this);

        mCurBaseNews = sBaseNews;
        Intent intent = getIntent();
        String posId = intent.getStringExtra(INTENT_POS_ID);
        mUrl = intent.getStringExtra(INTENT_ADWEBVIEW_URL);
        String channelId = intent.getStringExtra(INTENT_CHANNEL_ID);
        boolean relation = intent.getBooleanExtra(EXTRA_KEY_RELATION, false);
        int accessCp = intent.getIntExtra(INTENT_ACCESS_CP, -1);
        String customId = intent.getStringExtra(EXTRA_KEY_CUSTOM_ID);
        // hasExtra separates a missing extra from false. Without the extra the status is null, and
        // it is resolved from the database further down.
        mBoolFavStatus = intent.hasExtra(EXTRA_KEY_FAV_STATUS) ? intent.getBooleanExtra(EXTRA_KEY_FAV_STATUS, false) : null;
        // The button is shown unless the extra is explicitly false.
        mBtnFav.setVisibility(intent.getBooleanExtra(EXTRA_KEY_SUPPORT_FAV_BTN, true) ? View.VISIBLE : View.GONE);

        mWebView = findViewById(R.id.ad_web_view);
        mWebView.setWebPlusClientCallBack(mWebPlusClientCallBack);
        // For posId "p1" this gives "p1/8010000/1". If the extra is missing, Java string
        // concatenation gives "null/8010000/1".
        String webViewPosId = posId + "/8010000/" + ADWEBVIEW_LOCATION_1;
        DebugLogUtil.d(TAG, "webViewPosId:" + webViewPosId
                + " channelId:" + channelId
                + ", mBoolFavStatus:" + mBoolFavStatus);
        // accessCp defaults to -1 when absent and is passed as the string "-1".
        mWebView.init(this, webViewPosId, String.valueOf(accessCp), 15);
        mWebView.setStatisticsArgs(webViewPosId, channelId);
        mWebView.loadUrl(mUrl);

        if(relation) {
            // When the relation extra is true, a hint toast is shown 2000 ms later. It is posted
            // on the web view and uses the application context.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "上滑查看相关视频", Toast.LENGTH_LONG).show();
                }
            }, 2000);
        }

        mResultIntent.putExtra(EXTRA_KEY_CUSTOM_ID, customId);
        if(mBoolFavStatus == null){
            // The callback stores the result and sets the label. A null result leaves the status
            // null, so clicks stay ignored while the button shows the not-favourited label.
            DbUtils.checkFavoriteStatus(customId, new FnRunnable<Boolean>() {
                @Override
                protected void call(@Nullable Boolean isFav) {
                    mBoolFavStatus = isFav;
                    mBtnFav.setText(isFav != null && isFav ? "取消收藏" : "点击收藏");
                }
            });
        } else {
            mBtnFav.setText(mBoolFavStatus ? "取消收藏" : "点击收藏");
        }
        mBtnFav.setOnClickListener(this);
    }

    public static InfoStreamNewsBean getBaseNews() {
        return sBaseNews;
    }

    public static void setBaseNews(InfoStreamNewsBean baseNews) {
        SmartInfoDetailActivity.sBaseNews = baseNews;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The web view is detached from its parent before its history and children are cleared
            // and it is destroyed, and all of this happens before super.onDestroy().
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mWebView);
            }
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // The result is also recorded on pause and stop, not only when the activity closes.
        setResultFavStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogUtil.d(TAG, "onResume");
        mWebView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setResultFavStatus();
    }

    public void smartInfoWebViewBack(View view) {

    }

}
