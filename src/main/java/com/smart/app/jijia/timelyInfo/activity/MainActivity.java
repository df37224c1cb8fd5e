/*
 * Runs the app's main screen. It asks for authorization first; on success it shows the root
 * layout, fetches server config, installs the main fragment and may request runtime permissions.
 * Analytics init and the active-entry upload then run at once, with the splash ad between them, or
 * wait in pendingPermissionTask until the permission result arrives. When the splash ad opened
 * from onCreate closes on a run that is not the first, it tries the notification-settings check,
 * then a rating dialog, then an upgrade check, and stops at the first that acts. A floating
 * small-video badge bounces in a loop until its close icon shrinks it toward the video button and
 * hides it.
 */
package com.smart.app.jijia.timelyInfo.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.app.jijia.timelyInfo.AnalyticsHelper;
import com.smart.app.jijia.timelyInfo.AuthHelper;
import com.smart.app.jijia.timelyInfo.DebugLogUtil;
import com.smart.app.jijia.timelyInfo.FontScaleUtil;
import com.smart.app.jijia.timelyInfo.GlobalFlags;
import com.smart.app.jijia.timelyInfo.GrayscaleHelper;
import com.smart.app.jijia.timelyInfo.MarketLauncher;
import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.app.jijia.timelyInfo.PrefsUtil;
import com.smart.app.jijia.timelyInfo.ServerConfigManager;
import com.smart.app.jijia.timelyInfo.UmengHelper;
import com.smart.app.jijia.timelyInfo.analysis.ActiveUploader;
import com.smart.app.jijia.timelyInfo.analysis.DataMap;
import com.smart.app.jijia.timelyInfo.analysis.EventReporter;
import com.smart.app.jijia.timelyInfo.network.resp.CfgGetResponse;
import com.smart.app.jijia.timelyInfo.ui.CustomDialog;
import com.smart.app.jijia.timelyInfo.ui.MainFragment;
import com.smart.app.jijia.timelyInfo.ui.NotificationHelper;
import com.smart.app.jijia.timelyInfo.utils.AppUsageUtils;
import com.smart.app.jijia.timelyInfo.utils.CommonUtils2;
import com.smart.app.jijia.timelyInfo.utils.DateUtils2;
import com.smart.app.jijia.timelyInfo.utils.DeviceCheckUtils;
import com.smart.app.jijia.timelyInfo.utils.StatusBarUtils;
import com.smart.app.jijia.xin.beautifulDance.R;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.network.utils.NetWorkUtils;
import com.smart.system.webview.utils.FnRunnable;
import com.ssui.appupgrade.impl.MyUpgrade;

import java.util.ArrayList;
import java.util.Date;

import listener.BaseClickListener;

public class MainActivity extends AbsSplashAdActivity {
    /**
     * Static so it outlives recreate(). recreate() sets it true, and the next onCreate copies it
     * into a local and clears it, so only the first onCreate after a recreate reports relaunch as
     * true.
     */
    private static boolean relaunched = false;

    private RelativeLayout rootLayout;
    private FrameLayout actionBar;
    /**
     * Set once showPermissionTips has built the tips; while it is non-null, later calls inflate
     * nothing. removePermissionTips takes it off the root layout when the permission result comes
     * in.
     */
    @Nullable
    private View permissionTipsView;
    /**
     * Main-looper handler that carries the back-press reset and the hide-aggregation runnable;
     * onDestroy and the exiting back press drop everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True for 2 seconds after a back press that nothing else consumed; a second press inside that
     * window finishes the activity.
     */
    private boolean backPressedOnce = false;
    /**
     * Set only by the auth success callback; onNewIntent shows a splash ad only once this is true.
     */
    private boolean authSuccess = false;
    /**
     * Copied from the auth callback; onSplashAdDismiss shows no prompts while it is true.
     */
    private boolean firstRun = false;
    /**
     * Makes applyBwTheme a one-shot, since it runs both in onCreate and after the async config
     * fetch.
     */
    private boolean bwThemeApplied = false;
    /**
     * Holds the analytics init and active-entry upload while a permission dialog is open;
     * onRequestPermissionsResult runs it once and clears it.
     */
    private Runnable pendingPermissionTask;

    private MainFragment mainFragment;

    /**
     * Index 0 is a flag the notification callback sets to 1, and index 1 holds the times value it
     * passes. onResume reports both and resets the flag, so each callback yields one report.
     */
    private int[] notificationResult = new int[2];
    private ViewGroup smallVideoContainer;
    private ImageView smallVideoIcon;
    private ImageView smallVideoCloseIcon;
    private ImageButton videoButton;
    /**
     * The looping bounce set. Its end listener restarts it only while this field is non-null,
     * which is how cancelBounceAnimator stops the loop.
     */
    private Animator bounceAnimator;

    /**
     * Replaced on every onCreate and onNewIntent, so it always reflects the latest launching
     * intent.
     */
    private IntentParams intentParams;

    @Override
    public void onSplashAdDismiss(String from) {
        // Acts only when the ad shown from onCreate closes on a run that is not the first;
        // dismissals from onNewIntent do nothing here. At most one prompt appears: if
        // checkNotificationSettings returns true, the rating dialog and upgrade check are skipped,
        // and a shown rating dialog skips the upgrade check. The callback stores its result in
        // notificationResult, which onResume reports.
        if ("onCreate".equals(from) && !this.firstRun) {
            if (NotificationHelper.checkNotificationSettings(this, new NotificationHelper.NotificationCallback() {
                @Override
                public void onResult(int times) {
                    notificationResult[0] = 1;
                    notificationResult[1] = times;
                }
            })) {
                DebugLogUtil.debug("MainActivity", "onSplashAdDismiss NotificationSettings.check");
            } else {
                if (showCommentDialogIfNeeded()) {
                    DebugLogUtil.debug("MainActivity", "onSplashAdDismiss showPositiveCommentDialog");
                } else if (checkUpgrade()) {
                    DebugLogUtil.debug("MainActivity", "onSplashAdDismiss checkUpgrade");
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The upgrade component sees every key event first; if it consumes one, the activity never
        // handles it.
        if (MyUpgrade.getInstance().dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // On a second press inside the window, clearing the handler also drops the pending reset
        // before finishing.
        if (backPressedOnce) {
            handler.removeCallbacksAndMessages(null);
            finish();
        } else {
            // If the fragment consumes the press, backPressedOnce stays false, so no toast appears
            // and the exit window does not open.
            if (mainFragment != null && mainFragment.handleBackPress(false)) {
                return;
            }
            Toast.makeText(this, "再次按返回键退出应用", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;

            // Reopens the single-press state 2000 ms after the toast.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLogUtil.debug("MainActivity", "MainActivity.onConfigurationChanged newConfig:" + newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏渐变色
        StatusBarUtils.setStatusBarGradient(this, Color.parseColor("#E8096A"), Color.parseColor("#DB3E5B"), true);

        // Parsed before the layout is set so the log line, the auth callback and the launch event
        // all see the same values.
        intentParams = parseIntent(getIntent());
        // Reads and clears the static flag together, so a later onCreate without a recreate sees
        // false.
        boolean relaunch = relaunched;
        relaunched = false;
        DebugLogUtil.debugFormat("MainActivity", "MainActivity.onCreate {%s, Relaunch:%s} %s", Integer.toHexString(System.identityHashCode(this)), relaunch, intentParams);
        setContentView(R.layout.ti_activity_main);
        rootLayout = findViewById(R.id.rootView);

        actionBar = findViewById(com.smart.system.infostream.R.id.actionBar);
        actionBar.setBackground(ViewUtils.getGradientDrawable(MyApplication.getInstance(), 0,
                new int[]{Color.parseColor("#E8096A"), Color.parseColor("#F9C8DD")}, 0, -1));

        // Applies the theme from whatever config is already held. The call in the config callback
        // below covers a theme that only arrives with the fetch.
        applyBwTheme();

        // On failure the activity simply finishes. On success the root layout is made visible and
        // the rest of startup runs inside this callback.
        AuthHelper.requestAuth(this, new AuthHelper.AuthCallback() {
            @Override
            public void onAuthSuccess(final boolean firstRun) {
                DebugLogUtil.debug("MainActivity", "onAuthSuccess first:" + firstRun);
                MainActivity.this.authSuccess = true;
                MainActivity.this.firstRun = firstRun;
                rootLayout.setVisibility(View.VISIBLE);

                MyApplication.getInstance().init();
                // The response is only logged; the real effect is re-running applyBwTheme once the
                // config has been refreshed.
                ServerConfigManager.getInstance().getConfigAsync(new FnRunnable<CfgGetResponse>() {
                    @Override
                    public void call(@Nullable CfgGetResponse resp) {
                        DebugLogUtil.debug("MainActivity", "onCreate cfg:" + resp);
                        applyBwTheme();
                    }
                });

                UmengHelper.onAppStart(MainActivity.this);
                InfoStreamManager.getInstance().setIsJumpOtherPage("YOUR_POS_ID", false);

                // On a first run, feed ad requests are delayed by 10000 ms; otherwise they are not
                // delayed.
                SmartInfoStream.getInstance().setRequestAdDelay(firstRun ? 10000L : 0L);
                // Creates the fragment that onBackPressed consults; until this runs, mainFragment
                // is null and back presses go straight to the exit toast.
                jumpMainFragment();
                EventReporter.onEvent(MainActivity.this, "font_scale", DataMap.create().putString("font", FontScaleUtil.getFontSizeLabel(FontScaleUtil.getCurrentFontScale())));

                // Parsed as (below M and first run) ? false : checkPermissions(firstRun). Below M
                // on a first run, no permission request is made at all. A true result means a
                // system permission request was made.
                boolean checkPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M && firstRun ? false : MainActivity.this.checkPermissions(firstRun);
                DebugLogUtil.debug("MainActivity", "MainActivity.onCreate checkPermission:" + checkPermission + ", first:" + firstRun + ", Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);

                // The splash ad needs three things: not a first run, an intent that did not turn
                // it off, and no permission dialog opened just now. For example, a normal relaunch
                // with no request made shows it, while the same relaunch with a dialog opened does
                // not.
                boolean prepareToShowSplashAd = !firstRun && intentParams.showSplashAd && !checkPermission;
                // When a dialog was opened, analytics init and the upload are parked for
                // onRequestPermissionsResult rather than dropped.
                if (checkPermission) {
                    pendingPermissionTask = new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsHelper.init(getApplicationContext(), MainActivity.this);
                            ActiveUploader.getInstance().uploadSystemActiveEntry();
                        }
                    };
                } else {
                    AnalyticsHelper.init(getApplicationContext(), MainActivity.this);
                    if (prepareToShowSplashAd) {
                        showSplashAd("onCreate", rootLayout);
                    }
                    ActiveUploader.getInstance().uploadSystemActiveEntry();
                }
            }

            @Override
            public void onAuthFailed(String errorMsg) {
                finish();
            }
        });

        // Runs right after the auth request is made, whatever the auth outcome turns out to be.
        initSmallVideo();

        // Only with debug logging on does tapping the title toggle GlobalFlags.sDebugMode.
        if (DebugLogUtil.isEnabled()) {
            findViewById(com.smart.system.infostream.R.id.ivTitle).setOnClickListener(new BaseClickListener() {
                @Override
                protected void onClicked(View v) {
                    GlobalFlags.sDebugMode = !GlobalFlags.sDebugMode;
                    Toast.makeText(getApplicationContext(), GlobalFlags.sDebugMode ? "已开启调式模式" : "已关闭调式模式", Toast.LENGTH_SHORT).show();
                }
            });
        }

	    // Reports the launch with the intent's query value, authority and path, which are null
	    // when the intent had no data URI.
	    EventReporter.onEvent(getApplicationContext(), "launch_home", DataMap.create().putString("from", intentParams.queryFrom).putString("scene", "onCreate").putString("uriAuthority", intentParams.authority).putString("uriPath", intentParams.uriPath).putBoolean("relaunch", relaunch));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogUtil.debug("MainActivity", "MainActivity.onDestroy");
        // Drops queued callbacks, shuts down the upgrade component and unregisters the listener
        // added in initSmallVideo.
        handler.removeCallbacksAndMessages(null);
        MyUpgrade.getInstance().unInit(false);
        SmartInfoStream.getInstance().removePosIdChangeListener("YOUR_POS_ID", posIdChangeListener);
        // The bounce restarts itself until cancelled, holding this activity's views.
        cancelBounceAnimator();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored params. A splash ad is shown only if auth has already
        // succeeded, and relaunch is always reported as false here.
        this.intentParams = parseIntent(intent);
        DebugLogUtil.debug("MainActivity", "MainActivity.onNewIntent " + intentParams);

        if (authSuccess && intentParams.showSplashAd) {
            showSplashAd("onNewIntent", rootLayout);
        }
        EventReporter.onEvent(getApplicationContext(), "launch_home", DataMap.create().putString("from", intentParams.queryFrom).putString("scene", "onNewIntent").putString("uriAuthority", intentParams.authority).putString("uriPath", intentParams.uriPath).putBoolean("relaunch", false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing false cancels the pending hide but keeps the runnable, so the next onResume can
        // post it again.
        removeHideAggregation(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DebugLogUtil.debug("MainActivity", "onRequestPermissionsResult requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        // Only this activity's request code clears the tips and runs the parked task, once. Every
        // result, including other codes, is still forwarded to the feed library below.
        if (MainActivity.REQ_PERMISSIONS == requestCode) {
            DebugLogUtil.debug("MainActivity", "onRequestPermissionsResult pendingPermissionTask:" + pendingPermissionTask);
            removePermissionTips();

            if (pendingPermissionTask != null) {
                pendingPermissionTask.run();
                pendingPermissionTask = null;
            }
        }

        SmartInfoStream.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only by the notification-settings callback. It reports the current enabled state
        // with the stored times value, then clears the flag so the report is not repeated on later
        // resumes.
        if (notificationResult[0] == 1) {
            boolean enabled = NotificationHelper.areNotificationsEnabled();
            DebugLogUtil.debug("MainActivity", "onResume areNotificationsEnabled: " + enabled);
            EventReporter.onEvent(this, "notification_setting_result", DataMap.create().putInt("enabled", enabled ? 1 : 0).putInt("times", notificationResult[1]));
            notificationResult[0] = 0;
        }
        // Restarts the delayed hide on every resume, pairing with the removal in onPause.
        postHideAggregation();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLogUtil.debug("MainActivity", "MainActivity.onSaveInstanceState outState:" + outState);
    }

    @Override
    public void recreate() {
        super.recreate();
        DebugLogUtil.debug("MainActivity", "MainActivity.recreate");
        // Set after super.recreate() for the next onCreate to read and report as a relaunch.
        relaunched = true;
    }

    @Keep
    public void startSettingActivity(View view) {
        // Marks the feed position as having left for another page, then starts settings through an
        // action limited to this app's own package.
        InfoStreamManager.getInstance().setIsJumpOtherPage("YOUR_POS_ID", true);
        Intent intent = new Intent("com.smart.app.jijia.xin.beautifulDance.ACTION_START_SETTING_ACTIVITY");
        intent.setPackage(getPackageName());
        startActivity(intent);

        EventReporter.onEvent(this, "click_setting");
    }

    @Keep
    public void startCpuVideoActivity(View view) {
        // Opens the feed library's favorites page with a "homePage" source; the small-video icon
        // tap also comes here.
        SmartInfoStream.getInstance().startFavoriteActivity(this, "homePage");
    }

    /**
     * Returns true only when the rating dialog is shown. That needs a market handler for the
     * channel, at least 10 alive days, no stored answer time (the -1 default), and an available
     * market. For example, with aliveDays 12 and nothing stored the dialog shows; with aliveDays 9
     * the preference is never read and the log prints -1.
     */
    private boolean showCommentDialogIfNeeded() {
        final MarketLauncher.MarketHandler marketHandler = MarketLauncher.createHandler(MyApplication.getChannel());
        if (marketHandler != null) {
            long lastGuideJumpTime = -1;
            final int aliveDays = AppUsageUtils.getAliveDays();
            boolean supportMarketVersion = false;
            // Because of short-circuiting, lastGuideJumpTime is read only when aliveDays is at
            // least 10.
            if (aliveDays >= 10 && (lastGuideJumpTime = PrefsUtil.getLong("last_guide_jump_market_time", -1)) == -1) {
                supportMarketVersion = marketHandler.isAvailable(this);
                if (supportMarketVersion) {
                    // Not cancelable, so the user must press a button. Either button stores the
                    // answer time, so once answered the dialog never shows again.
                    new CustomDialog.Builder(this)
                            .setMessage("如果觉得我还不错，给个好评吧^_^")
                            .setPositiveButton("5星好评", (dialog, which) -> onCommentPositive(marketHandler, aliveDays, dialog, which))
                            .setNegativeButton("以后再说", (dialog, which) -> onCommentNegative(aliveDays, dialog, which))
                            .setCancelable(false)
                            .create().show();
                    return true;
                }
            }
            DebugLogUtil.debug("MainActivity", "showPositiveCommentDialogIfNeed aliveDays:" + aliveDays + ", lastTime:" + lastGuideJumpTime + ", supportMarketVersion:" + supportMarketVersion);
        }

        return false;
    }

    /**
     * Dismisses the dialog, records the time so the dialog never returns, opens the market's
     * comment page and reports the positive choice.
     */
    private void onCommentPositive(MarketLauncher.MarketHandler marketHandler, int aliveDays, DialogInterface dialog, int which) {
        dialog.dismiss();
        PrefsUtil.putLongAsync("last_guide_jump_market_time", System.currentTimeMillis());
        marketHandler.launchComment(MainActivity.this);
        EventReporter.onEvent(getApplicationContext(), "show_comment_dialog", DataMap.create().putString("which", "positive").putInt("aliveDays", aliveDays).putString("appChannel", MyApplication.getChannel()));
    }

    /**
     * Records the time just like the positive path, so choosing "later" also stops future prompts.
     */
    private void onCommentNegative(int aliveDays, DialogInterface dialog, int which) {
        dialog.dismiss();
        PrefsUtil.putLongAsync("last_guide_jump_market_time", System.currentTimeMillis());
        EventReporter.onEvent(getApplicationContext(), "show_comment_dialog", DataMap.create().putString("which", "negative").putInt("aliveDays", aliveDays).putString("appChannel", MyApplication.getChannel()));
    }

    /**
     * Fields stay null when the intent has no data URI, and showSplashAd defaults to true.
     */
    private static class IntentParams {
        String authority; //从intent获取data中的authority值
        String queryFrom; //从intent获取data中的参数from的值
        String uriPath;   //从intent获取data中的path路径
        boolean showSplashAd = true;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("IntentParams{");
            sb.append("uriAuthority='").append(authority).append('\'');
            sb.append(", queryFrom='").append(queryFrom).append('\'');
            sb.append(", uriPath='").append(uriPath).append('\'');
            sb.append(", showSplashAd=").append(showSplashAd);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * A null intent yields all defaults. With data, the "from" query parameter, the path and the
     * authority are copied. A missing showSplashAd extra counts as true, so only an explicit false
     * suppresses the splash ad.
     */
    private IntentParams parseIntent(@Nullable Intent intent) {
        final IntentParams params = new IntentParams();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                params.queryFrom = data.getQueryParameter("from");
                params.uriPath = data.getPath();
                params.authority = data.getAuthority();
            }
            params.showSplashAd = intent.getBooleanExtra("showSplashAd", true);
        }
        return params;
    }

    /**
     * Posts the hide runnable 10000 ms after each resume, and only while the runnable is set.
     */
    private void postHideAggregation() {
        if (hideAggregationRunnable != null) {
            DebugLogUtil.debug("MainActivity", "postHideAggregationRunnable");
            handler.postDelayed(hideAggregationRunnable, 10000);
        }
    }

    /**
     * With always set to true, the runnable is also dropped, so no later resume posts it again.
     */
    private void removeHideAggregation(boolean always) {
        if (hideAggregationRunnable != null) {
            DebugLogUtil.debug("MainActivity", "removeHideAggregationRunnable forever:" + always);
            handler.removeCallbacks(hideAggregationRunnable);
            if (always) {
                hideAggregationRunnable = null;
            }
        }
    }

    private Runnable hideAggregationRunnable = null;

    /**
     * Runs only when aliveDays is above 2 and more than a day has passed since the last check.
     * Math.abs makes a clock set backward also count as elapsed time. The stored 0 default lets
     * the first eligible check pass; for example, aliveDays 3 with nothing stored starts a check.
     * The time is saved only when a check actually starts, and true tells onSplashAdDismiss a
     * prompt may follow.
     */
    private boolean checkUpgrade() {
        long lastTime = PrefsUtil.getLong("last_check_upgrade_time", 0);
        long curTime = System.currentTimeMillis();
        int aliveDays = AppUsageUtils.getAliveDays();
        DebugLogUtil.debug("MainActivity", "checkUpgrade lastTime:" + lastTime + ", curTime:" + curTime + ", aliveDays:" + aliveDays);
        if (aliveDays > 2 && Math.abs(curTime - lastTime) > DateUtils.DAY_IN_MILLIS) {
            boolean networkAvailable = NetWorkUtils.isNetworkAvailable(getApplicationContext());
            DebugLogUtil.debug("MainActivity", "checkUpgrade isNetworkAvailable:" + networkAvailable);
            if (networkAvailable) {
                MyUpgrade.getInstance().init(this);
                //启用增量更新功能
                MyUpgrade.getInstance().setIsIncUpgrade(true);
                MyUpgrade.getInstance().setChannel(MyApplication.getChannel());
                MyUpgrade.getInstance().setAbi("armeabi-v7a,arm64-v8a");
                MyUpgrade.getInstance().checVersion();
                PrefsUtil.putLongAsync("last_check_upgrade_time", curTime);
                return true;
            }
        }
        return false;
    }

    private boolean checkPermissions(final boolean firstRun) {
        int aliveDays = AppUsageUtils.getAliveDays();
        final String channel = MyApplication.getChannel();
        final int sdkVersion = Build.VERSION.SDK_INT;
        DebugLogUtil.debug("MainActivity", "checkPermission start VERSION.SDK_INT:" + sdkVersion + ", first:" + firstRun + ", aliveDays:" + aliveDays);
        if ("vivo".equals(channel) || "xiaomi".equals(channel)) {
        // For two specific channels, no request is made on day one when the device check fails, or
        // when today's formatted date matches one of the listed days.
        if (aliveDays == 1 && (DeviceCheckUtils.isBlocked() || !DeviceCheckUtils.isAllowed())) {
            return false;
        }
        String dateStr = DateUtils2.dateFormat.get().format(new Date());
        DebugLogUtil.debug("MainActivity", "checkPermission dateStr:" + dateStr);
            if ("2022-08-11".equals(dateStr)
                    || "2022-08-12".equals(dateStr)
                    || "2022-08-13".equals(dateStr)) {
            return false;
        }
        }

        ArrayList<String> permissions = new ArrayList<String>();


        // READ_PHONE_STATE is requested only from API M through P, and only when not yet granted.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (sdkVersion <= Build.VERSION_CODES.P) {
                boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                DebugLogUtil.debug("MainActivity", "checkPermission READ_PHONE_STATE granted:" + granted);
                if (!granted) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                }
            }
        }
        boolean writeExternalPermGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        DebugLogUtil.debug("MainActivity", "checkPermission WRITE_EXTERNAL_STORAGE granted:" + writeExternalPermGranted);

        // Storage is requested only when write access is missing and more than one alive day has
        // passed; read and write are then requested together.
        if (!writeExternalPermGranted) {
            if(aliveDays > 1) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        boolean requested = false;
        // Requests are limited to one per two days through last_req_permissions_time. For example,
        // a request 36 hours ago is under 48 hours, so nothing is asked and the method returns
        // false.
        if (!permissions.isEmpty()) {
            long curTime = System.currentTimeMillis();
            long lastReqPermTime = PrefsUtil.getLong("last_req_permissions_time", 0);
            long timeabs = Math.abs(curTime - lastReqPermTime);
            if (timeabs > 2 * DateUtils.DAY_IN_MILLIS) {
                String[] strings = new String[permissions.size()];
                permissions.toArray(strings);
                DebugLogUtil.debug("MainActivity", "checkPermission requestPermissions permissions:" + strings);
                boolean requestPermissions = false;
                // If the request throws, requestPermissions stays false, so no tips appear and the
                // caller runs analytics at once. The time is still saved, which also holds off
                // retries for two days.
                try {
                    ActivityCompat.requestPermissions(MainActivity.this, strings, REQ_PERMISSIONS);
                    requestPermissions = true;
                } catch (ActivityNotFoundException e) {

                }
                PrefsUtil.putLongAsync("last_req_permissions_time", curTime);
                DebugLogUtil.debug("MainActivity", "checkPermission end");
                requested = requestPermissions;
                if (requestPermissions) {
                    showPermissionTips(permissions);
                }
            }
        }
        return requested;
    }

    /**
     * Builds one sentence from the requested permissions: a device clause for phone state, a file
     * clause for storage, joined by a comma when both apply. Because the layout is attached to
     * rootLayout, the returned view is the root, which is why the tips child is looked up by id.
     */
    private void showPermissionTips(@NonNull ArrayList<String> permissions) {
        if (permissionTipsView == null) {
            View tipsView = LayoutInflater.from(this).inflate(R.layout.req_permission_tips, rootLayout, true);
            TextView tvMsg = tipsView.findViewById(R.id.tvMsg);
            boolean accessPhoneState = permissions.contains(Manifest.permission.READ_PHONE_STATE);
            boolean accessStorage = permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
            StringBuffer sb = new StringBuffer("用于");
            if (accessPhoneState) {
                sb.append("识别设备，进行信息推送和安全保障");
            }

            if (accessStorage) {
                if (accessPhoneState) {
                    sb.append("，");
                }
                sb.append("下载及缓存相关文件");
            }
            sb.append("等功能");
            tvMsg.setText(sb.toString());
            permissionTipsView = tipsView.findViewById(R.id.reqPer);
    }
    }

    /**
     * Takes the tips off the root layout; the field keeps its reference afterward.
     */
    private void removePermissionTips() {
        if (permissionTipsView != null) {
            rootLayout.removeView(permissionTipsView);
        }
    }

    private static int REQ_PERMISSIONS = 0x3E9;

    /**
     * Turns the root layout gray (saturation 0) only when the server enables the theme, its end
     * date parses, and the current time is before that date. An unparsable date gives null and
     * leaves colors unchanged, so a later call can still try again.
     */
    private void applyBwTheme() {
        if (bwThemeApplied) {
            return;
        }
        if (ServerConfigManager.getInstance().isBwTheme()) {
            String bwThemeEndDate = ServerConfigManager.getInstance().getThemeEndDate();
            Date endDate = DateUtils2.parseDate(bwThemeEndDate);
            DebugLogUtil.debug("MainActivity", "setBwTheme bwThemeEndDate:" + bwThemeEndDate + ", endDate:" + endDate);
            //设置黑白风格
            if (endDate != null && System.currentTimeMillis() < endDate.getTime()) {
                GrayscaleHelper.getInstance().setSaturation(rootLayout, 0f);
                bwThemeApplied = true;
            }
        }
    }

    /**
     * Wires the badge: tapping the icon opens favorites and tapping close runs hideSmallVideo. The
     * bounce set plays a 1000 ms bounce from scale 1.1 down to 0.9, then 200 ms back to 1.1, and
     * restarts on end while bounceAnimator is set. The feed listener registered at the end is
     * removed in onDestroy.
     */
    private void initSmallVideo() {
        videoButton = findViewById(R.id.btn_video);
        smallVideoContainer = findViewById(R.id.small_video_draggable);
        smallVideoIcon = smallVideoContainer.findViewById(R.id.iv_small_video);
        smallVideoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCpuVideoActivity(v);
            }
        });
        smallVideoCloseIcon = smallVideoContainer.findViewById(R.id.iv_small_video_close);
        smallVideoCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmallVideo();
            }
        });

        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 0.9f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 0.9f);
        ObjectAnimator zoomout = ObjectAnimator.ofPropertyValuesHolder(smallVideoIcon, scaleXValuesHolder, scaleYValuesHolder).setDuration(1000);
        zoomout.setInterpolator(new BounceInterpolator());
        scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
        scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.1f);
        ObjectAnimator zoomin = ObjectAnimator.ofPropertyValuesHolder(smallVideoIcon, scaleXValuesHolder, scaleYValuesHolder).setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (bounceAnimator != null) {
                    bounceAnimator.start();
                }
            }
        });
        animatorSet.play(zoomout);
        animatorSet.play(zoomin).after(zoomout);
        animatorSet.start();
        bounceAnimator = animatorSet;

        SmartInfoStream.getInstance().addPosIdChangedListener("YOUR_POS_ID", posIdChangeListener);
    }

    /**
     * Only logs changes to the feed position; it exists so one instance can be both added and
     * removed.
     */
    private SmartInfoStream.OnPosIdChangeListener posIdChangeListener = new SmartInfoStream.OnPosIdChangeListener() {
        @Override
        public void onChanged(String posId, boolean enable) {
            DebugLogUtil.debug("MainActivity", "onChanged posId" + posId + ", enable:" + enable);
        }
    };

    /**
     * cancel() also fires onAnimationEnd, so the field is nulled first to keep the end listener
     * from restarting the loop.
     */
    private void cancelBounceAnimator() {
        if (bounceAnimator != null) {
            Animator animator = bounceAnimator;
            bounceAnimator = null;
            animator.cancel();
        }
    }

    /**
     * Disables the close icon so a second tap cannot start another run. It stops the bounce and
     * resets scale to 1 so the icon is at rest size when the scale ratios are computed.
     */
    private void hideSmallVideo() {
        smallVideoCloseIcon.setClickable(false);
        cancelBounceAnimator();
        smallVideoIcon.setScaleX(1.0f);
        smallVideoIcon.setScaleY(1.0f);

        Rect videoBtnRect = CommonUtils2.getViewRect(rootLayout, videoButton);
        Rect smallVideoRect = CommonUtils2.getViewRect(rootLayout, smallVideoContainer);
        // Ratio of the button size to the icon's measured size; for example, a 48 px button and a
        // 96 px icon give 0.5.
        float scaleX = videoBtnRect.width() / (float) smallVideoIcon.getMeasuredWidth();
        float scaleY = videoBtnRect.height() / (float) smallVideoIcon.getMeasuredHeight();
        ObjectAnimator showCloseIco = ObjectAnimator.ofFloat(smallVideoCloseIcon, "alpha", 1f, 0f).setDuration(100);
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1, scaleX);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1, scaleY);
        // The shift is the gap between left edges, less the container width times (1 - scale). For
        // example, a 120 px container at scale 0.5 takes off 60 px.
        PropertyValuesHolder translateXValuesHolder = PropertyValuesHolder.ofFloat("translationX", (videoBtnRect.left - smallVideoRect.left) - smallVideoRect.width() * (1 - scaleX));
        PropertyValuesHolder translateYValuesHolder = PropertyValuesHolder.ofFloat("translationY", (videoBtnRect.top - smallVideoRect.top) - smallVideoRect.height() * (1 - scaleY));
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(smallVideoContainer, translateXValuesHolder, translateYValuesHolder, scaleXValuesHolder, scaleYValuesHolder).setDuration(300);
        ObjectAnimator fadeout = ObjectAnimator.ofFloat(smallVideoContainer, "alpha", 1f, 0f).setDuration(100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CommonUtils2.hideView(smallVideoContainer);
            }
        });
        // Runs in order: the close icon fades for 100 ms, the container moves and shrinks for 300
        // ms, then fades for 100 ms, and the end listener hides it.
        animatorSet.play(showCloseIco);
        animatorSet.play(scale).after(showCloseIco);
        animatorSet.play(fadeout).after(scale);
        animatorSet.start();
    }

    /**
     * Called from the async auth callback. commitAllowingStateLoss lets the replace go ahead even
     * after state has been saved instead of throwing.
     */
    private void jumpMainFragment() {
        Log.d("MainActivity", "jumpMainFragment ->");
        mainFragment = MainFragment.newInstance();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.contentView, mainFragment, "MainFragment")
                .commitAllowingStateLoss();
    }
}
