/*
 * Application entry point that sets up font scaling, WebView storage, channel values and
 * third-party SDKs, and tracks the activity lifecycle to detect when the app is in the background.
 * onCreate records whether this is the main process and exits early when StartupGuard says to
 * skip. It then fixes the channel used by the libraries, registers the lifecycle callbacks and
 * runs init only if consent is already stored under "user_auth". init runs once per process: ads,
 * the info stream and analytics are set up in the main process only, while Umeng and TalkingData
 * start in every process. Several SDKs are restricted on the device's first alive day, depending
 * on AppUsageUtils.getAliveDays and device checks.
 */
package com.smart.app.jijia.timelyInfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.smart.app.jijia.timelyInfo.analysis.DataMap;
import com.smart.app.jijia.timelyInfo.analysis.EventReporter;
import com.smart.app.jijia.timelyInfo.analysis.HiAnalyticsHelper;
import com.smart.app.jijia.timelyInfo.utils.AppUsageUtils;
import com.smart.app.jijia.timelyInfo.utils.CommonUtils2;
import com.smart.app.jijia.timelyInfo.utils.DeviceCheckUtils;
import com.smart.app.jijia.timelyInfo.utils.SdkInitUtils;
import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.CustomSdkController;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.SmartLibsUtils;
import com.smart.system.infostream.SmartInfoConfig;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.webview.AdWebViewSdk;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.utils.UMUtils;
import startup.StartupGuard;
import lifecycle.BackgroundMonitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Build-time channel; for xiaomi it is re-resolved in onCreate, but getChannel returns the
     * persisted library channel, not this field.
     */
    public static String channel = "oppo";
    private static MyApplication instance;

    private static String smartLibsChannel;

    /**
     * Holds strong references to every created activity; entries are added in onActivityCreated
     * and removed in onActivityDestroyed.
     */
    private ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Set in onCreate before init or reportDeviceInfo read it; boxed, so it is null until then.
     */
    private static Boolean mainProcess;
    private boolean initialized = false;
    /**
     * Keyed by class name, so two live instances of one activity class share a single entry.
     */
    private HashSet<String> resumedActivityNames = new HashSet<>();

    /**
     * Only the oppo and xiaomi channels can be restricted, and only on alive day 1 when the device
     * is restricted or not allowed. For example, oppo on day 1 with isAllowed false gives disable
     * true, while any channel on day 2 gives false. The flag is copied into the effectively final
     * disabled so the anonymous class can capture it, and every permission method returns its
     * negation.
     */
    private CustomSdkController createCustomSdkController() {
        String channel = MyApplication.getChannel();
        boolean disable = false;
        // OPPO、小米渠道首日按设备状态禁用相关能力
        if("oppo".equals(channel) || "xiaomi".equals(channel)) {
            if(AppUsageUtils.getAliveDays() == 1) {
                if(DeviceCheckUtils.isRestricted() || !DeviceCheckUtils.isAllowed()) {
                    disable = true;
                }
            }
        }
        DebugLogUtil.debug("MyApplication","createCustomSdkController disable:" + disable);

        boolean disabled = disable;
        return new CustomSdkController() {
            @Override
            public boolean alist() {
                return !disabled;
            }

            @Override
            public boolean isCanReadDeviceInfo() {
                return !disabled;
            }

            @Override
            public boolean isCanUseAndroidId()
            {
                return !disabled;
            }

            @Override
            public boolean isCanUseLocation()
            {
                return !disabled;
            }

            @Override
            public boolean isCanUsePhoneState()
            {
                return !disabled;
            }

            @Override
            public boolean isCanUseWifiState()
            {
                return !disabled;
            }

            @Override
            public boolean isCanUseWriteExternal()
            {
                return !disabled;
            }
        };
    }

    /**
     * Finds this process's name by matching the current pid among the running app processes;
     * returns null when no entry matches.
     */
    private String getProcessName(Context cxt) {
        if(cxt == null) {
            return null;
        }

        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private void initSmartLibs() {
        // The first channel stored is reused on later launches, so MyApplication.channel is used
        // only when nothing is stored yet; that value is then saved asynchronously.
        smartLibsChannel = PrefsUtil.getString("channel_for_smart_libs", null);
        if(TextUtils.isEmpty(smartLibsChannel)) {
            smartLibsChannel = MyApplication.channel;
            PrefsUtil.putStringAsync("channel_for_smart_libs", smartLibsChannel);
        }

        SmartLibsUtils.setSmartLibsChannel(smartLibsChannel);
        SmartLibsUtils.setSmartLibsAppId("YOUR_SMART_LIBS_APP_ID");
    }

    private void initTalkingData() {
        // Skipped entirely on the first alive day for Panguite devices, matching the ad gating in
        // init.
        if(AppUsageUtils.getAliveDays() == 1 && DeviceUtils.isPanguiteDevice(this)) {
            return ;
        }

        TCAgent.LOG_ON = true; /*!< 启动日志 */
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", MyApplication.getChannel());
        TCAgent.setReportUncaughtExceptions(true);        // 全局 捕获并上报
    }

    private void setWebViewDataSuffix(Context cxt) {
        // From Android P, WebView needs a separate data directory per process, so every process
        // except the one named here gets a suffix equal to its process name.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(cxt);
            Log.d("MyApplication", "MyApplication.onCreate processName:" + processName);
            if(!"com.smart.app.jijia.xin.beautifulDance".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void reportDeviceInfo() {
        if(mainProcess) {
            DebugLogUtil.debug("MyApplication", "hasRootPrivilege:" + DeviceUtils.hasRootPrivilege() + ", isDebuggable:" + DeviceUtils.isDebuggable() + ", Build.TAGS:" + Build.TAGS);
            // Alive days above 30 are grouped into one bucket: 45 becomes "30+", while 7 stays
            // "7".
            EventReporter.onEvent(this.getApplicationContext(), "my_device", DataMap.create().putString("brand", Build.BRAND).putString("manufacturer", Build.MANUFACTURER)
                    .putBoolean("isDebuggable", DeviceUtils.isDebuggable()).putString("BuildTAGS", Build.TAGS)
                    .putBoolean("hasRootPrivilege", DeviceUtils.hasRootPrivilege())
                    .putString("aliveDays", AppUsageUtils.getAliveDays() > 30 ? "30+" : String.valueOf(AppUsageUtils.getAliveDays()))
                    .putBoolean("isPanguiteDevice", DeviceUtils.isPanguiteDevice(this)));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        instance = this;
        Log.d("MyApplication", "MyApplication.attachBaseContext base:" + base);
        // Above Nougat the font scale is applied to the base context here; getResources handles
        // Nougat and earlier instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            base = FontScaleUtil.createScaledContext("MyApplication.attachBaseContext", base, FontScaleUtil.getFontScale(base));
        }

        super.attachBaseContext(base);
    }

    /*
     * 隐私政策授权通过后
     */
    public void init(){
        DebugLogUtil.debug("MyApplication", "init --> initialized：" + initialized);
        // Runs at most once per process, whichever caller gets here first.
        if (initialized)
            return;

        initialized = true;

        // The OAID arrives through a callback and is passed to the ad manager whenever it is
        // ready, whether or not this is the main process.
        SdkInitUtils.requestOaid(new FnRunnable<String>() {
            @Override
            protected void call(@NonNull String oaid) {
                JJAdManager.getInstance().setOaid(oaid);
            }
        });

        if(mainProcess) {
            int aliveDays = AppUsageUtils.getAliveDays();
            // SDK ads are blocked only on alive day 1 on a Panguite device; day 2 on the same
            // device, or day 1 on any other device, gives true.
            boolean canLoadAdFromSDK = aliveDays != 1 || !DeviceUtils.isPanguiteDevice(this);
            AdWebViewSdk.setCanLoadAdFromSDK(canLoadAdFromSDK);
            SmartInfoStream.setCanLoadAdFromSDK(canLoadAdFromSDK);

            // One controller instance is shared by the info stream and the ad manager so both
            // apply the same restriction, and it is set before either of them is initialised.
            CustomSdkController customController = createCustomSdkController();
            SmartInfoStream.getInstance().setCustomSdkController(customController);
            JJAdManager.getInstance().setCustomSdkController(customController);

            JJAdManager.getInstance().init(this, new AdSdkConfig.Builder().setSmartLibsChannel(smartLibsChannel).setSmartLibsAppID("YOUR_SMART_LIBS_APP_ID").setWxAppId(MarketConfig.defaultChannel).build());
            JJAdManager.getInstance().initConfigData(this, AdSpotConfig.getAdSpotList("JJ_WorldStory", "channelOPPO"));

            SmartInfoStream.getInstance().init(this, new SmartInfoConfig.Builder()
                    .setSmartLibsChannel(smartLibsChannel).setSmartLibsAppID("YOUR_SMART_LIBS_APP_ID")
                    .setKeyGuard(false)
                    .setTTDpSdkSettingJson("TT_Content_SDK_Setting.json")
                    .setAppName_EN("beautifuldance")
                    .setFontSize(FontScaleUtil.getFontSizeLevel(FontScaleUtil.getCurrentFontScale()), FontScaleUtil.getCurrentFontScale()).build());

            SmartInfoStream.setSupportClickableTips(false);  // 不支持 提示右上角可点击
            SmartInfoStream.setWxAppId(MarketConfig.defaultChannel);
            SmartInfoStream.setAliveDays(aliveDays);
            SmartInfoStream.getInstance().setUseDetailPage(true);
            SmartInfoStream.getInstance().setSupportFullscreen(false);
            // Personalised recommendation defaults to on when the preference was never set.
            boolean showPersonalAdFlag = PrefsUtil.getBoolean("personalized_recommendation", true);
            SmartInfoStream.setPersonalRecommend(showPersonalAdFlag);

            HiAnalyticsHelper.init();
            reportDeviceInfo();

            ServerConfigManager.getInstance().init();
        }

        /* 分析 */
        UmengHelper.init(this);

        initTalkingData();
    }

    /*
     * 说明：获取上下文相关的信息
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public Resources getResources() {
        // Applied on every call for Nougat and earlier, because attachBaseContext scales the
        // context only on later versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Resources res = super.getResources();
            FontScaleUtil.applyFontScale(res, FontScaleUtil.getCurrentFontScale());
            return res;
        } else {
            return super.getResources();
        }
    }

    public static String getChannel() {
        return smartLibsChannel;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLogUtil.debug("MyApplication", "onConfigurationChanged " + newConfig);
    }

    public void notifyFontScaleChanged(Activity sourceActivity, float newFontScale) {
        DebugLogUtil.debug("MyApplication", "notifyActivitiesFontScaleChanged:" + newFontScale);

        // Instead of updating the open activities, the current process id is handed to
        // CommonUtils2.restartApp.
        CommonUtils2.restartApp(sourceActivity, android.os.Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        DebugLogUtil.debug("MyApplication", "onActivityCreated " + activity.getClass().getName());
        activities.add(activity);

        // Each new activity's resources get the current font scale as the activity is created.
        FontScaleUtil.applyFontScale(activity.getResources(), FontScaleUtil.getCurrentFontScale());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivityNames.add(activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivityNames.remove(activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The set is empty only when no activity class is between resume and pause, and that is
        // reported as the app being in the background; this is the only place the background state
        // is updated.
        resumedActivityNames.remove(activity.getClass().getName());
        DebugLogUtil.debug("MyApplication", "isBackground:" + resumedActivityNames.isEmpty());
        BackgroundMonitor.setBackground(resumedActivityNames.isEmpty());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        resumedActivityNames.remove(activity.getClass().getName());
    }

    @Override
    public void onCreate() {
        // instance is set here as well as in attachBaseContext, before any setup that may call
        // getInstance.
        instance = this;
        super.onCreate();

        long begin = SystemClock.elapsedRealtime();
        // Only the xiaomi channel is re-resolved at runtime; other channels keep the build value.
        if(MyApplication.channel.equals("xiaomi")) {
            // 刷新小米渠道值
            MyApplication.channel = CommonUtils2.resolveChannel(this, MyApplication.channel);
        }

        mainProcess = UMUtils.isMainProgress(this);
        // Processes that StartupGuard skips get no library channel, lifecycle callbacks or SDK
        // setup; only the channel refresh and mainProcess have run by this point.
        if(StartupGuard.shouldSkipInit(this)) {
            return;
        }

        StartupGuard.init(this);

        // initSmartLibs must run before anything calls getChannel, which returns null until then.
        initSmartLibs();
        setWebViewDataSuffix(this);

        SdkInitUtils.init();
        registerActivityLifecycleCallbacks(this);

        Log.d("MyApplication", "MyApplication.onCreate getBaseContext:" + this.getBaseContext() + ", mainProcess:" + mainProcess + ", elapsedRealtime:" + begin);

        AppUsageUtils.init();
        UmengHelper.preInit(this);
        // Without stored consent, init waits for a later call.
        boolean userAuth = PrefsUtil.getBoolean("user_auth", false);
        if (userAuth) {
            init();
        }

    }

    // 保留的空入口
    @Keep
    public static void onCreate(Application app, String packageName, String appName, String className) {
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }


}
