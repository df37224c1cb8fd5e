/*
 * Runs a lock screen inside the system UI process as a single shared manager. Either constructor
 * registers itself as the static instance. It then builds the view host and wallpaper manager on
 * the calling thread and hands receiver, observer and subsystem setup to a worker pool. The host
 * process drives it through lifecycle calls such as show, hide, screen on and off, occlusion and
 * skylight, and hands in runnables and callbacks that it runs later for lock, unlock,
 * notifications and dismissal. Changes made by other processes arrive through content observers on
 * provider URIs and spread to the wallpaper, download and page managers, and several of these post
 * work to a main-looper handler. The shared visibility flags (showing, screen on, occluded,
 * skylight) decide when keyguard and wallpaper exposure statistics begin, end or reset.
 */
package com.pritevik.navi.keyguard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.pritevik.navi.keyguard.adnotification.AdNotificationClickedReceiver;
import com.pritevik.navi.keyguard.adnotification.StatusBarExpendReceiver;
import com.pritevik.navi.keyguard.appdownload.manager.AppDownloadManager;
import com.pritevik.navi.keyguard.appmanage.AppCacheManager;
import com.pritevik.navi.keyguard.appmanage.AppGuardManager;
import com.pritevik.navi.keyguard.appmanage.AppKeepAliveManager;
import com.pritevik.navi.keyguard.appmanage.AppLockManager;
import com.pritevik.navi.keyguard.appmanage.AppManageInitializer;
import com.pritevik.navi.keyguard.appmanage.AutoStartAppKillManager;
import com.pritevik.navi.keyguard.baseparams.BaseParamsManager;
import com.pritevik.navi.keyguard.carousel.CarouselManager;
import com.pritevik.navi.keyguard.category.CategoryBaseActivity;
import com.pritevik.navi.keyguard.common.DoubleClickManager;
import com.pritevik.navi.keyguard.common.FeatureFlags;
import com.pritevik.navi.keyguard.common.WallpaperThumbnailPrefs;
import com.pritevik.navi.keyguard.configuration.ConfigManager;
import com.pritevik.navi.keyguard.contrast.CrossActivityHelper;
import com.pritevik.navi.keyguard.contrast.CrossActivityManager;
import com.pritevik.navi.keyguard.contrast.RomCrossActivityManager;
import com.pritevik.navi.keyguard.datainit.DataInitializer;
import com.pritevik.navi.keyguard.details.BrowserActivity;
import com.pritevik.navi.keyguard.details.DetailActivity;
import com.pritevik.navi.keyguard.details.DetailManager;
import com.pritevik.navi.keyguard.dialog.KeyguardDialog;
import com.pritevik.navi.keyguard.dialog.StatementDialog;
import com.pritevik.navi.keyguard.dialog.manager.DialogManager;
import com.pritevik.navi.keyguard.download.DownloadHelper;
import com.pritevik.navi.keyguard.download.RequestWallpaper;
import com.pritevik.navi.keyguard.download.WallpaperDownloadManager;
import com.pritevik.navi.keyguard.entity.EntityManager;
import com.pritevik.navi.keyguard.gnpush.Push;
import com.pritevik.navi.keyguard.headsup.HeadsUpManager;
import com.pritevik.navi.keyguard.interstitial.InterstitialManager;
import com.pritevik.navi.keyguard.interstitialshow.InterstitialShower;
import com.pritevik.navi.keyguard.lockstats.LockScreenStatsManager;
import com.pritevik.navi.keyguard.music.MusicManager;
import com.pritevik.navi.keyguard.notifica.ControlUseNotifiManager;
import com.pritevik.navi.keyguard.pressure.LegacyInitializer;
import com.pritevik.navi.keyguard.pressure.PressureTracker;
import com.pritevik.navi.keyguard.prefs.KeyguardPrefs;
import com.pritevik.navi.keyguard.provider.SettingProvider;
import com.pritevik.navi.keyguard.provider.SettingValues;
import com.pritevik.navi.keyguard.shunwansdk.ShunwanSdkReceiver;
import com.pritevik.navi.keyguard.socialize.SocializeManager;
import com.pritevik.navi.keyguard.statistics.ProcessStatsManager;
import com.pritevik.navi.keyguard.statistics.youju.YouJuManager;
import com.pritevik.navi.keyguard.tripartite.TripartiteManager;
import com.pritevik.navi.keyguard.ui.AmigoKeyguardPageManager;
import com.pritevik.navi.keyguard.ui.FullscreenController;
import com.pritevik.navi.keyguard.ui.KeyguardToast;
import com.pritevik.navi.keyguard.ui.RedDotManager;
import com.pritevik.navi.keyguard.ui.SafeModeManager;
import com.pritevik.navi.keyguard.ui.guide.Guide;
import com.pritevik.navi.keyguard.ui.missinfo.MissInfoLoader;
import com.pritevik.navi.keyguard.umeng.UmengServerAgentManager;
import com.pritevik.navi.keyguard.update.UpdateManager;
import com.pritevik.navi.keyguard.util.DeviceUtil;
import com.pritevik.navi.keyguard.util.KeyguardInitUtil;
import com.pritevik.navi.keyguard.util.ReceiverUtil;
import com.pritevik.navi.keyguard.util.ThemeUtil;
import com.pritevik.navi.keyguard.version.VersionManager;
import com.pritevik.navi.keyguard.wallpapercache.FixedWallpaperCache;
import com.pritevik.navi.keyguard.widgets.WidgetManager;
import com.pritevik.storylocker.Global;
import com.pritevik.storylocker.analysis.HKAgent;
import com.pritevik.storylocker.analysis.TimeBucketStatisticsPolicy;
import com.pritevik.storylocker.analysis.UmParams;
import com.pritevik.storylocker.analysis.persona.UserAppStatistics;
import com.pritevik.storylocker.appdownload.entity.DetailOpenApp;
import com.pritevik.storylocker.config.ServerSettingsPreference;
import com.pritevik.storylocker.data.AppMultiProcessPreferenceBase;
import com.pritevik.storylocker.data.DataCacheBase;
import com.pritevik.storylocker.data.DataReserve;
import com.pritevik.storylocker.data.NavilSettingsBase;
import com.pritevik.storylocker.data.UserSettingsPreference;
import com.pritevik.storylocker.db.storylocker.WallpaperDBManager;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.dynamic.zookingsoft.ZookingsoftLoadWrapper;
import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.CrystalBall;
import com.pritevik.storylocker.entity.KeyguardSystemConfig;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.eventmanager.EventManager;
import com.pritevik.storylocker.eventmanager.KeyguardEventManager;
import com.pritevik.storylocker.network.NetworkChangeManager;
import com.pritevik.storylocker.network.utils.NetWorkUtils;
import com.pritevik.storylocker.provider.storylocker.StorylockerDBInitManager;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;
import com.pritevik.storylocker.thread.ImmediateAndQuickWorkerPool;
import com.pritevik.storylocker.thread.NotImmediateWorkerPool;
import com.pritevik.storylocker.thread.Worker;
import com.pritevik.storylocker.unlock.UserUnLockedListener;
import com.pritevik.storylocker.unlock.UserUnlockedManager;
import com.pritevik.storylocker.util.ReflectionUtils;
import com.android.internal.widget.LockPatternUtils;
import com.smart.system.download.SmartDownload;
import com.smart.system.keyguard.R;
import com.smart.system.sdk.ad.common.utils.UIUtils;
import com.umeng.collection.UmengManager;

import java.util.ArrayList;
import java.util.List;

public class KeyguardViewHostManager{
    public static final String KEYGUARD_LOCK_BY_NAVILAUNCHER = "keyguard_lock_by_navilauncher";
    public static final String KEYGUARD_LOCK_BY_OTHERAPP = "lockByOtherApp";
    private static final String LOG_TAG = "HK_KeyguardViewHostManager";
    /**
     * Message codes handled by mHandler. MSG_POWER_MODE updates music state, 100 carries the
     * force-touch support answer as an Integer, and 101 carries a Boolean meaning the status bar
     * should not expand.
     */
    private static final int MSG_POWER_MODE = 3;
    private static final int MSG_READ_FORCE_TOUCH_SUPORT_SWITCHER = 100;
    private static final int MSG_READ_STATUSBAR_DISABLE_EXPAND_SWITCHER = 101;
    /**
     * Settings.Global key that getPowerSaverMode reads and initPowerSaverObserver watches.
     */
    private static final String POWERSAVERSETTING = "amigo_powermode";
    private static final String TAG = "HK_KeyguardViewHostManager";
    /**
     * Set to true only by invokeBySystemUIForInfoZoneHeight and read through
     * isRemoveInfoZoneHeight. Nothing in this class sets it back to false.
     */
    private static boolean mIsRemoveInfoZoneHeight;
    /**
     * Holds the most recently constructed manager. Both constructors set it before init, so
     * getInstance returns it even while init is still running or after init has failed.
     * notifyNextRefreshWallpaperList treats a non-null value as being inside the system UI
     * process.
     */
    private static KeyguardViewHostManager sInstance;
    /**
     * Turns true on the first addNotificationView call and is never cleared. From then on, show,
     * hide and remove of notifications and the notification check in exposure statistics go
     * through the local NotiViewManager instead of runnables supplied by the host.
     */
    private static boolean sNewAddNotiMethodInvoked;
    static final boolean DEBUG = true;
    /**
     * Set only on the delegate path of dismissWithAction. The host later calls
     * getBooleanWithRunAction by name, which runs this action.
     */
    private DismissAction mAction;
    private Context mContext;
    private CrossActivityManager mCrossActivityManager;
    private boolean mFingerPrintEnable;
    /**
     * Written only on the main thread, because setForceStopFaceUnlockRunnable posts the assignment
     * to mHandler.
     */
    private Runnable mForceStopFaceUnlockRunnable;
    private boolean mIsSmartLockscreenWallpaperSupport;
    private KeyguardViewHost mKeyguardViewHost;
    private KeyguardWallpaperManager mKeyguardWallpaperManager;
    private Runnable mLaunchCameraRunnable;
    /**
     * The current step values are replayed to a listener the moment it is set, so a late listener
     * still receives the latest count.
     */
    private StepsChangedListener mOnStepsChangedListener;
    private int mSteps;
    private Context mSystemUIContxt;
    private UmengServerAgentManager mUmengAgent;
    /**
     * Set by show and cleared by hide. It gates the dismiss, lock-by-other-app and share-webpage
     * observers.
     */
    private boolean isShowing = false;
    /**
     * Changed only by reset(boolean). A change between occluded and not occluded begins or ends
     * wallpaper exposure statistics.
     */
    private boolean mOccluded = false;
    /**
     * While true under the new system UI, isKeyguardShown reports false even if the keyguard is
     * showing and the screen is on.
     */
    private boolean mIsSkylightShown = false;
    /**
     * Last count given to onKeyguardNotiCountChanged. Any value above zero makes
     * showWallpaperStatistics report that a notification is present.
     */
    private int mNotiShownCount = 0;
    private boolean mIsPowerSaveMode = false;
    /**
     * Increments on each onScrollEnd while the screen is on. Screen off and screenTurnedOn both
     * set it back to 0.
     */
    private int mWallpaperScrolledCountWhenScreenOn = 0;
    /**
     * Stays null until initKeyguardViewHostManager runs. Until then getSecurityType returns 0.
     */
    private LockPatternUtils mLockPatternUtils = null;
    /** Runnable to run when system-ui cancel a pending dismiss action. */
    private Runnable mCancelSystemUIDismissActionRunnable = null;
    /** Action to run once the keyguard is hidden. */
    private DismissAction mOnDismissAction = null;
    /**
     * The observers from here on are built with a null Handler, so onChange runs on the thread
     * that delivers the change and not on the main thread. Those that need the main thread post to
     * mHandler. All of them are registered in registerMultiProcessContentObserver. This one
     * refreshes wallpaper categories when another process selects a new one.
     */
    ContentObserver notifyCategoryNewSelectObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            DebugLogUtil.d(TAG, "notifyCategoryNewSelectObserver---" + selfChange);
            RequestWallpaper.getInstance(mContext).refreshCategory();
        }
    };
    /**
     * Asks the wallpaper manager to reload its wallpapers whenever another process signals that
     * the data changed.
     */
    ContentObserver notifyDataChangeObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            Log.e(TAG, "notifyDataChangeObserver---" + selfChange);
            getKeyguardWallpaperManager().refreshWallpapers(true, false);
        }
    };
    /**
     * If DownloadHelper reports downloading as enabled, the automatic request task starts.
     * Otherwise the global interrupt flag is set first and then every request task is shut down.
     */
    ContentObserver updatePicObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            Log.e(TAG, "updatePicObserver---" + selfChange);
            if (DownloadHelper.isEnabled(mContext, 87)) {
                RequestWallpaper.getInstance(mContext).startAutoTask();
                DebugLogUtil.d(TAG, "updatePicObserver --- registerData() start auto task...");
            } else {
                NetWorkUtils.setInterruptDownload(true);
                RequestWallpaper.getInstance(mContext).shutDownAllTasks();
                DebugLogUtil.d(TAG, "updatePicObserver --- shut down all task...");
            }
        }
    };
    /**
     * Clears the stored category update date to 0, then resets and restarts the request tasks, so
     * the restarted task begins from the cleared date.
     */
    ContentObserver updatePicAreaObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            Log.e(TAG, "updatePicAreaObserver---" + selfChange);
            NavilSettingsBase.setUpdateCategoryDate(mContext, 0);
            RequestWallpaper.getInstance(mContext).resetTasks();
            RequestWallpaper.getInstance(mContext).startAutoTask();
            Log.e(TAG, "updatePicAreaObserver---blue" + selfChange);
        }
    };
    /**
     * Tells StoryLockerInstaller that the install state changed.
     */
    ContentObserver mInstallApkObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            DebugLogUtil.d("KeyguardUpdateManager", "mInstallApkObserver---" + selfChange);
            StoryLockerInstaller.onInstallChanged(true);
        }
    };
    /**
     * Reloads wallpaper data once another process reports a finished download.
     */
    ContentObserver mUpdateDownloadCompleteStatusObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            Log.d(TAG, "updateDownloadCompleteStatusObserver---" + selfChange);
            getKeyguardWallpaperManager().refreshData();
        }
    };
    /**
     * Starts a wallpaper download that was triggered by a push message.
     */
    ContentObserver mDownloadWallpaperByPushObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            Log.d(TAG, "mDownloadWallpaperByPushObserver---" + selfChange);
            RequestWallpaper.getInstance(mContext).downloadByPush();
        }
    };
    /**
     * Refreshes the lock picture through the wallpaper manager.
     */
    ContentObserver lockPicObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            Log.e(TAG, "lockPicObserver---" + selfChange);
            getKeyguardWallpaperManager().refreshLockPic();
        }
    };
    /**
     * Reads the Jrtt switch on the notifying thread and posts only the resulting boolean to the
     * main thread, where the page manager applies it.
     */
    ContentObserver settingJrttObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            final boolean enabled = SettingValues.getJrttSwitch(
                    mContext);
            mHandler.post(new Runnable() {
                public void run() {
                    AmigoKeyguardPageManager.getInstance().setJrttEnabled(enabled);
                }
            });
        }
    };
    ContentObserver settingLunarObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            notifySettingLunarChanged();
        }
    };
    /**
     * Acts only while the keyguard is showing. A secure keyguard is dismissed 50 ms later on a
     * main-looper handler owned by this observer. An insecure one is dismissed at once on the
     * notifying thread.
     */
    ContentObserver dismissKeyguardObserver = new ContentObserver(null) {
        Handler handler = new Handler(Looper.getMainLooper());

        public void onChange(boolean selfChange) {
            Log.e(TAG, "dismissKeyguardObserver---" + "isSecure()="
                    + isSecure());
            if (isShowing) {
                if (isSecure()) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dismissKeyguard();
                        }
                    }, 50);
                } else {
                    dismissKeyguard();
                }
            }
        }
    };

    /**
     * Does nothing while the keyguard is already showing. Otherwise it runs the lock runnable
     * supplied by the host, if one is set.
     */
    ContentObserver lockKeyguardByOtherAppObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            Log.e(TAG, "lockKeyguardByOtherAppObserver---" + selfChange);
            if (isShowing) {
                return;
            }
            lockKeyguardByOtherAppRunnable();
        }
    };

    /**
     * While showing, the share is wrapped in a DismissAction so that it runs only as part of
     * dismissal. When the keyguard is not showing, the share runs at once.
     */
    ContentObserver unlockToShareWebpage = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            if (isShowing) {
                dismissWithDismissAction(
                    new DismissAction() {
                        public boolean doAction() {
                            SocializeManager.shareWebpage(
                                mContext);
                            return false;
                        }
                    }, false);
            } else {
                SocializeManager.shareWebpage(mContext);
            }
        }
    };
    /**
     * Refreshes red-dot badges through RedDotManager.
     */
    ContentObserver updateRedDotObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            Log.e(TAG, "updateRedDotObserver---" + selfChange);
            RedDotManager.getInstance(mContext).refresh();
        }
    };
    /**
     * Dismisses the keyguard with animation and no follow-up action.
     */
    ContentObserver favoriteClickObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            dismissKeyguard();
            Log.e(TAG, "updateRedDotObserver---" + selfChange);
        }
    };
    /**
     * Checks app-lock coverage on a new thread. When the screen is not covered, it asks the
     * cross-activity manager to unlock if needed. Any exception is logged and the thread ends.
     */
    ContentObserver instantappObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            DebugLogUtil.d(TAG, "instantappObserver, onChange, selfChange: " + selfChange);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        boolean isNotCovered = AppLockManager.getInstance(
							mContext).isNotCovered();
                        DebugLogUtil.d(TAG, "instantapp, isNotCovered: " + isNotCovered);
                        if (isNotCovered) {
                            RomCrossActivityManager.getInstance().notifyDoUnlockIfNeed(
                                mContext);
                        }
                    } catch (Exception e) {
                        DebugLogUtil.e(TAG, "instantappObserver unlock exception.", e);
                    }
                }
            }).start();
        }
    };
    /**
     * Passes a double-click-to-lock event to DoubleClickManager.
     */
    ContentObserver doubleClickLockedObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            DebugLogUtil.d(TAG, "doubleClickLockedObserver---------");
            DoubleClickManager.getInstance().onDoubleClickLocked(
                    mContext);
        }
    };
    /**
     * Re-checks wallpaper requests for every server switch value except 1. A value of 1 leaves the
     * requests alone.
     */
    ContentObserver moreSwitchChangeObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            int value = ServerSettingsPreference.getMpsv(mContext);
            DebugLogUtil.d(TAG, "moreSwitchChangeObserver---------    " + value);
            if (1 != value) {
                RequestWallpaper.getInstance(mContext).checkRequest();
            }
        }
    };
    /**
     * Reloads wallpaper data when another process asks for the list to refresh next time.
     */
    ContentObserver nextRefreshWallpaperListObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            DebugLogUtil.d(TAG, "nextRefreshWallpaperListObserver---------");
            getKeyguardWallpaperManager().refreshData();
        }
    };
    /**
     * Reads the toast text on the notifying thread and shows it on the main thread through
     * mHandler.
     */
    ContentObserver showToastObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            final String toastText = SettingValues.getToastText(
                    mContext);
            DebugLogUtil.d(TAG, "showToastObserver---------" + toastText);
            mHandler.post(new Runnable() {
                public void run() {
                    KeyguardToast.show(mContext, toastText);
                }
            });
        }
    };
    /**
     * Reads the fingerprint-unlock setting off the main thread and applies it on the main thread.
     * setFingerPrintEnable also records it for showFingerPrintIfNeeded.
     */
    ContentObserver fpUnlockObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            final boolean fpUnlockState = UserSettingsPreference.getFpUnlockState(
                    mContext);
            mHandler.post(new Runnable() {
                public void run() {
                    setFingerPrintEnable(fpUnlockState);
                }
            });
        }
    };
    /**
     * Both reading the restart flag and the refresh run on the main thread. The flag is passed as
     * refresh's second argument.
     */
    ContentObserver baseParamsPushObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            mHandler.post(new Runnable() {
                public void run() {
                    boolean value = AppMultiProcessPreferenceBase.getBaseParamsPushRestart(
                            mContext);
                    DebugLogUtil.d("qiaopc", "getBaseParamsPushRestart->" + value);
                    BaseParamsManager.getInstance(mContext)
                            .refresh(true, value);
                }
            });
        }
    };
    /**
     * Added to UserUnlockedManager in registerReceivers. On each user unlock the lunar switch is
     * read again and applied.
     */
    UserUnLockedListener mUserUnlockedListener = new UserUnLockedListener() {
        public void onUserUnlocked(Context context) {
            notifySettingLunarChanged();
        }
    };
    /**
     * Bound to the main looper. Field initializers run before any constructor body, so this
     * handler already exists when init posts to it and when any observer fires.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_READ_FORCE_TOUCH_SUPORT_SWITCHER:
                    handleReadForceTouchSupportSwitcher(msg);
                    return;
                case MSG_POWER_MODE:
                    setMusicStateAtPowerSaverMode();
                    return;
                case MSG_READ_STATUSBAR_DISABLE_EXPAND_SWITCHER:
                    Object obj = msg.obj;
                    // Any payload that is not a Boolean is logged and dropped, so
                    // disableStatusExpand never receives null from here.
                    if (!(obj instanceof Boolean)) {
                        DebugLogUtil.e(TAG,
                                "storylocker !(obj instanceof Boolean), break;");
                        return;
                    } else {
                        disableStatusExpand((Boolean) obj);
                        return;
                    }
                default:
                    return;
            }
        }
    };
    /**
     * Gates every statistics helper, which do nothing when it is false. It also chooses between
     * the skylight flag and DeviceUtil in isKeyguardShown.
     */
    private boolean mIsSupportNewSystemUI = true;
    /**
     * Set true as soon as waking starts. isRealScreenOn becomes true only in screenTurnedOn. Both
     * turn false in onScreenTurnedOff. Wallpaper exposure statistics need isRealScreenOn.
     */
    private boolean isScreenOn = true;
    private boolean isRealScreenOn = true;
    /**
     * Pushed in by the host through setSecure. Read only by dismissKeyguardObserver to choose a
     * delayed dismiss or an immediate one.
     */
    private boolean mIsSecure = false;
    /**
     * Callbacks from the host that run when notifications are hidden, removed or shown, on unlock,
     * lock and double-click, on lock by another app, and on face-recognition interruption. Any of
     * them may be null, and every caller checks before running it.
     */
    private Runnable mHideNotifyRunnable = null;
    private Runnable mRemoveNotifyRunnable = null;
    private Runnable mShowNotifyRunnable = null;
    private Runnable mUnlockRunnable = null;
    private Runnable mLockRunnable = null;
    private Runnable mDoubleClickRunnable = null;
    private Runnable mLockKeyguardByOtherAppRunnable = null;
    private Runnable mFaceRecogInterruptedRunnable = null;
    /**
     * Stays false until PressureTracker.checkSupport answers with message 100. Until then the
     * pressure pause, resume, read and in-effect checks do nothing or return false.
     */
    private boolean mForceTouchSupported = false;
    /**
     * Set to true by the first initKeyguardContainerSize call and never cleared. After that,
     * hiding and removing notifications go through setNotiHidden on the host view.
     */
    private boolean mKeyguardContainerSupport = false;
    private Runnable mShowNotiClickTipRunnable = null;
    private Runnable mHideNotiClickTipRunnable = null;
    /**
     * Reads the status-bar expand switch again whenever another process changes it.
     */
    ContentObserver settingStatusBarDisableExpandObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange) {
            obtainStatusExpandSwitchStatus();
        }
    };
    /**
     * Replaced only when setStatusBarDisableExpandCallback receives a listener. Passing any other
     * object keeps the previous callback.
     */
    private CompoundButton.OnCheckedChangeListener mStatusBarDisableExpandCallback = null;
    private boolean mStepCounterEnable = false;
    /**
     * Set only by the four-argument constructor. When non-null, dismissals are sent to the
     * receiver object through reflection, and doUnlock also dismisses the keyguard.
     */
    private ReflectionUtils.ReflectionDelegate mCallbackDelegate;

    /** Stores whether the status bar callback is present and, if so, reads the switch state. */
    class StatusBarDisableExpandWorker extends Worker {
        /**
         * Records whether the callback was null when the worker was created, so a later change to
         * the callback does not affect this run.
         */
        private final boolean isCallbackNull;

        StatusBarDisableExpandWorker(boolean isCallbackNull) {
            this.isCallbackNull = isCallbackNull;
        }

        /**
         * Stores whether a callback exists, as the inverse of the flag, before anything else, so
         * the preference is written even when there is nothing to drive. With a callback present,
         * the current switch state is read and sent through mHandler.
         */
        protected void runTask() {
            KeyguardPrefs.setStatusBarDisableExpand(mContext,
                    !this.isCallbackNull);
            if (this.isCallbackNull) {
                DebugLogUtil.d(TAG,
                        "setStatusBarDisableExpandCallback, isStatusBarDisableExpandCallbackNull, return;");
                return;
            }
            obtainStatusExpandSwitchStatus();
            DebugLogUtil.d(TAG,
                    "storylocker setStatusBarDisableExpandCallback, worker, isStatusBarDisableExpandCallbackNull:" + this.isCallbackNull);
        }
    }

    /**
     * setInstance runs before init, so code reached during init and observers that fire later can
     * find this manager through getInstance. The context is wrapped in
     * SystemUIProcessKeyguardApplication, and that wrapper becomes mContext.
     */
    public KeyguardViewHostManager(Context ctx) {
        setInstance();
        init(new SystemUIProcessKeyguardApplication(ctx));
    }

    public KeyguardViewHostManager(Context ctx, String componnetClassName, ClassLoader classLoader,
            Object receiverInstance) {
        // The reflection delegate is created before setInstance and init, so it already exists
        // when anything reached during init checks mCallbackDelegate.
        this.mCallbackDelegate = new ReflectionUtils.ReflectionDelegate(classLoader, componnetClassName,
                receiverInstance);
        setInstance();
        init(new SystemUIProcessKeyguardApplication(ctx));
    }

    /**
     * Called only from a Runnable posted to mHandler, so the field is written on the main thread.
     */
    private void assignForceStopFaceUnlockRunnable(Runnable r) {
        this.mForceStopFaceUnlockRunnable = r;
    }

    /**
     * Copies fixed-folder wallpapers into the thumbnail cache on a new thread. The copied flag is
     * set only after caching returns without throwing, so an interrupted copy is tried again on a
     * later init.
     */
    private void copyDefaultWallpaperThumbnailIfNeed() {
        if (WallpaperThumbnailPrefs.needCopyThumbnail(this.mContext)) {
            new Thread(new Runnable() {
                public void run() {
                    FixedWallpaperCache.getInstance().cache(
						WallpaperDBManager.getInstance(mContext)
						.queryAllWallpapersFromFixedFolder());
                    WallpaperThumbnailPrefs.setThumbnailCopied(mContext, true);
                }
            }).start();
        }
    }

    /**
     * Called from hide before the host view is hidden, so isSecureUnlock is read from the host
     * while it is still shown.
     */
    private void countKeyguardUnlock() {
        boolean securely = this.mKeyguardViewHost.isSecureUnlock();
        KeyguardEventManager.getInstance(this.mContext).onKeyguardUnlocked(securely);
    }

    /**
     * Sends an explicit broadcast to a receiver in this package. The URL travels under the ad-id
     * extra and the image id under the position extra, as statisticsOnWallpaperShown passes them.
     */
    private void dealWithShunwanSDKExpose(String url, int pos) {
        Intent intent = new Intent();
        intent.putExtra("com.pritevik.navi.keyguard.thirdparty.EXTRA_AD_ID", url);
        intent.putExtra("com.pritevik.navi.keyguard.thirdparty.EXTRA_WALLPAPER_POS",
                pos);
        intent.setAction(ShunwanSdkReceiver.ACTION_OPEN_SHUNWAN_EXPOSE);
        intent.setComponent(new ComponentName(this.mContext, ShunwanSdkReceiver.class));
        this.mContext.sendBroadcast(intent);
    }

    public void destroyAcivityIfNeed() {
    }

    /**
     * An Integer above zero means supported, so 1 gives true and 0 or -1 give false. Any other
     * payload type leaves the flag unchanged. Once support is confirmed, the tracker is started
     * and handed to the view host.
     */
    private void handleReadForceTouchSupportSwitcher(Message msg) {
        Object obj = msg.obj;
        if (obj instanceof Integer) {
            this.mForceTouchSupported = (Integer) obj > 0;
            DebugLogUtil.d(TAG,
                    "Support force touch feature? " + this.mForceTouchSupported);
            if (this.mForceTouchSupported) {
                readPressureTrackerStates();
                setPressureTrackerToEffectUI();
            }
        }
    }

    /**
     * Callers change state first (hide clears isShowing, screen off clears isScreenOn,
     * showSkylight sets the skylight flag) and then call this, so the recheck finds the keyguard
     * hidden and finishes its statistics.
     */
    private void hideKeyguardStatistics() {
        if (!this.mIsSupportNewSystemUI) {
            return;
        }
        if (!isKeyguardShown()) {
            finishStatistics();
        }
    }

    /**
     * The from value records why the wallpaper was hidden. In this class hide passes 1, occlusion
     * 2, skylight 3 and screen off 4.
     */
    private void hideWallpaperStatistics(int from) {
        if (!this.mIsSupportNewSystemUI) {
            return;
        }
        if (!isWallpaperShown()) {
            onWallpaperNotShown(from);
        }
    }

    /**
     * Loads missed-info data only when the feature flag is on.
     */
    private void initGNUnreadLoaderIfNeeded() {
        if (FeatureFlags.unreadLoaderEnabled) {
            MissInfoLoader.getInstance(this.mContext).load();
        }
    }

    /**
     * The first run reads fingerprint support from the DB system config and caches it in
     * multi-process preferences, so later inits skip the DB read. Enabling is posted to the main
     * thread because it updates the page view. When support is missing or the user switch is off,
     * this method changes nothing.
     */
    private void initKeyguardSystemConfig() {
        boolean isSupportFingerprintUnlock;
        boolean isInitialized =
			AppMultiProcessPreferenceBase.isContainsSupportFingerprintUnlock(this.mContext);
        if (isInitialized) {
            isSupportFingerprintUnlock =
				AppMultiProcessPreferenceBase.getSupportFingerprintUnlock(this.mContext);
        } else {
            KeyguardSystemConfig config =
				StorylockerDBInitManager.getInstance().getKeyguardSystemConfig();
            AppMultiProcessPreferenceBase.setSupportFingerprintUnlock(this.mContext,
                    config.isSupportFingerprintUnlock());
            isSupportFingerprintUnlock = config.isSupportFingerprintUnlock();
        }
        DebugLogUtil.d(TAG, String.format(
                "initKeyguardSystemConfig initialized:%s, isSupportFingerprintUnlock:%s",
                isInitialized, isSupportFingerprintUnlock));
        if (isSupportFingerprintUnlock) {
            boolean state = UserSettingsPreference.getFpUnlockState(this.mContext);
            DebugLogUtil.d(TAG, "initKeyguardSystemConfig fpUnlockState:" + state);
            if (state) {
                this.mHandler.post(new Runnable() {
                    public void run() {
                        setFingerPrintEnable(true);
                    }
                });
            }
        }
    }

    /**
     * mContext is set first because every later step reads it. Global and download setup come
     * before the view host is built. The wallpaper manager is initialized with that host.
     * PressureTracker receives a message from mHandler, so its answer returns on the main thread
     * as message 100.
     */
    private void initKeyguardViewHostManager(Context ctx) {
        this.mContext = ctx;
        Global.init(this.mContext);
        SmartDownload.setApplicationContext(this.mContext);
        LegacyInitializer.init(this.mContext);
        DebugLogUtil.setVersionName(this.mContext);
        CrossActivityHelper.getInstance(this.mContext).init();
        this.mKeyguardViewHost = new KeyguardViewHost(this.mContext);
        this.mKeyguardWallpaperManager = new KeyguardWallpaperManager();
        this.mKeyguardWallpaperManager.init(this.mContext, this.mKeyguardViewHost);
        PressureTracker.checkSupport(this.mHandler.obtainMessage(MSG_READ_FORCE_TOUCH_SUPORT_SWITCHER));
        this.mLockPatternUtils = new LockPatternUtils(this.mContext);
        KeyguardInitUtil.init(ctx);
    }

    private void initPowerSaverObserver() {
        // This observer is built with mHandler, so onChange runs on the main thread even though
        // registration happens on a worker thread. A stored value of 2 counts as power save mode,
        // and any other value counts as normal.
        ContentObserver observer = new ContentObserver(this.mHandler) {
            public void onChange(boolean selfChange) {
                int mode = getPowerSaverMode();
                boolean powerSaveMode = mode == 2;
                setPowerSaveMode(powerSaveMode);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_POWER_MODE));
            }
        };
        this.mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(POWERSAVERSETTING), false, observer);
        // The initial state is read after the observer is registered, so a change that lands in
        // between is not lost. With the key absent, the default 0 gives false.
        setPowerSaveMode(getPowerSaverMode() == 2);
    }

    /**
     * create runs on a new thread. Only on success is the wallpaper cache refreshed, and that
     * refresh is posted to the main thread. initInThread schedules this 3 seconds after startup.
     */
    private void initZookingsoft() {
        new Thread(new Runnable() {
            public void run() {
                if (ZookingsoftLoadWrapper.getInstance(mContext).create()) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            refreshCacheScreenOn();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows the guide only when a current wallpaper exists, the list is non-empty and the
     * wallpaper is found in the list. An index of -1 skips the guide.
     */
    private void needToOpenNotExposeWallpaperGuide() {
        Wallpaper wallpaper = KeyguardWallpaperManager.getCurrentWallpaper();
        WallpaperList wallpapers = this.mKeyguardWallpaperManager.getWallpaperList();
        if (wallpaper != null && wallpapers != null && wallpapers.size() > 0) {
            int index = this.mKeyguardWallpaperManager.indexOf(wallpaper, wallpapers);
            if (index != -1) {
                Guide.show(this.mContext, wallpapers, index, getKeyguardWallpaperManager());
            }
        }
    }

    /**
     * Inside the system UI process it refreshes wallpaper data directly. Anywhere else it forwards
     * the request through the cross-activity manager so that the process holding the manager
     * handles it.
     */
    public static void notifyNextRefreshWallpaperList(Context ctx) {
        boolean inSystemUIProcess = sInstance != null;
        DebugLogUtil.d(TAG, "notifyNextRefreshWallpaperList inSystemUIProcess? " + inSystemUIProcess);
        if (inSystemUIProcess) {
            getInstance().getKeyguardWallpaperManager().refreshData();
        } else {
            RomCrossActivityManager.getInstance().notifyNextRefreshWallpaperList(ctx);
        }
    }

    /**
     * Reads the lunar switch on the caller's thread and applies it on the main thread, so it is
     * safe to call from observers and unlock listeners.
     */
    private void notifySettingLunarChanged() {
        final boolean enabled = SettingValues.getLunarSwitch(this.mContext);
        this.mHandler.post(new Runnable() {
            public void run() {
                AmigoKeyguardPageManager.getInstance().setLunarEnabled(enabled);
            }
        });
    }

    /**
     * Runs on every local dismiss request, before the new action is stored, so that the host drops
     * any pending dismiss action of its own.
     */
    private void notifySystemUICancelDismissAction() {
        DebugLogUtil.d(TAG, "notifySystemUICancelDismissAction");
        Runnable runnable = this.mCancelSystemUIDismissActionRunnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * The stored switch means expanding is allowed, so the value is inverted. A switch set to true
     * sends disable=false. The message goes to the main thread, where disableStatusExpand passes
     * it to the callback.
     */
    private void obtainStatusExpandSwitchStatus() {
        Boolean statusBarDisableExpand =
                !UserSettingsPreference.getStatusBarExpandOnKeyguardSwitchStatus(this.mContext);
        if (this.mHandler == null) {
            DebugLogUtil.e(TAG,
                    "obtainStatusExpandSwitchStatus, mHandler == null, return;");
            return;
        }
        this.mHandler.obtainMessage(MSG_READ_STATUSBAR_DISABLE_EXPAND_SWITCHER,
                statusBarDisableExpand).sendToTarget();
        DebugLogUtil.d(TAG,
                "storylocker obtainStatusExpandSwitchStatus statusBarDisableExpand:" + statusBarDisableExpand);
    }

    /**
     * Does nothing when force touch is unsupported or no tracker instance exists. Otherwise it
     * starts the tracker and then refreshes it.
     */
    private void readPressureTrackerStates() {
        if (this.mForceTouchSupported) {
            PressureTracker pressureTracker = PressureTracker.getInstance();
            if (pressureTracker != null) {
                pressureTracker.start();
                pressureTracker.refresh();
            }
        }
    }

    /**
     * Every observer is registered for all users with notifyForDescendants false, so only the
     * exact URI triggers it. One try block covers all registrations, so an exception stops the
     * rest from being registered and is only printed.
     */
    private void registerMultiProcessContentObserver() {
        try {
            LockScreenStatsManager.getInstance(this.mContext).register();
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.UPDATE_PIC_URI, false, this.updatePicObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.LOCK_PIC_URI, false, this.lockPicObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.DISMISS_KEYGUARD_URI, false, this.dismissKeyguardObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.LOCK_BY_OTHER_APP_URI, false,
                    this.lockKeyguardByOtherAppObserver, UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.NOTIFY_DATA_CHANGE_URI, false, this.notifyDataChangeObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.NOTIFY_CATEGORY_NEW_SELECT_URI, false,
                    this.notifyCategoryNewSelectObserver, UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.UPDATE_PIC_AREA_URI, false, this.updatePicAreaObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.INSTALL_APK_URI, false, this.mInstallApkObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.UPDATE_DOWNLOAD_COMPLETE_URI, false,
                    this.mUpdateDownloadCompleteStatusObserver, UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.DOWNLOAD_WALLPAPER_BY_PUSH_URI, false,
                    this.mDownloadWallpaperByPushObserver, UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.UNLOCK_TO_SHARE_WEBPAGE_URI, false, this.unlockToShareWebpage,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.UPDATE_RED_DOT_URI, false, this.updateRedDotObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.SETTING_LUNAR_URI, false, this.settingLunarObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.STATUS_BAR_DISABLE_EXPAND_URI, false,
                    this.settingStatusBarDisableExpandObserver, UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.SETTING_JRTT_URI, false,
                    this.settingJrttObserver, UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.FAVORITE_CLICK_URI, false, this.favoriteClickObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.DOUBLE_CLICK_LOCKED_URI, false,
                    this.doubleClickLockedObserver, UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.NEXT_REFRESH_WALLPAPER_LIST_URI, false,
                    this.nextRefreshWallpaperListObserver, UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.SHOW_TOAST_URI, false, this.showToastObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.MORE_SWITCH_CHANGE_URI, false, this.moreSwitchChangeObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.INSTANT_APP_URI, false, this.instantappObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.FP_UNLOCK_URI, false, this.fpUnlockObserver,
					UserHandle.USER_ALL);
            this.mContext.getContentResolver().registerContentObserver(
                    SettingProvider.BASE_PARAMS_PUSH_URI, false, this.baseParamsPushObserver,
					UserHandle.USER_ALL);
            Log.d(TAG, "registerReceivers end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the init worker thread. Besides broadcast receivers, it attaches
     * mUserUnlockedListener so the lunar setting is applied again after the user unlocks.
     */
    private void registerReceivers(Context context) {
        HeadsUpManager.getInstance(context).registerReceiver();
        NetworkChangeManager.getInstance().registerNetworkReceiver(context);
        UserUnlockedManager.getInstance().registerUserLockedReceiver(context);
        UserUnlockedManager.getInstance().addUserUnLockedListener(this.mUserUnlockedListener);
        StoryLockerInstaller.register(context);
        DetailManager.register(context);
        TripartiteManager.register(context);
        StatusBarExpendReceiver.register(context);
        AdNotificationClickedReceiver.register(context);
        ReceiverUtil.register(context);
        Push.PushArrivedReceiver.registerReceiver(this.mContext);
        ProcessStatsManager.getInstance().init(this.mContext);
    }

    /**
     * Called at screen off. In container mode the host view's notifications are un-hidden. With
     * local notifications, some earlier items are removed. Otherwise it only logs, and no host
     * runnable is called.
     */
    private void removePartialNotis() {
        if (this.mKeyguardContainerSupport) {
            this.mKeyguardViewHost.getAmigoKeyguardHostView().setNotiHidden(false);
            Log.d(TAG, "removePartialNotis -- invoke systemui");
            return;
        }
        if (sNewAddNotiMethodInvoked) {
            Log.d(TAG, "removePartialNotis -- invoke local");
            removePartialEarlierNotis();
        } else {
            Log.d(TAG, "removePartialNotis -- invoke remote");
        }
    }

    /**
     * Acts only when the carousel caption links to a URL. On a new thread, the current wallpaper
     * is removed from the carousel unless the browser or detail activity is running or the
     * wallpaper's remove-enable value is nonzero. The caption is cleared in every case.
     */
    private void removeShowDetailWallpaper() {
        Caption caption = CarouselManager.getInstance().getCaption();
        if (caption != null && caption.getLinkState() == Caption.LinkState.URL) {
            new Thread(new Runnable() {
                public void run() {
                    if (!(ThemeUtil.isActivityRunning(mContext, BrowserActivity.class) || 
                    		ThemeUtil.isActivityRunning(mContext, DetailActivity.class) || 
                    		KeyguardWallpaperManager.getCurrentWallpaper().getWallpaperRemoveEnable() != 0)) {
                        CarouselManager.getInstance().removeWallpaper(
                                KeyguardWallpaperManager.getCurrentWallpaper());
                    }
                    CarouselManager.getInstance().setCaption(null);
                }
            }).start();
        }
    }

    /**
     * The pending dismiss action runs before notifications are cleared.
     */
    private void runAfterUnlockRunnable() {
        runOnDismissAction();
        removeAllNotifications();
    }

    /**
     * The field is cleared after the action runs and also when no action was set, so each action
     * runs at most once per hide. The action's boolean result is ignored here.
     */
    private void runOnDismissAction() {
        if (this.mOnDismissAction != null) {
            this.mOnDismissAction.doAction();
        }
        this.mOnDismissAction = null;
    }

    private void setApplicationEnabled(Context ctx) {
        try {
            // Flags 0 leave out DONT_KILL_APP. A failure is only logged and init goes on.
            ctx.getPackageManager().setApplicationEnabledSetting(ctx.getPackageName(),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        } catch (Exception e) {
            Log.e(TAG, "freezeApp e:" + e);
        }
    }

    /**
     * Records the flag for showFingerPrintIfNeeded and pushes it to the current page view.
     */
    private void setFingerPrintEnable(boolean fingerPrintEnable) {
        this.mFingerPrintEnable = fingerPrintEnable;
        getAmigoKeyguardPageView().setFingerPrintEnable(fingerPrintEnable);
    }

    /**
     * Runs on the main thread in response to MSG_POWER_MODE after the power mode flag has been
     * updated.
     */
    private void setMusicStateAtPowerSaverMode() {
        MusicManager musicManager = MusicManager.getInstance(this.mContext);
        if (musicManager != null) {
            musicManager.onPowerSaveChanged();
        }
    }

    private void setPressureTrackerToEffectUI() {
        if (this.mKeyguardViewHost != null) {
            this.mKeyguardViewHost.setTouchPressureTracker(PressureTracker.getInstance());
        }
    }

    /**
     * Begins keyguard-time statistics when the keyguard counts as shown. Otherwise the counters
     * are reset.
     */
    private void showKeyguardStatistics() {
        if (this.mIsSupportNewSystemUI) {
            if (isKeyguardShown()) {
                beginStatics();
            } else {
                resetKeyguardShownStatictics();
            }
        }
    }

    /**
     * Needs the wallpaper to be shown and the screen to be really on. After onStartedWakingUp but
     * before screenTurnedOn, isRealScreenOn is still false, so this resets the counters. A
     * notification count of 3 passes hasNotification true, and 0 passes false.
     */
    private void showWallpaperStatistics(int from) {
        if (this.mIsSupportNewSystemUI) {
            if (isWallpaperShown() && isRealScreenOn()) {
                boolean containsNotiHint = false;
                if (this.mNotiShownCount > 0) {
                    containsNotiHint = true;
                }
                onWallpaperShown(containsNotiHint, from);
                return;
            }
            resetWallPaperShownStatictics();
        }
    }

    /**
     * Once local notifications are in use, visibility comes from NotiViewManager and
     * hasNotification is ignored. Otherwise it follows hasNotification. The time-bucket calls run
     * even with no current wallpaper. Exposure marking, events, crystal-ball callbacks and the
     * third-party expose broadcast need a wallpaper.
     */
    private void statisticsOnWallpaperShown(boolean hasNotification, int showType) {
        boolean isNotiShow = true;
        if (sNewAddNotiMethodInvoked) {
            isNotiShow = hasVisibleNotification();
        } else if (!hasNotification) {
            isNotiShow = false;
        }
        Wallpaper currentWallpaper = KeyguardWallpaperManager.getCurrentWallpaper();
        TimeBucketStatisticsPolicy.onWallpaperShown(this.mContext, isNotiShow, currentWallpaper, true);
        TimeBucketStatisticsPolicy.statisticsWallpaperShown(this.mContext, showType,
                currentWallpaper, -1);
        // Marks the wallpaper as exposed, adds one to its exposure count, and reports the
        // image-show events.
        if (currentWallpaper != null) {
            WallpaperDownloadManager.onExposed();
            currentWallpaper.setIsExposure(true);
            currentWallpaper.increaseExposureCount(1);
            HKAgent.onEventByHourToImage(this.mContext, currentWallpaper, 21);
            HKAgent.onEventIMGShow(this.mContext, currentWallpaper);
            UmengManager.onEvent(this.mContext, "img_show",
                    new UmParams().append("from", currentWallpaper.getImgSource()).build());
            TimeBucketStatisticsPolicy.statisticsZookingWallShown(this.mContext, currentWallpaper,
                    showType);
            CrystalBall primaryCrystalBall =
				currentWallpaper.getCrystalBallHolder().getCurrentPrimaryCrystalBall();
            // Crystal-ball events are sent only when the wallpaper has a primary crystal ball.
            if (primaryCrystalBall != null) {
                HKAgent.onEventByTimeToCrystalBall(this.mContext,
                        primaryCrystalBall.getId(), currentWallpaper.getImgId(),
                        currentWallpaper.getTypeId(), 500);
                UmengManager.onEvent(this.mContext, "crystal_ball_show",
                        new UmParams().append("cid",
                        primaryCrystalBall.getId()).build());
            }
            // Tells each of the three bottom-area crystal balls that it was shown. This is skipped
            // when no page view exists.
            AmigoKeyguardPage page = getAmigoKeyguardPageView();
            if (page != null) {
                page.getmBottomArea().getBottomAreaCrystalBall3().onShown();
                page.getmBottomArea().getBottomAreaCrystalBall2().onShown();
                page.getmBottomArea().getBottomAreaCrystalBall().onShown();
            }
            DetailOpenApp detailApp = currentWallpaper.getDetailAppOpen();
            // The expose broadcast goes out only for a detail app with the one URL type checked
            // here.
            if (detailApp != null && "4".equals(detailApp.getUrlType())) {
                DebugLogUtil.d(TAG, "shunwan->Expose:" + currentWallpaper.getDetailOpenMode());
                dealWithShunwanSDKExpose(currentWallpaper.getDetailAppOpen().getUrl(),
                        currentWallpaper.getImgId());
            }
            DebugLogUtil.d(TAG, "statisticsOnWallpaperShowntrue");
        }
    }

    /**
     * The first call switches notification handling to the local list for the rest of the process.
     * Each added view triggers a refresh of that list.
     */
    public void addNotificationView(View v) {
        if (!sNewAddNotiMethodInvoked) {
            DebugLogUtil.d(TAG, "addNotificationView invoked by remote host");
            newAddNotiMethodInvoked();
        }
        NotiViewManager.getInstance(this.mContext).add(v);
        NotiViewManager.getInstance(this.mContext).refresh();
    }

    public void addNetChangeListenerIfNeed() {
        UpdateManager.addNetChangeListener(this.mContext);
    }

    public void allowHKGuide() {
    }

    /**
     * Forwards the launcher's horizontal lock drag to the host view. If the host view is missing,
     * the call is logged and ignored. The next two methods handle the other launcher lock gestures
     * the same way.
     */
    public void amigoOnLauncherLockActionMove(float screenX) {
        AmigoKeyguardHostView amigoKeyguardView =
			getKeyguardViewHost().getAmigoKeyguardHostView();
        if (amigoKeyguardView == null) {
            Log.e(TAG, "amigoOnLauncherLockActionMove amigoKeyguardView == null return");
            return;
        }
        amigoKeyguardView.onLauncherLockMove(screenX);
    }

    public void amigoOnLauncherLockActionUp(int gravity) {
        AmigoKeyguardHostView amigoKeyguardView =
			getKeyguardViewHost().getAmigoKeyguardHostView();
        if (amigoKeyguardView == null) {
            Log.e(TAG, "amigoOnLauncherLockActionUp amigoKeyguardView == null return");
            return;
        }
        amigoKeyguardView.onLauncherLockUp(gravity);
    }

    public void amigoOnLauncherLockScrollToUnlockHeight() {
        AmigoKeyguardHostView amigoKeyguardView =
			getKeyguardViewHost().getAmigoKeyguardHostView();
        if (amigoKeyguardView == null) {
            Log.e(TAG, "amigoOnLauncherLockScrollToUnlockHeight amigoKeyguardView == null return");
            return;
        }
        amigoKeyguardView.scrollToUnlockHeight();
    }

    /**
     * The boolean is forwarded as onWallpaperShown's hasNotification argument with show type 5.
     * The matching finish method also uses 5.
     */
    void beginWallpaperShownStatisticsIfNeeded(boolean wallpaperShown) {
        if (isWallpaperShown()) {
            onWallpaperShown(wallpaperShown, 5);
        }
    }

    /**
     * Logs the ability bits in binary and then stores them. For example, 5 logs as 101.
     */
    public void checkSystemUIAbility(int ability) {
        DebugLogUtil.d(TAG, "checkSystemUIAbility:" + Integer.toBinaryString(ability));
        setAbility(ability);
    }

    /**
     * Sends a single parameter, the current font scale as a string, such as "1.15".
     */
    public void commitFontSizeStatistics(int eventId) {
        List<String> param = new ArrayList<>();
        param.add(String.valueOf(getSystemFontSize()));
        HKAgent.onCommonEvent(this.mContext, eventId, param);
    }

    public void dismiss() {
        this.mKeyguardViewHost.dismissHost();
    }

    /**
     * Dismisses with animation and no follow-up action.
     */
    public void dismissKeyguard() {
        dismissWithAction(null, true);
    }

    /**
     * When no callback is set, the call is only logged. Otherwise the callback receives a null
     * button and the disable flag.
     */
    public void disableStatusExpand(Boolean disable) {
        if (this.mStatusBarDisableExpandCallback == null) {
            DebugLogUtil.e(TAG,
                    "storylocker disableStatusExpand, mStatusBarDisableExpandCallback == null ,return");
            return;
        }
        DebugLogUtil.d(TAG,
                "storylocker disableStatusExpand, expand:" + disable);
        this.mStatusBarDisableExpandCallback.onCheckedChanged(null, disable);
    }

    /**
     * Closes the category activity and broadcasts finish_show_activity. The keyguard itself is not
     * dismissed here.
     */
    public void dismissWithAction() {
        notifyFinishActivity();
    }

    public void dismissWithDismissAction(DismissAction dismissAction, boolean cancelIfSecure) {
        // Always dismisses with animation.
        dismissWithAction(dismissAction, true);
    }

    public void doDoubleClick() {
        Log.d(TAG,
                "mDoubleClickRunnable--" + (this.mDoubleClickRunnable != null));
        if (this.mDoubleClickRunnable != null) {
            this.mDoubleClickRunnable.run();
        }
    }

    /**
     * Runs the host's lock runnable if one is set, then always locks through AppLockManager.
     */
    public void doLock() {
        Log.d(TAG, "doLock--" + (this.mLockRunnable != null));
        Log.d(TAG, "doLock--" + this.isScreenOn);
        if (this.mLockRunnable != null) {
            this.mLockRunnable.run();
        }
        AppLockManager.getInstance(this.mContext).lock();
    }

    /**
     * On the delegate path the keyguard is dismissed first. Then the host's unlock runnable runs
     * if set, and AppLockManager always unlocks.
     */
    public void doUnlock() {
        Log.d(TAG, "doUnlock--" + (this.mUnlockRunnable != null));
        if (this.mCallbackDelegate != null) {
            dismissKeyguard();
        }
        if (this.mUnlockRunnable != null) {
            this.mUnlockRunnable.run();
        }
        AppLockManager.getInstance(this.mContext).unlock();
    }

    void finishWallpaperShownStatisticsIfNeeded() {
        if (!isWallpaperShown()) {
            onWallpaperNotShown(5);
        }
    }

    public AmigoKeyguardPage getAmigoKeyguardPageView() {
        Log.d(TAG, "getAmigoKeyguardPageView--");
        return AmigoKeyguardPageManager.getInstance().getPageView();
    }

    public int getAbility() {
        return SystemUIAbility.getInstance().getAbility();
    }

    /**
     * The host calls this by name after a delegate dismiss. It returns the stored action's result,
     * or false when there is none. mAction is not cleared, so a repeat call runs the action again.
     */
    public boolean getBooleanWithRunAction() {
        if (this.mAction != null) {
            return this.mAction.doAction();
        }
        return false;
    }

    /**
     * Fetched lazily on first use and cached afterwards.
     */
    public CrossActivityManager getCrossActivityManager() {
        if (this.mCrossActivityManager == null) {
            this.mCrossActivityManager = RomCrossActivityManager.getInstance();
        }
        return this.mCrossActivityManager;
    }

    public Runnable getForceStopFaceUnlockRunnable() {
        return this.mForceStopFaceUnlockRunnable;
    }

    /**
     * Returns the outer view host. getKeyguardView returns the same object, and
     * getKeyguardHostView returns the inner host view.
     */
    public View getHKView() {
        Log.d(TAG, "getHKView--");
        return this.mKeyguardViewHost;
    }

    public KeyguardViewHost getKeyguardViewHost() {
        return this.mKeyguardViewHost;
    }

    public View getKeyguardHostView() {
        Log.d(TAG, "getKeyguardHostView--");
        return getAmigoKeyguardHostView();
    }

    public View getKeyguardView() {
        Log.d(TAG, "getKeyguardView--");
        return this.mKeyguardViewHost;
    }

    public KeyguardWallpaperManager getKeyguardWallpaperManager() {
        Log.d(TAG, "getKeyguardWallpaperManager--");
        return this.mKeyguardWallpaperManager;
    }

    public Runnable getLaunchCameraRunnable() {
        return this.mLaunchCameraRunnable;
    }

    public int getNotiShownCount() {
        return this.mNotiShownCount;
    }

    public DismissAction getOnDismissAction() {
        return this.mOnDismissAction;
    }

    /**
     * Returns 0 until init has created the LockPatternUtils.
     */
    public int getSecurityType() {
        if (this.mLockPatternUtils != null) {
            return ThemeUtil.getSecurityType(this.mLockPatternUtils);
        }
        return 0;
    }

    public Context getSystemUIContxt() {
        return this.mSystemUIContxt;
    }

    /**
     * Unlock counting reads the host before it is hidden. isShowing is cleared before the
     * statistics helpers run, so they see the keyguard hidden. The pending dismiss action runs
     * after the host and wallpaper manager have been hidden.
     */
    public void hide() {
        DebugLogUtil.d(TAG, "hide");
        UmengServerAgentManager.getInstance(this.mContext).checkSurpriseSleep();
        countKeyguardUnlock();
        this.isShowing = false;
        this.mKeyguardViewHost.hideHost();
        this.mKeyguardWallpaperManager.onHide();
        runAfterUnlockRunnable();
        KeyguardDialog.dismissAllDialog(this.mContext, 3);
        KeyguardStatistics.getInstance().hide();
        hideKeyguardStatistics();
        hideWallpaperStatistics(1);
        DebugLogUtil.d(TAG, "hide...end");
    }

    /**
     * Picks one route in priority order: container mode, then local notifications, then the
     * reflection delegate, then the host's hide runnable. When none applies, nothing happens.
     */
    public void hideKeyguardNotification() {
        if (this.mKeyguardContainerSupport) {
            this.mKeyguardViewHost.getAmigoKeyguardHostView().setNotiHidden(true);
            Log.d(TAG, "removeAllNotifications -- invoke systemui");
        } else if (sNewAddNotiMethodInvoked) {
            Log.d(TAG, "hideKeyguardNotification -- invoke local");
            hideNotiView();
        } else if (this.mCallbackDelegate != null) {
            Log.d(TAG, "hideKeyguardNotification: delegate invoke");
            this.mCallbackDelegate.invoke("hideKeyguardNotification", null, null);
        } else if (this.mHideNotifyRunnable != null) {
            Log.d(TAG, "hideKeyguardNotification -- invoke remote");
            this.mHideNotifyRunnable.run();
        }
    }

    /**
     * Clears the skylight flag before the statistics recheck, so both can begin again. Wallpaper
     * statistics are tagged with 3.
     */
    public void hideSkylight() {
        Log.d(TAG, "hideSkylight-");
        this.mIsSkylightShown = false;
        showWallpaperStatistics(3);
        showKeyguardStatistics();
    }

    /**
     * If any synchronous step throws, the exception is printed and VersionManager is not
     * initialized. Work already queued by initInThread still runs.
     */
    protected void init(Context ctx) {
        try {
            setApplicationEnabled(ctx);
            initKeyguardViewHostManager(ctx);
            initInThread();
            ConfigManager.getInstance().init(ctx);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ImmediateAndQuickWorkerPool.getInstance().execute(new Worker() {
            protected void runTask() {
                VersionManager.getInstance().init(mContext);
            }
        });
    }

    /**
     * Turns on container mode for good as a side effect. The returned Rect holds only the top and
     * bottom container margins in pixels, and left and right are 0.
     */
    public Rect initKeyguardContainerSize() {
        this.mKeyguardContainerSupport = true;
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = this.mContext.getResources().getDimensionPixelSize(
                R.dimen.keyguard_container_margin_top);
        rect.right = 0;
        rect.bottom = this.mContext.getResources().getDimensionPixelSize(
                R.dimen.keyguard_container_margin_bottom);
        return rect;
    }

    public void interruptFaceRecog() {
        Log.d(TAG,
                "mFaceRecogInterruptedRunnable--" + (this.mFaceRecogInterruptedRunnable != null));
        if (this.mFaceRecogInterruptedRunnable != null) {
            this.mFaceRecogInterruptedRunnable.run();
        }
    }

    /**
     * Both position checks return false while no view host exists.
     */
    public boolean isAmigoHostYAtHomePostion() {
        if (this.mKeyguardViewHost != null) {
            return this.mKeyguardViewHost.isAtHome();
        }
        return false;
    }

    public boolean isHostYAtTopPostion() {
        if (this.mKeyguardViewHost != null) {
            return this.mKeyguardViewHost.isAtTop();
        }
        return false;
    }

    public boolean isKeyguardContainerSupport() {
        return this.mKeyguardContainerSupport;
    }

    /**
     * Needs the screen on and the keyguard showing. Under the new system UI it is then shown
     * unless the skylight is up. For example, screen on, showing and skylight up gives false.
     */
    public boolean isKeyguardShown() {
        boolean screenOn = isScreenOn();
        boolean showing = isShowing();
        boolean isShown = false;
        if (screenOn && showing) {
            if (this.mIsSupportNewSystemUI) {
                isShown = !this.mIsSkylightShown;
            } else {
                isShown = DeviceUtil.isLegacyKeyguardShown(this.mContext);
            }
        }
        return isShown;
    }

    public boolean isNotMoveListView() {
        return this.mKeyguardWallpaperManager.getWallpaperView().isNotMoving();
    }

    public boolean isOccluded() {
        return this.mOccluded;
    }

    public boolean isPowerSaveMode() {
        return this.mIsPowerSaveMode;
    }

    /**
     * Asks the tracker only after force touch support has been confirmed.
     */
    public boolean isPressureInEffect() {
        return this.mForceTouchSupported ? PressureTracker.getInstance().isInEffect() : false;
    }

    public boolean isRealSupportNewSystemUI() {
        return this.mIsSupportNewSystemUI;
    }

    public boolean isRealScreenOn() {
        return this.isRealScreenOn;
    }

    public boolean isScreenOn() {
        return this.isScreenOn;
    }

    public boolean isSecure() {
        return this.mIsSecure;
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    public boolean isShowingAndNotOccluded() {
        return this.isShowing && !isOccluded();
    }

    public boolean isSmartLockscreenWallpaperSupport() {
        return this.mIsSmartLockscreenWallpaperSupport;
    }

    /**
     * Forces the flag to true before returning it, so this call always answers true.
     */
    public boolean isSupportNewSystemUI() {
        if (!this.mIsSupportNewSystemUI) {
            this.mIsSupportNewSystemUI = true;
        }
        return this.mIsSupportNewSystemUI;
    }

    public boolean isTriggerMove() {
        boolean result = getAmigoKeyguardHostView().isTriggerMove();
        Log.d(TAG, "isTriggerMove--" + result);
        return result;
    }

    /**
     * Bit 0 of the stored ability flags means unlock blur. An ability of 5 (binary 101) gives
     * true, and 4 (binary 100) gives false.
     */
    public boolean isUnlockBlur() {
        return (SystemUIAbility.getInstance().getAbility() & 1) != 0;
    }

    /**
     * Needs the keyguard shown, not occluded, and the host not scrolled to its top position. For
     * example, shown and not occluded but at top gives false.
     */
    public boolean isWallpaperShown() {
        boolean keyguardShown = isKeyguardShown();
        boolean occluded = isOccluded();
        boolean hostYAtTopPostion = isHostYAtTopPostion();
        if (!keyguardShown || occluded) {
            return false;
        }
        return !hostYAtTopPostion;
    }

    public void lockKeyguardByOtherAppRunnable() {
        Log.d(TAG,
                "lockKeyguardByOtherAppRunnable--" + (this.mLockKeyguardByOtherAppRunnable != null));
        if (this.mLockKeyguardByOtherAppRunnable != null) {
            this.mLockKeyguardByOtherAppRunnable.run();
        }
    }

    public boolean needsFullscreenBouncer() {
        return this.mKeyguardViewHost.needsBouncer();
    }

    /**
     * Finishes the category activity by class name and broadcasts finish_show_activity for other
     * activities to close.
     */
    public void notifyFinishActivity() {
        ThemeUtil.finishActivity(this.mContext, CategoryBaseActivity.class.getName());
        this.mContext.sendBroadcast(new Intent("finish_show_activity"));
    }

    public void notifyStoryLockerCancelDismissAction() {
        DebugLogUtil.d(TAG, "notifyStoryLockerCancelDismissAction");
        cancelOnDismissAction();
    }

    public boolean onBackPress() {
        if (AmigoKeyguardPageManager.getInstance().onBackPressed(true)) {
            return true;
        }
        return false;
    }

    /**
     * After refreshConfig, the wallpaper manager's touch listener is set on the view host again.
     */
    public void onConfigurationChanged() {
        Log.d(TAG, "onConfigurationChanged--");
        AmigoKeyguardPageManager.getInstance().onConfigChanged();
        if (this.mKeyguardViewHost != null) {
            this.mKeyguardViewHost.refreshConfig();
            this.mKeyguardViewHost.setOnViewTouchListener(this.mKeyguardWallpaperManager.viewTouchListener);
        }
        Guide.onConfigChanged();
    }

    public void onDismiss() {
        FullscreenController.dismiss();
    }

    /**
     * The count is stored even in fullscreen, so later exposure statistics see it. Showing
     * notifications and the count statistics are skipped while fullscreen.
     */
    public void onKeyguardNotiCountChanged(int count) {
        this.mNotiShownCount = count;
        if (FullscreenController.isFullscreen()) {
            return;
        }
        DebugLogUtil.d(TAG, "onKeyguardNotiCountChanged Statisticstest notiCount\uff1a" + count);
        showKeyguardNotification();
        Wallpaper currentWallpaper = KeyguardWallpaperManager.getCurrentWallpaper();
        TimeBucketStatisticsPolicy.onKeyguardNotiCountChanged(this.mContext, count, currentWallpaper);
    }

    /**
     * Both screen flags are cleared first, so the statistics helpers at the end see the screen
     * off. The pending dismiss action is dropped, the scroll count resets, and wallpaper
     * statistics end with from value 4.
     */
    public void onScreenTurnedOff() {
        DebugLogUtil.d(TAG, "onScreenTurnedOff()");
        this.isScreenOn = false;
        this.isRealScreenOn = false;
        StoryLockerInstaller.reset();
        this.mKeyguardViewHost.onScreenTurnedOff();
        BaseParamsManager.getInstance(this.mContext).onScreenOff();
        AppDownloadManager.getInstance(this.mContext).onScreenOff();
        AppLockManager.getInstance(this.mContext).onScreenOff();
        AppCacheManager.getInstance(this.mContext).onScreenOff();
        AppGuardManager.getInstance(this.mContext).onScreenOff();
        AppKeepAliveManager.getInstance(this.mContext).onScreenOff();
        AutoStartAppKillManager.getInstance(this.mContext).killApps();
        this.mKeyguardWallpaperManager.onScreenOff();
        notifyFinishActivity();
        resetAfterUnlockRunnable();
        KeyguardDialog.dismissAllDialog(this.mContext, 2);
        resumePressureTouch();
        removePartialNotis();
        Guide.onScreenOff();
        this.mWallpaperScrolledCountWhenScreenOn = 0;
        KeyguardStatistics.getInstance().onScreenOff();
        hideKeyguardStatistics();
        hideWallpaperStatistics(4);
        WallpaperDownloadManager.onScreenOff(this.mContext);
        RequestWallpaper.getInstance(this.mContext).onScreenOff(
		    getKeyguardWallpaperManager().getWallpaperList());
        CarouselManager.getInstance().setCaption(null);
        LockScreenStatsManager.getInstance(this.mContext).onScreenOff();
        SafeModeManager.getInstance().onScreenOff();
    }

    public void onScreenTurnedOn() {
        onScreenTurnedOn(false);
    }

    @Deprecated
    public void onScreenTurnedOn(boolean okForWallpaperStatics) {
        Log.d(TAG, "onScreenTurnedOn-- hasNotification:" + okForWallpaperStatics);
        onStartedWakingUp();
        onScreenTurningOn();
        screenTurnedOn();
    }

    public void onScreenTurningOn() {
    }

    public void onScrollBegin() {
        pausePressureTouch();
    }

    /**
     * Counts a finished scroll only while the screen is on, then resumes pressure tracking that
     * onScrollBegin paused.
     */
    public void onScrollEnd() {
        if (isScreenOn()) {
            this.mWallpaperScrolledCountWhenScreenOn++;
        }
        resumePressureTouch();
    }

    /**
     * The guide reacts only when tracking ended without an unlock.
     */
    public void onTrackingStopped(boolean unlocked) {
        if (!unlocked) {
            Guide.onTrackingStopped(this.mContext);
        }
    }

    public void onStartedWakingUp() {
        onStartedWakingUp(false);
    }

    /**
     * Sets only isScreenOn, so wallpaper statistics wait for screenTurnedOn. With keepShowHost
     * true, only the page manager is told. Otherwise the view host, wallpaper manager and download
     * managers wake and the cache refreshes. The screen-on broadcast goes out in both cases.
     */
    public void onStartedWakingUp(boolean keepShowHost) {
        this.isScreenOn = true;
        Log.d(TAG, String.format("KeyguardViewHostManager onStartedWakingUp(%s)",
                keepShowHost));
        AppLockManager.getInstance(this.mContext).onWakeUp();
        AppCacheManager.getInstance(this.mContext).onWakeUp();
        AppGuardManager.getInstance(this.mContext).onWakeUp();
        AppKeepAliveManager.getInstance(this.mContext).onWakeUp();
        WallpaperDownloadManager.onScreenOn(this.mContext);
        RequestWallpaper.getInstance(this.mContext).checkRequest();
        if (keepShowHost) {
            AmigoKeyguardPageManager.getInstance().onScreenOn(this.mContext);
        } else {
            this.mKeyguardViewHost.onScreenTurnedOn();
            this.mKeyguardWallpaperManager.onScreenOn();
            BaseParamsManager.getInstance(this.mContext).onWakeUp();
            AppDownloadManager.getInstance(this.mContext).onWakeUp();
            refreshCacheScreenOn();
        }
        this.mContext.sendBroadcast(new Intent("gn.intent.action.SCREEN_TURNED_ON"));
    }

    /**
     * Returns true only when obj is a click listener and has been passed to the page manager. For
     * any other obj, including null, it returns false.
     */
    public boolean setEmergencyViewVisibility(Integer visible, Object obj) {
        if (obj instanceof View.OnClickListener) {
            AmigoKeyguardPageManager.getInstance().setEmergencyView(visible,
                    (View.OnClickListener) obj);
            return true;
        }
        DebugLogUtil.d(TAG,
                "setEmergencyViewVisibility, storylocker, viewhostmanager, visible:" + visible + "--obj:" + obj + "---obj instanceof OnClickListener, return;");
        return false;
    }

    /**
     * Posted to the main thread so the field is only ever written there.
     */
    public void setForceStopFaceUnlockRunnable(final Runnable runnable) {
        this.mHandler.post(new Runnable() {
            public void run() {
                assignForceStopFaceUnlockRunnable(runnable);
            }
        });
    }

    public void setHideNotiClickTip(Runnable r) {
        this.mHideNotiClickTipRunnable = r;
    }

    public void resetNotificationClick() {
        if (this.mHideNotiClickTipRunnable != null) {
            this.mHideNotiClickTipRunnable.run();
        }
    }

    public void setLaunchCameraRunnable(Runnable runnable) {
        this.mLaunchCameraRunnable = runnable;
    }

    /**
     * The action runs on the next hide through runAfterUnlockRunnable, unless screen off or a
     * cancel clears it first.
     */
    public void setOnDismissAction(DismissAction action) {
        this.mOnDismissAction = action;
    }

    public void setPowerSaveMode(boolean isPowerSaveMode) {
        this.mIsPowerSaveMode = isPowerSaveMode;
    }

    public void setSKHostVersionName(String versionName) {
        DataCacheBase.setSKHostVersionName(versionName);
    }

    public void setShowNotiClickTip(Runnable r) {
        this.mShowNotiClickTipRunnable = r;
    }

    public void setStartInstallStoryLockerRunnable(Runnable runnable) {
        StoryLockerInstaller.startInstall(runnable, this.mContext);
    }

    protected void startActivityIfNeed() {
    }

    /**
     * Runs on a worker thread. A stored size of -1.0 means none has been recorded yet, so the
     * current scale is saved and the first-time event is sent. For example, a stored 1.0 and a
     * current 1.15 save 1.15 and send the change event. An equal size sends nothing.
     */
    public void statisticFontSize() {
        NotImmediateWorkerPool.getInstance().execute(new Worker() {
            protected void runTask() {
                if (BaseMultiProcessSharePreference.getFloatSharedConfig(mContext,
                        BaseMultiProcessSharePreference.FILE, AppMultiProcessPreferenceBase.FONT_SIZE,
                        -1.0f) == -1.0f) {
                    AppMultiProcessPreferenceBase.setFontSize(mContext,
                            getSystemFontSize());
                    commitFontSizeStatistics(2250001);
                } else if (AppMultiProcessPreferenceBase.getFontSize(mContext) != getSystemFontSize()) {
                    AppMultiProcessPreferenceBase.setFontSize(mContext,
                            getSystemFontSize());
                    commitFontSizeStatistics(2250002);
                }
            }
        });
    }

    /**
     * Shows the keyguard with no bundle.
     */
    public void verifyUnlock() {
        show(null);
    }

    private AmigoKeyguardHostView getAmigoKeyguardHostView() {
        return getKeyguardViewHost().getAmigoKeyguardHostView();
    }

    private int getPowerSaverMode() {
        // Returns 0 when the key is absent, which counts as normal mode.
        return Settings.Global.getInt(
                this.mContext.getContentResolver(), POWERSAVERSETTING, 0);
    }

    private float getSystemFontSize() {
        return this.mContext.getResources().getConfiguration().fontScale;
    }

    /**
     * Returns null until a manager has been constructed in this process.
     */
    public static KeyguardViewHostManager getInstance() {
        return sInstance;
    }

    private static final void invokeBySystemUIForInfoZoneHeight() {
        mIsRemoveInfoZoneHeight = true;
    }

    public static boolean isRemoveInfoZoneHeight() {
        return mIsRemoveInfoZoneHeight;
    }

    private boolean hasVisibleNotification() {
        return NotiViewManager.getInstance(this.mContext).hasVisible();
    }

    private void hideNotiView() {
        NotiViewManager.getInstance(this.mContext).setHidden(true);
    }

    /**
     * INVISIBLE keeps the notification list's layout space, unlike GONE.
     */
    public void immediatelyHideNotiView() {
        NotiViewManager.getInstance(this.mContext).setVisibility(View.INVISIBLE);
    }

    public void immediatelyShowNotiView() {
        NotiViewManager.getInstance(this.mContext).setVisibility(View.VISIBLE);
    }

    /**
     * Runs once on the quick worker pool. Data init and state restore come before receivers and
     * observers are registered, so early callbacks find the data ready. Either the interstitial is
     * shown or UIUtils is initialized, never both. Zookingsoft loading is delayed 3 seconds on the
     * main thread.
     */
    private void initInThread() {
        ImmediateAndQuickWorkerPool.getInstance().execute(new Worker("KEYGUARD_INIT") {
            protected void runTask() {
                DataInitializer.init(mContext);
                DataReserve.restorePartialState(mContext);
                HKAgent.startStatisticThread(mContext);
                registerReceivers(mContext);
                registerMultiProcessContentObserver();
                Guide.init(mContext);
                if (InterstitialManager.getInstance(mContext).shouldShow(
                        mContext)) {
                    InterstitialShower.show(mContext);
                } else {
                    UIUtils.init(mContext);
                }
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        initZookingsoft();
                    }
                }, 3000);
                // The power saver observer is registered from this worker thread, but its
                // callbacks land on the main thread through mHandler.
                initGNUnreadLoaderIfNeeded();
                initPowerSaverObserver();
                ControlUseNotifiManager.getInstance(mContext).start();
                AppManageInitializer.getInstance().init(mContext);
                copyDefaultWallpaperThumbnailIfNeed();
                RequestWallpaper.getInstance(mContext).startAutoTask();
                EntityManager.getInstance(mContext).init();
                addNetChangeListenerIfNeed();
                DoubleClickManager.getInstance().init(mContext);
                WidgetManager.getInstance().init(mContext);
                UserAppStatistics.statisticUserAppsSnap(mContext);
                DialogManager.getInstance().init(mContext);
                LifecycleManager.getInstance().init(mContext);
                statisticFontSize();
                // Runs near the end, so the fingerprint state is applied only after the page and
                // preference subsystems above have been set up.
                initKeyguardSystemConfig();
                SafeModeManager.getInstance().init(mContext);
            }
        });
    }

    private static void newAddNotiMethodInvoked() {
        sNewAddNotiMethodInvoked = true;
    }

    private void refreshCacheScreenOn() {
        this.mKeyguardWallpaperManager.refreshCache();
    }

    private void removeAllNotiItems() {
        NotiViewManager.getInstance(this.mContext).removeAll();
    }

    private void removePartialEarlierNotis() {
        NotiViewManager.getInstance(this.mContext).removePartial();
    }

    /**
     * Replaces any manager stored earlier.
     */
    private void setInstance() {
        sInstance = this;
    }

    private void showNotiView() {
        NotiViewManager.getInstance(this.mContext).show(true);
    }

    public void beginStatics() {
        TimeBucketStatisticsPolicy.beginOnKeyguard(this.mContext);
    }

    /**
     * On the delegate path withAnim is not used, and the host is asked for a non-immediate dismiss
     * with no cancel runnable. Locally, the host's pending action is cancelled first. The action
     * then replaces any pending one, and the host view animates out or not according to withAnim.
     */
    public void dismissWithAction(DismissAction action, boolean withAnim) {
        if (this.mCallbackDelegate != null) {
            dismissWithAction(action, null, false);
            return;
        }
        DebugLogUtil.d(TAG, "dismissWithDismissAction withAnim=" + withAnim);
        notifySystemUICancelDismissAction();
        this.mOnDismissAction = action;
        if (this.mKeyguardViewHost != null) {
            this.mKeyguardViewHost.dismissWithAnimation(withAnim);
        }
    }

    public void dismissWithAction(DismissAction action, Runnable cancelRunnable, boolean immediate) {
        // Posted to the main thread. The action is stored before the reflective call, so it is
        // ready if the host calls getBooleanWithRunAction right away. With no delegate, the posted
        // task does nothing.
        this.mHandler.post(new Runnable() {
            public void run() {
                if (mCallbackDelegate != null) {
                    mAction = action;
                    mCallbackDelegate.invoke("dismissWithAction",
                            new Class[]{String.class, Runnable.class, Boolean.TYPE},
                            new Object[]{"getBooleanWithRunAction", cancelRunnable,
								immediate});
                }
            }
        });
    }

    public void dismissWithDismissAction(DismissAction action) {
        // Dismisses without animation.
        dismissWithAction(action, false);
    }

    private void cancelOnDismissAction() {
        this.mOnDismissAction = null;
    }

    public void finishStatistics() {
        TimeBucketStatisticsPolicy.finishOnKeyguard(this.mContext);
    }

    public void onWallpaperShown(boolean showWallpaperNoti) {
        // Uses show type 4.
        onWallpaperShown(showWallpaperNoti, 4);
    }

    /**
     * Statistics and the guide run before removeShowDetailWallpaper, whose background thread may
     * remove the current wallpaper from the carousel.
     */
    public void onWallpaperShown(boolean hasNotification, int showType) {
        DebugLogUtil.d(TAG, "onWallpaperShown");
        // The shown caption is cleared first, before the wallpaper manager and event hooks run for
        // the current wallpaper.
        CarouselManager.getInstance().setShownCaption(null);
        this.mKeyguardWallpaperManager.onWallpaperShown();
        EventManager.getInstance(this.mContext).onWallpaperShown(this.mContext,
                KeyguardWallpaperManager.getCurrentWallpaper());
        statisticsOnWallpaperShown(hasNotification, showType);
        needToOpenNotExposeWallpaperGuide();
        removeShowDetailWallpaper();
    }

    /**
     * Notifies the wallpaper manager and event hooks, and ends time-bucket statistics for the
     * current wallpaper, passing the hide reason through.
     */
    private void onWallpaperNotShown(int from) {
        DebugLogUtil.d(TAG, "onWallpaperNotShown");
        this.mKeyguardWallpaperManager.onWallpaperNotShown();
        Wallpaper wallpaper = KeyguardWallpaperManager.getCurrentWallpaper();
        TimeBucketStatisticsPolicy.onWallpaperNotShown(this.mContext, wallpaper);
        EventManager.getInstance(this.mContext).onWallpaperNotShown(this.mContext, wallpaper);
        TimeBucketStatisticsPolicy.statisticsZookingWallHidden(this.mContext, wallpaper, from);
    }

    public void onWallpaperNotShown() {
        // Uses -1 as the hide reason.
        onWallpaperNotShown(-1);
    }

    public void pausePressureTouch() {
        if (this.mForceTouchSupported) {
            PressureTracker.getInstance().pause();
        }
    }

    /**
     * Container mode un-hides the host view's notifications rather than removing them. Otherwise
     * local items are removed, or the host's remove runnable runs.
     */
    public void removeAllNotifications() {
        if (this.mKeyguardContainerSupport) {
            this.mKeyguardViewHost.getAmigoKeyguardHostView().setNotiHidden(false);
            Log.d(TAG, "removeAllNotifications -- invoke systemui");
            return;
        }
        if (sNewAddNotiMethodInvoked) {
            Log.d(TAG, "removeAllNotifications -- invoke local");
            removeAllNotiItems();
        } else if (this.mRemoveNotifyRunnable != null) {
            Log.d(TAG, "removeAllNotifications -- invoke remote");
            this.mRemoveNotifyRunnable.run();
        }
    }

    @Deprecated
    public void reset() {
        Log.d(TAG, "reset");
        // Treated as a reset with occlusion cleared.
        reset(false);
    }

    public void resetKeyguardShownStatictics() {
        DebugLogUtil.d(TAG, "resetKeyguardShownStatistics");
        TimeBucketStatisticsPolicy.resetKeyguardShownStatistics();
    }

    public void resetAfterUnlockRunnable() {
        // Drops the pending dismiss action without running it.
        cancelOnDismissAction();
    }

    public void resetToHomePositionIfNoSecure() {
        this.mKeyguardViewHost.resetToHomePosition();
    }

    public void resetWallPaperShownStatictics() {
        DebugLogUtil.d(TAG, "resetWallPaperShownStatistics");
        TimeBucketStatisticsPolicy.resetWallPaperShownStatistics(this.mContext);
    }

    public void resumePressureTouch() {
        if (this.mForceTouchSupported) {
            PressureTracker.getInstance().resume();
        }
    }

    /**
     * Marks the screen as really on. Only then can showWallpaperStatistics begin, which it does
     * here with from value 4.
     */
    public void screenTurnedOn() {
    	Log.d(TAG, "screenTurnedOn-");
        this.isScreenOn = true;
        this.isRealScreenOn = true;
        this.mWallpaperScrolledCountWhenScreenOn = 0;
        KeyguardStatistics.getInstance().onScreenOn();
        LockScreenStatsManager.getInstance(this.mContext).onScreenOn();
        showWallpaperStatistics(4);
        showKeyguardStatistics();
        StatementDialog.showStatementIfNeeded(this.mContext);
    }

    public void scrollToKeyguardPage(Integer page) {
        Log.d(TAG, "scrollToKeyguardPage--" + page);
        this.mKeyguardViewHost.scrollToPage(page);
    }

    public void scrollToUnlockByOther(Integer gravity) {
        Log.d(TAG, "scrollToUnlockByOther--");
        this.mKeyguardViewHost.scrollToPage(true, gravity);
    }

    public void setAbility(int ability) {
        DebugLogUtil.d(TAG, "setAbility:" + Integer.toBinaryString(ability));
        SystemUIAbility.getInstance().setAbility(ability);
    }

    public void setCancelSystemUIDismissActionRunnable(Runnable runnable) {
        this.mCancelSystemUIDismissActionRunnable = runnable;
    }

    public void setDoubleClickRunnable(Runnable runnable) {
        Log.d(TAG, "setDoubleClickRunnable--");
        this.mDoubleClickRunnable = runnable;
    }

    public void setFaceRecogInterruptedRunnable(Runnable runnable) {
        Log.d(TAG, "mFaceRecogInterruptedRunnable--");
        this.mFaceRecogInterruptedRunnable = runnable;
    }

    public void setGNYouJuCallBack(Object obj) {
        DebugLogUtil.e(TAG, "setYouJuRunnable..");
        YouJuManager.setCallback(obj);
    }

    public void setHideNotifyRunnable(Runnable runnable) {
        Log.d(TAG, "setHideNotifyRunnable--");
        this.mHideNotifyRunnable = runnable;
    }

    /**
     * The field is set at once on the caller's thread, and the preference is written on a worker
     * thread.
     */
    public void setIsSmartLockscreenWallpaperSupport(final boolean isSupport) {
        this.mIsSmartLockscreenWallpaperSupport = isSupport;
        ImmediateAndQuickWorkerPool.getInstance().execute(new Worker() {
            protected void runTask() {
                KeyguardPrefs.setSmartLockscreenWallpaper(mContext,
                        isSupport);
            }
        });
    }

    public void setLockKeyguardByOtherAppRunnable(Runnable runnable) {
        Log.d(TAG, "mLockKeyguardByOtherAppRunnable--");
        this.mLockKeyguardByOtherAppRunnable = runnable;
    }

    public void setLockRunnable(Runnable lockRunnable) {
        Log.d(TAG,
                "setlockRunnable--" + (lockRunnable != null));
        this.mLockRunnable = lockRunnable;
    }

    public void setRemoveNotifyRunnable(Runnable runnable) {
        Log.d(TAG, "setRemoveNotifyRunnable--");
        this.mRemoveNotifyRunnable = runnable;
    }

    public void setSecure(Boolean isSecure) {
        Log.d(TAG, "setSecure--" + isSecure.booleanValue());
        // A null argument throws NullPointerException during unboxing.
        this.mIsSecure = isSecure.booleanValue();
    }

    public void setShowNotifyRunnable(Runnable runnable) {
        Log.d(TAG, "setShowNotifyRunnable--");
        this.mShowNotifyRunnable = runnable;
    }

    /**
     * Any object that is not a listener keeps the previous callback. The worker still runs, based
     * on whether a callback, possibly an earlier one, is now set.
     */
    public void setStatusBarDisableExpandCallback(Object callback) {
        DebugLogUtil.d(TAG,
                "storylocker setStatusBarDisableExpandCallback:" + callback);
        if (callback instanceof CompoundButton.OnCheckedChangeListener) {
            this.mStatusBarDisableExpandCallback = (CompoundButton.OnCheckedChangeListener) callback;
        }
        ImmediateAndQuickWorkerPool.getInstance().execute(
                new StatusBarDisableExpandWorker(this.mStatusBarDisableExpandCallback == null));
    }

    public void setStepCounter(Boolean enable, int steps) {
        Log.d("keyguard-step", "setStepCounter enable:" + enable + ", steps:" + steps);
        // A null enable keeps the previous value, while steps are always replaced. For example,
        // (null, 120) after (true, 80) leaves it enabled with 120 steps.
        boolean enabled = enable != null ? enable : this.mStepCounterEnable;
        this.mStepCounterEnable = enabled;
        this.mSteps = steps;
        if (this.mOnStepsChangedListener != null) {
            this.mOnStepsChangedListener.onStepsChanged(this.mStepCounterEnable, this.mSteps);
        }
    }

    /**
     * Sends the current values to a non-null listener at once.
     */
    public void setStepsChangedListener(StepsChangedListener listener) {
        this.mOnStepsChangedListener = listener;
        if (this.mOnStepsChangedListener != null) {
            this.mOnStepsChangedListener.onStepsChanged(this.mStepCounterEnable, this.mSteps);
        }
    }

    public void setSystemUIContext(Context ctx) {
        DebugLogUtil.d(TAG, "setSystemUIContext is called.");
        this.mSystemUIContxt = ctx;
    }

    /**
     * Each target is checked before use, so a missing wallpaper view or view host is skipped.
     */
    public void setTouchEnable(boolean touchEnable) {
        DebugLogUtil.d(TAG, String.format("setTouchEnable(%s)", touchEnable));
        if (this.mKeyguardWallpaperManager.getWallpaperView() != null) {
            this.mKeyguardWallpaperManager.getWallpaperView().setTouchEnable(touchEnable);
        }
        if (this.mKeyguardViewHost != null) {
            this.mKeyguardViewHost.getAmigoKeyguardHostView().setTouchEnable(touchEnable);
        }
    }

    public void setUnlockRunnable(Runnable unlockRunnable) {
        Log.d(TAG, "setUnlockRunnable--");
        this.mUnlockRunnable = unlockRunnable;
    }

    /**
     * isShowing is set first so the statistics at the end see the keyguard showing. The same
     * bundle, which may be null, goes to the view host and to keyguard statistics.
     */
    public void show(Bundle bundle) {
        this.isShowing = true;
        StoryLockerInstaller.reset();
        this.mKeyguardViewHost.showHost(bundle);
        this.mKeyguardWallpaperManager.onShow();
        readPressureTrackerStates();
        KeyguardStatistics.getInstance().show(bundle);
        showWallpaperStatistics(1);
        showKeyguardStatistics();
        DebugLogUtil.d(TAG, "show end");
    }

    /**
     * Only applies the setting again when it is on. It never turns fingerprint off.
     */
    public void showFingerPrintIfNeeded() {
        if (this.mFingerPrintEnable) {
            setFingerPrintEnable(true);
        }
    }

    /**
     * Acts only while the host sits at its home position. There is no container-mode or delegate
     * route here, unlike hide and remove.
     */
    public void showKeyguardNotification() {
        if (isAmigoHostYAtHomePostion()) {
            if (sNewAddNotiMethodInvoked) {
                Log.d(TAG, "showKeyguardNotification -- invoke local");
                showNotiView();
            } else if (this.mShowNotifyRunnable != null) {
                Log.d(TAG, "showKeyguardNotification -- invoke remote");
                this.mShowNotifyRunnable.run();
            }
        } else {
            Log.d(TAG, "showKeyguardNotification -- not at home");
        }
    }

    public void showNotificationClickTip() {
        if (this.mShowNotiClickTipRunnable != null) {
            this.mShowNotiClickTipRunnable.run();
        }
    }

    /**
     * The flag is set before the statistics helpers run, so the keyguard counts as hidden. Open
     * dialogs are dismissed and wallpaper statistics end with from value 3.
     */
    public void showSkylight() {
        Log.d(TAG, "showSkylight-");
        this.mIsSkylightShown = true;
        KeyguardDialog.dismissAllDialog(this.mContext, 4);
        hideKeyguardStatistics();
        hideWallpaperStatistics(3);
    }

    /**
     * The wallpaper manager resets only when the screen is off and the keyguard is not occluded.
     * Going from occluded to not occluded begins wallpaper statistics with 2, and the reverse ends
     * them with 2. Repeating the same state does neither.
     */
    public void reset(boolean occluded) {
        Log.d(TAG, "reset-occluded=" + occluded);
        if (!(this.isScreenOn || occluded)) {
            this.mKeyguardWallpaperManager.onReset();
        }
        boolean oldOccluded = this.mOccluded;
        this.mOccluded = occluded;
        if (oldOccluded && !occluded) {
            showWallpaperStatistics(2);
        } else if (!oldOccluded && occluded) {
            hideWallpaperStatistics(2);
        }
    }

    public interface StepsChangedListener {
        void onStepsChanged(boolean enable, int steps);
    }

    /**
     * getBooleanWithRunAction returns the result of doAction, while runOnDismissAction ignores it.
     */
    public interface DismissAction {
        boolean doAction();
    }
}
