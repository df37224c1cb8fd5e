/*
 * Serves as the process-wide entry point of the info stream SDK. It is a lazily created singleton
 * whose init wires the shared services together once, and whose other methods mostly forward to
 * managers such as InfoStreamManager, DbUtils, AggregationManager and AdViewCache. Host apps call
 * init first, either with a SmartInfoConfig or through a deprecated overload. Every overload ends
 * up building such a config and passing it to init(Context, SmartInfoConfig). Only after that
 * should the host inflate NewsCardPagerView instances from SmartInfoWidgetParams. Global switches
 * such as personal recommendation, auto play and alive days live in static fields, which other
 * code reads through static getters whether or not init has run.
 */
package com.smart.system.infostream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.CustomSdkController;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.infostream.activity.SmartInfoFavoriteActivity;
import com.smart.system.infostream.aggregation.AggregationManager;
import com.smart.system.infostream.common.data.AppConstants;
import com.smart.system.infostream.common.data.DataCache;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.event.NetworkChangeManager;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.db.DbUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.newscard.cache.AdViewCache;
import com.smart.system.infostream.newspagercard.view.NewsCardPagerView;
import com.smart.system.infostream.stats.InfoStreamStatisticsPolicy;
import com.smart.system.infostream.stats.StatsAgent;
import com.smart.system.statistics.StatisticsSdk;
import com.smart.system.statistics.bean.StatisticsBean;
import com.smart.system.videoplayer.SmartAbsVideoView;
import com.smart.system.webview.AdWebViewSdk;
import com.smart.system.webview.WebPlusConfig;

import java.io.File;
import java.lang.reflect.Modifier;

/**
 * Smart Info stream Sdk.
 */
public final class SmartInfoStream {
    private static final String TAG = "SmartInfoStreamManager";
    /**
     * Volatile is required for the double-checked locking in getInstance, so that a thread reading
     * a non-null reference also sees the fully constructed object.
     */
    private static volatile SmartInfoStream sInstance;
    /**
     * Defaults to true; the value is read through canLoadAdFromSDK and changed through
     * setCanLoadAdFromSDK.
     */
    private static boolean sCanLoadAdFromSDK = true;

    /**
     * Holds the application context that init copies here, so code without a Context can reach it
     * statically; it stays null until init runs.
     */
    private static Context sAppCtx;
    public static int FLAG_IS_KEYGUARD = 1;
    public static int FLAG_WINDOW_CHANGE_SERVICE = 2;
    /**
     * Shared Gson instance. excludeFieldsWithModifiers replaces Gson's default exclusion of static
     * and transient fields, so this instance also skips final fields when serialising and
     * deserialising.
     */
    public static Gson GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();

    private Context mContext;
    private SmartInfoConfig mSmartInfoConfig;
    /**
     * Set only as the very last step of init. It stops repeated init calls and gates
     * setUseDetailPage.
     */
    private boolean mIsInited;
    private boolean mSupportFullscreen = true;
    private String disableSdkList = "";
    private OnVideoEventListener mOnVideoEventListener;
    /**
     * Filled by initHostPackageInfo during init and left null if the lookup fails; the host
     * getters then fall back to "" or 0.
     */
    private PackageInfo mHostPackageInfo;//宿主的包信息
    private static boolean sPersonalRecommend = true;
    private static boolean sSupportClickableTips = false;

    private static boolean sOnlyVideoWhenAuditMode = false;
    /**
     * Defaults to one; setAliveDays stores any int without checking it.
     */
    private static int sAliveDays = 1;
    private static String sWxAppId;
    private static boolean sGlobalAutoPlay;

    @Nullable
    private CustomSdkController mCustomSdkController;
    /**
     * Stays 0 until init completes. elapsedRealtime counts from boot, including deep sleep, so
     * intervals measured from it ignore wall-clock changes.
     */
    private long mInitTime = 0;

    private SmartInfoStream() {
        // Constructor
    }


    /**
     * Uses double-checked locking. The unlocked first check avoids synchronising once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SmartInfoStream getInstance() {
        if (sInstance == null) {
            synchronized (SmartInfoStream.class) {
                //以下是避免线程安全问题的双重判空
                if (sInstance == null) {
                    sInstance = new SmartInfoStream();
                }
            }
        }
        return sInstance;
    }


    /**
     * Looks up the host's own package with flags 0. On NameNotFoundException it only prints the
     * stack trace and leaves mHostPackageInfo as it was.
     */
    private void initHostPackageInfo(Context context) {
        try {
            mHostPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取宿主的应用名。
     */
    public String getAppName() {
        // The label of the manifest's application element, as the launcher shows it.
        if(mHostPackageInfo!=null) {
            // mContext is set earlier in the same init call that fills mHostPackageInfo, so
            // non-null package info implies a usable context here.
            return mHostPackageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
        }
        return "";
    }

    /**
     * 获取宿主的应用版本号。
     */
    public String getHostVersion() {
        if(mHostPackageInfo!=null) {
            // Returns versionName as stored in the package info; the empty string is used only
            // when no package info is available.
            return mHostPackageInfo.versionName;
        }
        return "";
    }
    /**
     * 获取宿主的应用版本code.
     */
    public int getHostVersionCode(){
        if(mHostPackageInfo!=null) {
            // Returns 0 when the package info is missing, for example before init or after a
            // failed lookup.
            return mHostPackageInfo.versionCode;
        }
        return 0;
    }

    @Deprecated
    public NewsCardPagerView inflateView(final Activity activity, final String posId) {

        // Delegates with darkStyle false; that overload in turn builds params with ad padding
        // enabled.
        return inflateView(activity, posId, false);
    }


    /**
     * 初始化InfoStream
     *
     * @param context
     * @param keyguard 是否限制交互，解锁页面
     */
    @Deprecated
    public void init(final Context context, boolean keyguard) {
        // Checking here skips the two manifest lookups when the SDK is already initialised; the
        // final init performs the same check again.
        if (mIsInited) {
            return;
        }
        init(context, CommonUtils.getAppIdFromManifest(context), CommonUtils.getChannelFromManifest(context), keyguard);
    }


    /**
     * 启动详情页面是否指定webview
     *
     * @param webView
     */
    public void setUseDetailPage(final boolean webView) {
        // The call is silently ignored before init, so a host that calls it too early must call it
        // again afterwards.
        if (!mIsInited) {
            return;
        }
        InfoStreamManager.getInstance().setUseSmartInfoDetailPage(webView);
    }

    @Keep
    public void startFavoriteActivity(Activity activity, String posId){
        // The explicit intent is started from the caller's Activity, so the favorites screen opens
        // in that Activity's task. The statistics event is logged after startActivity returns.
        Intent intent = new Intent();
        intent.setClass(activity, SmartInfoFavoriteActivity.class);
        activity.startActivity(intent);
        InfoStreamStatisticsPolicy.start_favorite(posId);
    }

    @Keep
    public void updateFavoriteStatus(final String posId, InfoStreamNewsBean newsBean, boolean status, FnRunnable<Boolean> fnRunnable){
        // The in-memory bean is updated before DbUtils is asked to persist the change. The outcome
        // of the write goes to fnRunnable, and the favorite event is then logged with the same
        // status.
        newsBean.setFavStatus(status);
        DbUtils.updateFavorite(newsBean, status, fnRunnable);
        //统计收藏事件
        InfoStreamStatisticsPolicy.favorite(newsBean, posId, status);
    }

    /**
     * @param activity           UI活动界面
     * @param posId              推荐流位置id
     * @return 返回资讯视图
     */
    @Deprecated
    public NewsCardPagerView inflateView(final Activity activity, final String posId
            , final boolean darkStyle) {

        // For example, inflateView(activity, "p1", true) yields params with posId "p1", darkStyle
        // true, supportAdPadding true, and every other option at the Builder defaults.
        SmartInfoWidgetParams params = new SmartInfoWidgetParams.Builder()
                .setPosId(posId).setDarkStyle(darkStyle).setSupportAdPadding(true).build();
        return inflateView(activity, params);
    }


    /**
     * 获取资讯视图
     *
     * @param activity           UI活动界面
     * @return 返回资讯视图
     */
    public NewsCardPagerView inflateView(final Activity activity, SmartInfoWidgetParams params
    ) {
        DebugLogUtil.d(TAG, "inflateView:" + params);

        // The view receives the params object, and dark mode and posId are then also applied
        // explicitly from those same params.
        NewsCardPagerView cardPagerView = new NewsCardPagerView(activity, params);
        cardPagerView.setDarkMode(params.isDarkStyle());
        cardPagerView.setPositionId(params.getPosId());
        // Clears the jump-to-other-page flag for this posId, so a freshly inflated view starts in
        // the "not navigated away" state.
        InfoStreamManager.getInstance().setIsJumpOtherPage(params.getPosId(), false);

        return cardPagerView;
    }


    @Keep
    @MainThread
    public void addPosIdChangedListener(String posId, OnPosIdChangeListener listener){
        InfoStreamManager.getInstance().addPosIdChangedListener(posId, listener);
    }

    @Keep
    @MainThread
    public void removePosIdChangeListener(String posId, OnPosIdChangeListener listener){
        InfoStreamManager.getInstance().removePosIdChangeListener(posId, listener);
    }



    /**
     * initialise sdk.
     *
     * @param context
     * @param smartLibsAppID any smart libs sdk app id
     * @param smartLibsChannel any smart libs sdk channel
     * @param keyguard        是否允许解锁页面
     *
     * @Deprecated 由SmartInfoConfig 接口取代
     */
    @Deprecated
    public void init(final Context context, String smartLibsAppID, String smartLibsChannel, boolean keyguard
    ) {
        // An empty disable list is passed along; the next overload does not copy it into the
        // config.
        init(context, smartLibsAppID, smartLibsChannel, keyguard, "");

    }


    /**
     * initialise sdk.
     *
     * @param context
     * @param smartLibsAppID any smart libs sdk app id
     * @param smartLibsChannel any smart libs sdk channel
     * @param keyguard        是否允许解锁页面
     * @param disableSdkList  未使用
     *
     * @Deprecated 由SmartInfoConfig 接口取代
     */
    @Deprecated
    public void init(final Context context, String smartLibsAppID, String smartLibsChannel, boolean keyguard,
                     String disableSdkList) {
        // Only app id, channel and keyguard go into the config. Any of these left null is filled
        // from the manifest by the final init.
        SmartInfoConfig config = new SmartInfoConfig.Builder()
                .setSmartLibsAppID(smartLibsAppID)
                .setSmartLibsChannel(smartLibsChannel)
                .setKeyGuard(keyguard)
                .build();
        init(context, config);
    }


    /**
     * initialise sdk.
     *
     * @param context
     * @param smartLibsAppID any smart libs sdk app id
     * @param smartLibsChannel any smart libs sdk channel
     * @param disableSdkList  未使用
     * @param cacheSize 未使用
     *
     * @Deprecated 由SmartInfoConfig 接口取代
     */
    @Deprecated
    public void init(final Context context, String smartLibsAppID, String smartLibsChannel,
                                  String disableSdkList, int cacheSize
    ) {
        // This overload never sets keyguard, so the config keeps whatever default
        // SmartInfoConfig.Builder uses.
        SmartInfoConfig config = new SmartInfoConfig.Builder()
                .setSmartLibsAppID(smartLibsAppID)
                .setSmartLibsChannel(smartLibsChannel)
                .build();
        init(context, config);

    }


    /**
     * initialise sdk.
     *
     * @param context
     * @param mSmartInfoConfig 配置参数
     */
    public void init(final Context context, SmartInfoConfig mSmartInfoConfig) {
        if (mIsInited) {
            return;
        }

        // Only null triggers the manifest fallback, so an empty string is kept as given. The
        // fallback value is written back into the caller's config object.
        if (mSmartInfoConfig.getSmartLibsAppID() == null) {
            mSmartInfoConfig.setSmartLibsAppID(CommonUtils.getAppIdFromManifest(context));
        }
        if (mSmartInfoConfig.getSmartLibsChannel() == null ) {
            mSmartInfoConfig.setSmartLibsChannel(CommonUtils.getChannelFromManifest(context));
        }

        // The parameter shadows the field of the same name, so the explicit this is needed to
        // store it.
        this.mSmartInfoConfig = mSmartInfoConfig;


        // The application context is kept rather than the passed one, so that the singleton never
        // holds on to a short-lived Activity.
        mContext = context.getApplicationContext();
        SmartInfoStream.sAppCtx = mContext;
        // Uses the passed context; its package name and package manager match those of the
        // application context.
        initHostPackageInfo(context);
        // For example, channel "c1" gives the log tag "c1/Smart_InfoStream_Sdk", since
        // File.separator is "/" on Android.
        DebugLogUtil.setLogTag(mSmartInfoConfig.getSmartLibsChannel() + File.separator + "Smart_InfoStream_Sdk");
        // Both domain values are read from string resources into static AppConstants fields before
        // any manager below is started.
        AppConstants.DOMAIN_URL = mContext.getString(R.string.smart_info_host_domain);
        AppConstants.TEST_DOMAIN_URL = mContext.getString(R.string.smart_info_host_domain_test);
        DataCache.setAppId(mSmartInfoConfig.getSmartLibsAppID());
        DataCache.setChannel(mSmartInfoConfig.getSmartLibsChannel());

        // Registered with the application context, so the receiver is not tied to any single
        // Activity.
        NetworkChangeManager.getInstance().registerNetworkReceiver(mContext);

        //注册统计
        StatisticsSdk.getInstance().init(mContext);
        // The source is registered only after StatisticsSdk.init has run on the same instance.
        StatisticsBean statisticsBean = new StatisticsBean(StatsAgent.FROM_ID, "Smart_InfoStream_Sdk_12500012");
        StatisticsSdk.getInstance().registerSource(statisticsBean);

        //init InfoStreamManager
        InfoStreamManager.getInstance().start(mContext);
        //init smart web
        WebPlusConfig webPlusConfig = new WebPlusConfig.Builder()
                .setSmartLibsAppID(mSmartInfoConfig.getSmartLibsAppID())
                .setSmartLibsChannel(mSmartInfoConfig.getSmartLibsChannel())
                .setShowWhenLocked(mSmartInfoConfig.isKeyGuard())
                .build();
        // The web SDK receives the same app id, channel and keyguard flag (as show-when-locked) as
        // the ad SDK below.
        AdWebViewSdk.init(mContext, webPlusConfig);
        //init ad sdk
        AdSdkConfig adSdkConfig = new AdSdkConfig.Builder()
                .setSmartLibsAppID(mSmartInfoConfig.getSmartLibsAppID())
                .setSmartLibsChannel(mSmartInfoConfig.getSmartLibsChannel())
                .setShowWhenLocked(mSmartInfoConfig.isKeyGuard())
                .setNeedReqServerConfig(true)
                .build();
        // The ad SDK is given the original context rather than mContext, and it is told to request
        // its server config.
        JJAdManager.getInstance().init(context, adSdkConfig);

        DebugLogUtil.d(TAG, "init " + mSmartInfoConfig);
        setDisableSdkList(disableSdkList);

        // Video player debug logging follows the same logcat switch as DebugLogUtil.
        SmartAbsVideoView.setDebugLog(DebugLogUtil.isLogcatEnable());

        // The init time and mIsInited are set only after every step above returns. An exception
        // midway therefore leaves mIsInited false, and a later init call runs all steps again.
        mInitTime = SystemClock.elapsedRealtime();
        mIsInited = true;
    }


    /**
     * @deprecated 取消清理
     */
    @Deprecated
    public void deInit() {

    }


    public static boolean canLoadAdFromSDK() {
        return sCanLoadAdFromSDK;
    }

    public static int getAliveDays() {
        return sAliveDays;
    }

    public static Context getAppCtx() {
        return sAppCtx;
    }

    public static boolean getPersonalRecommend() {
        return sPersonalRecommend;
    }

    public static boolean getSupportClickableTips() {
        return sSupportClickableTips;
    }

    public static String getWxAppId() {
        return sWxAppId;
    }

    @Keep
    public static boolean isAppMarketAuditMode() {
        // Walks InfoStreamManager's config response and its data on each call, so both must
        // already be present.
        return InfoStreamManager.getInstance().getConfigResponse().getData().isAppMarketAuditMode();
    }

    //全局自动播放设置
    public static boolean isGlobalAutoPlay() {
        return sGlobalAutoPlay;
    }

    public static boolean isOnlyVideoWhenAuditMode() {
        return sOnlyVideoWhenAuditMode;
    }

    @Keep
    public static void setAliveDays(int aliveDays) {
        SmartInfoStream.sAliveDays = aliveDays;
    }


    /**
     * 设置资讯卡片是否能加载SDK广告，默认为true
     *
     * @param canLoadAdFromSDK
     */
    public static void setCanLoadAdFromSDK(boolean canLoadAdFromSDK) {
        // Takes effect for any code that reads canLoadAdFromSDK after this call.
        sCanLoadAdFromSDK = canLoadAdFromSDK;
    }

    private void setDisableSdkList(String disableSdkList) {
        this.disableSdkList = disableSdkList;
    }

    public static void setOnlyVideoWhenAuditMode(boolean onlyVideoWhenAuditMode) {
        SmartInfoStream.sOnlyVideoWhenAuditMode = onlyVideoWhenAuditMode;
    }

    @Keep
    public static void setPersonalRecommend(boolean personalRecommend) {
        // Static, so the value persists across calls and applies regardless of init state.
        SmartInfoStream.sPersonalRecommend = personalRecommend;
    }

    public static void setGlobalAutoPlay(boolean globalAutoPlay) {
        sGlobalAutoPlay = globalAutoPlay;
    }

    @Keep
    public static void setSupportClickableTips(boolean supportClickableTips) {
        sSupportClickableTips = supportClickableTips;
    }

    @Keep
    public static void setWxAppId(String wxAppId) {
        SmartInfoStream.sWxAppId = wxAppId;
    }

    @Keep
    public void checkFavoriteStatus(String newsId, FnRunnable<Boolean> fnRunnable){
        // The favorite status for newsId is delivered through fnRunnable rather than returned.
        DbUtils.checkFavoriteStatus(newsId, fnRunnable);
    }

    @Keep
    public void getAggregation(final Activity activity, @NonNull final String posId, @NonNull FnRunnable<ISmartInfoAggregation> callback){
        // The aggregation view for posId is delivered to callback, not returned.
        AggregationManager.getInstance().getAggregationView(activity, posId, callback);
    }

    @Nullable
    public CustomSdkController getCustomSdkController() {
        return mCustomSdkController;
    }

    public String getDisableSdkList() {
        return disableSdkList;
    }

    public long getInitTime() {
        return mInitTime;
    }

    public OnVideoEventListener getOnVideoEventListener() {
        return mOnVideoEventListener;
    }

    public SmartInfoConfig getSmartInfoConfig() {
        return mSmartInfoConfig;
    }

    public boolean isKeyguard() {
        // Reads mSmartInfoConfig, which is null until init has run.
        return mSmartInfoConfig.isKeyGuard();
    }

    public boolean isSupportFullscreen() {
        return mSupportFullscreen;
    }

    /**
     * 请求InfoStream SDK中涉及到的权限打开监听
     *
     * @param requestCode
     * @param permissions  权限列表
     * @param grantResults 授权列表
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The host Activity must forward its own onRequestPermissionsResult here so that SDK
        // components waiting on InfoStreamManager receive the outcome.
        InfoStreamManager.getInstance().notifyRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    public void setCustomSdkController(@Nullable CustomSdkController customSdkController) {
        // Passing null clears the controller, which is why getCustomSdkController is marked
        // nullable.
        mCustomSdkController = customSdkController;
    }

    /**
     * 监听资讯详情页事件
     *
     * @param clickDetailPageListener
     */
    public void setOnClickDetailPageListener(final InfoStreamManager.ClickDetailPageListener clickDetailPageListener) {
        InfoStreamManager.getInstance().setClickDetailPageListener(clickDetailPageListener);
    }


    @Keep
    public void setOnVideoEventListener(OnVideoEventListener onVideoEventListener) {
        mOnVideoEventListener = onVideoEventListener;
    }

    public void setRequestAdDelay(long requestDelay){
        // The delay is stored on the AdViewCache singleton, so it affects every widget, not just
        // one.
        AdViewCache.getInstance().setRequestAdDelay(requestDelay);
    }

    public void setSupportFullscreen(boolean supportFullscreen) {
        mSupportFullscreen = supportFullscreen;
    }

    public void showDebugToast(final String text) {
    }

    public interface OnStartInfoStreamActivityResult {
        public void onResult(boolean done);
    }


    @Keep
    public interface OnPosIdChangeListener{

        /** @Description 页面显示变更
         *
         *  @param posId 当前所在界面
         *  @param visibility true/view显示，false/view隐藏
         *
         * */
        public void onChanged(String posId, boolean visibility);
    }


    @Keep
    public interface OnVideoEventListener {
        /**
         * Receives the news id, the position reached and the total duration when a video finishes
         * playing.
         */
        void onVideoPlayComplete(final String newsId, final long playPosition, final long duration);
    }


}
