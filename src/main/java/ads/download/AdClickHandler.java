/*
 * Handles a click on an ad and fires the ad's tracking URLs along the way. handleAdClick stores
 * the ad, track info and application context, reports the click, and may rewrite the download
 * URL's macros. For interaction types 2 and 3 it then opens the app if it is installed or drives
 * its download, or else tries the deeplink; in other cases it opens the landing page. Download and
 * install events come back through downloadCallback, which SmartDownload keeps per download URL;
 * the callback reports them and forwards progress to the DownloadListener. Most tracking events
 * are guarded by boolean flags so each fires at most once per handler instance.
 */
package ads.download;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.smart.jjadsdk.activity.SmartInfoDetailActivity;
import com.smart.jjadsdk.apiad.view.JJExpressFeedAdView;
import com.smart.jjadsdk.log.AdLog;
import com.smart.system.download.SDTaskOption;
import com.smart.system.download.SDTaskStatus;
import com.smart.system.download.SmartDownload;

import entity.AdInfo;

import listener.DownloadListener;
import listener.FeedAd;

import net.HttpHelper;

import task.Task;
import task.TaskExecutor;

import ad.tracking.AdTrackInfo;
import ad.tracking.MacroReplaceHelper;

import util.DeviceInfoUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AdClickHandler {
    private static final String TAG = "AdClickHandler";
    /**
     * Static, so tracking requests from every AdClickHandler queue on this one executor.
     */
    private static TaskExecutor executor = new TaskExecutor(4);

    private AdInfo adInfo;// 广告信息
    private DownloadListener listener;
    private AdTrackInfo trackInfo;
    private Context appContext;

    /**
     * Once-only guards for tracking reports. They belong to the instance, so a new handler for the
     * same ad reports everything again.
     */
    private boolean downloadFinishReported = false;
    private boolean installReported = false;
    private boolean clickReported = false;
    private boolean downloadStartReported = false;
    /**
     * Set by handleDownloadStatus whenever a click takes the download path, and cleared by
     * tryOpenApp after it sends the open-after-install URLs on a later click that finds the app
     * installed.
     */
    private boolean pendingAppOpen = false;
    /**
     * Lets getDownloadStatus call SmartDownload.init at most once per instance.
     */
    private boolean downloaderInitialized = false;// 下载器是否已初始化

    /**
     * Registered with SmartDownload under the ad's download URL. It reads adInfo, trackInfo and
     * appContext, which handleAdClick sets, so it relies on a prior handleAdClick.
     */
    private SmartDownload.DownloadTaskCallback downloadCallback = new SmartDownload.DownloadTaskCallback() {

        @Override
        public void onDownloadStatusChanged(SDTaskStatus sdTaskStatus) {
            // A null status is logged and ignored.
            if (sdTaskStatus == null) {
                AdLog.i(TAG, " onStatusChanged -> retrun");
                return;
            }

            // Acts only on a successful download whose URL matches the ad's current download URL,
            // which is the macro-replaced URL if handleAdClick rewrote it.
            if (sdTaskStatus.getDownloadStatus() == DownloadManager.STATUS_SUCCESSFUL && sdTaskStatus.getUrl().equals(adInfo.getAdData().getDownloadUrl())) {
                if (!downloadFinishReported) {
                    // 进行下载完成时的上报
                    long utcTs = System.currentTimeMillis();
                    // Both timestamps are taken from the clock here; seconds is derived from
                    // clickUpTs. They are stamped onto the shared trackInfo, which sendMonitorUrls
                    // uses for macro replacement when the macro flag is 1.
                    long clickUpTs = System.currentTimeMillis();
                    long seconds = JJExpressFeedAdView.toSeconds(clickUpTs);
                    trackInfo.setUtcTs(String.valueOf(utcTs));

                    trackInfo.setClickUpTs(String.valueOf(clickUpTs));
                    trackInfo.setSeconds(String.valueOf(seconds));
                    sendMonitorUrls(appContext, adInfo, adInfo.getAdData().getDownloadFinishMonitorUrls(), trackInfo);
                    downloadFinishReported = true;
                }
                // Outside the once-only guard, so the listener hears every successful status for
                // this URL, not just the first.
                if (listener != null) {
                    listener.onDownloadFinished(sdTaskStatus.getTotalSize(), adInfo.getAdData().getPackageName(), adInfo.getAdData().getAppName());
                }
            }
            AdLog.i(TAG, " onDownloadStatusChanged -> " + sdTaskStatus.getDownloadStatus() + "getExtraStatus" + sdTaskStatus.getExtraStatus() + sdTaskStatus.getUrl());
        }

        @Override
        public void onExtraStatusChanged(SDTaskStatus sdTaskStatus) {
            if (sdTaskStatus == null) {
                AdLog.i(TAG, " onExtraStatusChanged -> retrun");
                return;
            }
            AdLog.i(TAG, " onExtraStatusChanged -> sdTaskStatus.getExtraStatus() =" + sdTaskStatus.getExtraStatus() + sdTaskStatus.getUrl());
            // The install report needs both the installed extra status and a matching URL.
            if (sdTaskStatus.getExtraStatus() == SDTaskStatus.EXTRA_INSTALLED && sdTaskStatus.getUrl().equals(adInfo.getAdData().getDownloadUrl())) {
                if (!installReported) {
                    // 进行安装完成时的上报
                    long utcTs = System.currentTimeMillis();
                    long clickUpTs = System.currentTimeMillis();
                    long seconds = JJExpressFeedAdView.toSeconds(clickUpTs);
                    trackInfo.setUtcTs(String.valueOf(utcTs));

                    trackInfo.setClickUpTs(String.valueOf(clickUpTs));
                    trackInfo.setSeconds(String.valueOf(seconds));
                    sendMonitorUrls(appContext, adInfo, adInfo.getAdData().getInstallFinishMonitorUrls(), trackInfo);
                    installReported = true;

                    DeviceInfoUtils.onLeaveApp(appContext);
                }
            }
            // A missing downloaded file starts the download again. The start URLs still go out at
            // most once per instance, but the listener's onDownloadStart fires again.
            if (sdTaskStatus.getExtraStatus() == SDTaskStatus.EXTRA_FILE_MISSING) {
                startDownload(appContext);
            }
            AdLog.i(TAG, " onExtraStatusChanged -> " + sdTaskStatus.getDownloadStatus() + "getExtraStatus" + sdTaskStatus.getExtraStatus());
        }

        @Override
        public void onProgressChanged(SDTaskStatus sdTaskStatus) {
            AdLog.i(TAG, " onProgressChanged -> sdTaskStatus = " + sdTaskStatus.getDownloadedSize() + "percent=" + sdTaskStatus.getProgressInPercent());
            AdLog.i(TAG, "y onProgressChanged -> getTotalSize = " + sdTaskStatus.getTotalSize());
            // Progress is forwarded only when a listener is set and the status URL matches the
            // ad's download URL.
            if (listener != null) {
                if (sdTaskStatus.getUrl().equals(adInfo.getAdData().getDownloadUrl())) {
                    listener.onDownloadActive(sdTaskStatus.getTotalSize(), sdTaskStatus.getDownloadedSize(), adInfo.getAdData().getPackageName(), adInfo.getAdData().getAppName());
                }
            }

        }

        @Override
        public void onRequestIdChanged(SDTaskStatus sdTaskStatus) {
            AdLog.i(TAG, " onRequestIdChanged -> sdTaskStatus = " + sdTaskStatus);
        }
    };

    private boolean deeplinkSuccessReported = false;
    private boolean deeplinkFailReported = false;
    private boolean deeplinkStartReported = false;
    private boolean appOpenedReported = false;

    private boolean launchReported = false;

    /**
     * 尝试从deeplink 获取deeplinkIntent
     * @param context 上下文
     * @param deepLink deepLink
     * @return  deeplink中的intent
     */
    public static Intent parseDeepLinkIntent(Context context, String deepLink) {
        // Returns null for an empty link, a parse error or a link that no activity resolves.
        // Otherwise it returns the parsed intent after restrictToBrowsable has changed it.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = null;
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                // Flags 0 here, unlike the URI_INTENT_SCHEME parse in openDeeplink, which calls
                // this method as its fallback reading of the same link.
                Intent parsedIntent = Intent.parseUri(deepLink, 0);
                if (parsedIntent != null) {
                    restrictToBrowsable(parsedIntent);
                    // The check runs after the restriction, so only activities that still match
                    // the browsable-only intent count.
                    List<ResolveInfo> ris = packageManager.queryIntentActivities(parsedIntent, 0);
                    AdLog.i(TAG, "startActivityWithUrl uri:" + deepLink + ", ri size:" + ris.size());
                    if (!ris.isEmpty()) {
                        intent = parsedIntent;
                        AdLog.i(TAG, "startActivityWithUrl targetIntent:" + intent);
                    }
                }
            } catch (Exception e) {
                AdLog.i(TAG, "startActivityWithUrl parse uri error:" + e.getMessage());
            }
            AdLog.i(TAG, "startActivityWithUrl " + deepLink);
        }
        return intent;
    }

    /**
     * Clearing component and selector makes Android resolve the intent by its action, data and
     * categories. The added BROWSABLE category limits matches to activities that declare it, and
     * the URI-permission grant flags are masked off so the started activity gets no URI access
     * through this intent.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    private void startDownload(Context context) {
        // The task is keyed by the ad's download URL, the same key that queryTask, addCallback and
        // removeCallback use. A null per-task callback is passed because events reach
        // downloadCallback once handleDownloadStatus registers it.
        SDTaskOption sdTaskOption = new SDTaskOption(adInfo.getAdData().getDownloadUrl(), true);
        sdTaskOption.setNeedToast(true);
        sdTaskOption.setNeedNormalInstall(true);
        sdTaskOption.setDeleteAfterInstall(true);
        sdTaskOption.setNeedSilentInstall(false);
        SmartDownload.getInstance().startTask(sdTaskOption, null);
        // The start report is guarded by its own flag, so a restart on a missing file doesn't
        // report again.
        if (!downloadStartReported) {
            sendMonitorUrls(context, adInfo, adInfo.getAdData().getDownloadStartMonitorUrls(), trackInfo);
            downloadStartReported = true;
        }
        if (listener != null) {
            listener.onDownloadStart(adInfo.getAdData().getPackageName(), adInfo.getAdData().getAppName());
        }
    }

    /**
     * Trace: if the package is installed and tryOpenApp succeeds, nothing else runs. Otherwise the
     * task status picks the action: paused resumes, failed restarts, running shows a toast,
     * successful hands the finished file to doTaskExtraWork, and pending does nothing. Any other
     * value, including -1 for no task, starts a new download. The callback is registered on every
     * path that gets this far.
     */
    private void handleDownloadStatus(AdInfo adInfo, Context context) {
        if (isPackageInstalled(context, adInfo.getAdData().getPackageName())) {
            AdLog.i(TAG, "doStartApplicationWithPackageName" + adInfo.getAdData().getDeeplink());
            // tryOpenApp returns false only when a deeplink open fails, so an installed app with a
            // failing deeplink falls back to the download handling below.
            if (tryOpenApp(adInfo, context)) {
                return;
            }
        }
        int status = getDownloadStatus(adInfo);
        AdLog.i(TAG, "download url =" + adInfo.getAdData().getDownloadUrl() + "packagename=" + adInfo.getAdData().getPackageName());
        AdLog.i(TAG, adInfo.getAdData().getDownloadUrl() + "status=" + status);
        // Set before the status switch, so even a click that only shows the downloading toast arms
        // the open-after-install report.
        pendingAppOpen = true;
        if (status == DownloadManager.STATUS_PAUSED) {
            SmartDownload.getInstance().resumeTask(adInfo.getAdData().getDownloadUrl());
        } else if (status == DownloadManager.STATUS_FAILED) {
            SmartDownload.getInstance().restartTask(adInfo.getAdData().getDownloadUrl());
        } else if (status != DownloadManager.STATUS_PENDING) {
            if (status == DownloadManager.STATUS_RUNNING) {
                ToastUtils.show(context, "\u6b63\u5728\u4e0b\u8f7d");
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                SmartDownload.getInstance().doTaskExtraWork(adInfo.getAdData().getDownloadUrl());
                DeviceInfoUtils.onLeaveApp(context);
            } else {
                startDownload(context);
            }
        }
        // Registering after startTask or resumeTask still covers later status changes. Adding it
        // again on each click keeps the callback under the current URL key.
        SmartDownload.getInstance().addCallback(adInfo.getAdData().getDownloadUrl(), downloadCallback);
    }

    /**
     * 判断应用是否安装
     *
     * @param context 上下文
     * @param packageName   应用包名
     * @return true表示已安装，false表示未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any exception, including NameNotFoundException, is printed and leaves packageInfo null,
        // so the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * The open-after-install URLs are sent before any open attempt, whatever its outcome. Without
     * a deeplink, launchReported guards the launch URLs, and the method returns true even if
     * the launch itself fails.
     */
    private boolean tryOpenApp(AdInfo adInfo, Context context) {
        // Runs before the deeplink or launch attempt, so the open-after-install URLs go out even
        // when that attempt fails.
        if (pendingAppOpen) {
            sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getOpenAfterInstallMonitorUrls(), trackInfo);
            pendingAppOpen = false;
        }
        // A non-empty deeplink takes precedence over launching the app's launcher activity.
        if (!TextUtils.isEmpty(adInfo.getAdData().getDeeplink())) {// deeplink不为空
            return openDeeplink(adInfo, context);
        } else {
            if (!launchReported) {
                sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getLaunchMonitorUrls(), trackInfo);
                launchReported = true;
            }
            launchApp(adInfo, context);
            return true;
        }
    }

    private void initDownloader() {
        // Per-instance guard; a second handler instance calls init again.
        if (downloaderInitialized) {
            return;
        }
        SmartDownload.getInstance().init();
        downloaderInitialized = true;
    }

    private boolean openDeeplink(AdInfo adInfo, Context context) {
        try {
            // The start URLs are sent before parsing, so they are reported even when the link
            // fails to parse.
            if (!deeplinkStartReported) {
                sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getDeeplinkStartMonitorUrls(), trackInfo);
                deeplinkStartReported = true;
            }
            // First attempt: the link is parsed as an intent-scheme URI, restricted to browsable
            // activities and pinned to the ad's package, so only that app can receive it.
            Intent appIntent = Intent.parseUri(adInfo.getAdData().getDeeplink(), Intent.URI_INTENT_SCHEME);
            restrictToBrowsable(appIntent);
            appIntent.setPackage(adInfo.getAdData().getPackageName());
            // setFlags replaces all flags, including any parsed from the link, leaving only
            // NEW_TASK, which a non-Activity context needs in order to start an activity.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
            DeviceInfoUtils.onLeaveApp(context);
            if (!deeplinkSuccessReported) {
                sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getDeeplinkSuccessMonitorUrls(), trackInfo);
                deeplinkSuccessReported = true;
            }
            if (!appOpenedReported) {
                sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getAppOpenedMonitorUrls(), trackInfo);
                appOpenedReported = true;
            }
            return true;
        } catch (Exception e) {
            AdLog.i(TAG, "startDeeplink" + e.getMessage());
            Intent deeplinkIntent = parseDeepLinkIntent(context, adInfo.getAdData().getDeeplink());
            if (deeplinkIntent != null) {
                try {
                    context.startActivity(deeplinkIntent);
                    DeviceInfoUtils.onLeaveApp(context);
                    if (!deeplinkSuccessReported) {
                        sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getDeeplinkSuccessMonitorUrls(), trackInfo);
                        deeplinkSuccessReported = true;
                    }
                    if (!appOpenedReported) {
                        sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getAppOpenedMonitorUrls(), trackInfo);
                        appOpenedReported = true;
                    }
                    return true;
                } catch (Exception e1) {
                    AdLog.i(TAG, "startDeeplink" + e1.getMessage());
                    // One flag covers both the deeplink-fail and app-open-fail URL lists, so they
                    // are always sent together and only once.
                    if (!deeplinkFailReported) {
                        sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getDeeplinkFailMonitorUrls(), trackInfo);
                        sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getAppOpenFailMonitorUrls(), trackInfo);
                        deeplinkFailReported = true;
                    }
                    return false;
                }
            } else {
                // No activity resolves the fallback intent: the same failure reports, then false.
                if (!deeplinkFailReported) {
                    sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getDeeplinkFailMonitorUrls(), trackInfo);
                    sendMonitorUrls(appContext, this.adInfo, this.adInfo.getAdData().getAppOpenFailMonitorUrls(), trackInfo);
                    deeplinkFailReported = true;
                }
            }
            return false;
        }
    }

    /**
     * Starts the package's first launcher activity. With none, nothing is started.
     */
    private void launchApp(AdInfo adInfo, Context context) {
        // The query is narrowed to the ad's package, so only that app's MAIN/LAUNCHER activities
        // are candidates.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(adInfo.getAdData().getPackageName());
        AdLog.i(TAG, "startAppPackageName" + adInfo.getAdData().getPackageName());
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);
        // When the app has several launcher activities, the first one in the query result is used.
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            try {

                String packageName = ri.activityInfo.packageName;

                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // An explicit component makes the intent start exactly the resolved activity.
                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                context.startActivity(intent);
                DeviceInfoUtils.onLeaveApp(context);

            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns the DownloadManager status of the task keyed by the ad's download URL, or -1 when
     * SmartDownload knows no such task. Each call makes sure the downloader is initialized first.
     */
    public int getDownloadStatus(AdInfo adInfo) {
        initDownloader();
        SDTaskStatus status = SmartDownload.getInstance().queryTask(adInfo.getAdData().getDownloadUrl());
        int curStatus = -1;
        if (status != null) {
            curStatus = status.getDownloadStatus();
        }
        AdLog.i(TAG, "getDownloadStatus...status" + curStatus);
        return curStatus;
    }

    /**
     * No-op before the first handleAdClick. Callbacks are removed for type 2, or for type 3 when
     * both a download URL and a package name are set, as handleAdClick then registers one.
     */
    public void releaseCallback() {
        if (adInfo == null) {
            return;
        }

        if (adInfo.getAdData().getInteractionType() == 2
                || (adInfo.getAdData().getInteractionType() == 3
                && !TextUtils.isEmpty(adInfo.getAdData().getDownloadUrl())
                && !TextUtils.isEmpty(adInfo.getAdData().getPackageName()))) {
            // The callback is removed under the ad's current download URL, which is the
            // macro-replaced one if handleAdClick rewrote it.
            SmartDownload.getInstance().removeCallback(adInfo.getAdData().getDownloadUrl());
        }
    }

    /**
     * With macro flag 1, the shared track info is stamped with the current seconds, milliseconds and
     * click id before macros are replaced. Otherwise URLs are sent as given. An empty or null list
     * sends nothing, and a failing request is logged while the rest still go out, in list order.
     */
    public void sendMonitorUrls(Context context, AdInfo adInfo, List<String> urlList, AdTrackInfo trackInfo) {
        AdLog.i(TAG, "feedADMonitor...macro" + adInfo.getAdData().getMacroFlag());
        if (adInfo.getAdData().getMacroFlag() == 1) {
            // Two separate clock reads, so the seconds and millisecond values can differ by the
            // time between them.
            trackInfo.setTimeSecond(String.valueOf(JJExpressFeedAdView.toSeconds(System.currentTimeMillis())));
            trackInfo.setTimestamp(String.valueOf(System.currentTimeMillis()));
            trackInfo.setClickId(adInfo.getClickId());
            // Macros are replaced on the calling thread, so the task sends URLs fixed at call time
            // even if trackInfo is stamped again later.
            List<String> macroUrls = MacroReplaceHelper.replaceMacros(trackInfo, adInfo.getClickId(), urlList);

            if (macroUrls != null && macroUrls.size() > 0) {
                // Requests run on the shared executor, not the caller's thread. Within one call
                // they go out one after another, and a failure in one request is logged and the
                // loop goes on.
                executor.execute(new Task() {
                    @Override
                    protected void runTask() {
                        for (int i = 0; i < macroUrls.size(); i++) {
                            AdLog.i(TAG, "feedADMonitor\uff1a" + macroUrls.get(i) + "\n");

                            String resultString;
                            try {
                                resultString = HttpHelper.getInstance(context).request(macroUrls.get(i));
                                AdLog.i(TAG, "feedADMonitor:  return String:" + resultString);
                            } catch (Exception e) {
                                AdLog.i(TAG, "feedADMonitor: " + e.getMessage());
                            }
                        }
                    }
                });
            }
        } else {
            if (urlList != null && urlList.size() > 0) {
                // Same sending loop as the macro branch, but over the caller's list as given.
                executor.execute(new Task() {
                    @Override
                    protected void runTask() {
                        for (int i = 0; i < urlList.size(); i++) {
                            AdLog.i(TAG, "feedADMonitor\uff1a" + urlList.get(i) + "\n");

                            String resultString;
                            try {
                                resultString = HttpHelper.getInstance(context).request(urlList.get(i));
                                AdLog.i(TAG, "feedADMonitor:  return String:" + resultString);
                            } catch (Exception e) {
                                AdLog.i(TAG, "feedADMonitor: " + e.getMessage());
                            }
                        }
                    }
                });
            }
        }

    }


    /**
     * Each call replaces adInfo, trackInfo and appContext, which the download callback and later
     * tracking read. appContext holds the application context, not the caller's context.
     */
    public void handleAdClick(AdInfo adInfo, Context context, FeedAd.InteractionListener callback, AdTrackInfo trackInfo) {
        this.adInfo = adInfo;
        this.trackInfo = trackInfo;
        appContext = context.getApplicationContext();
        // The click is reported, and the interaction listener told, only on the first click
        // handled by this instance.
        if (!clickReported) {
            sendMonitorUrls(context, adInfo, adInfo.getAdData().getClickMonitorUrls(), trackInfo);
            if (callback != null) {
                callback.onAdClicked();
            }
            clickReported = true;
        }
        // The download URL in the ad data is overwritten with its macro-replaced form. A
        // one-element list goes in and its first result comes out. The rewritten URL becomes the
        // key for the download task and its callbacks, and a later click with macro flag 1 applies
        // the replacement to this already rewritten URL.
        if (!TextUtils.isEmpty(adInfo.getAdData().getDownloadUrl()) && adInfo.getAdData().getMacroFlag() == 1) {
            AdLog.i(TAG, "Macro..oldUrl=" + adInfo.getAdData().getDownloadUrl());
            List<String> downloadUrls = new ArrayList<>();
            downloadUrls.add(adInfo.getAdData().getDownloadUrl());
            trackInfo.setTimeSecond(String.valueOf(JJExpressFeedAdView.toSeconds(System.currentTimeMillis())));
            trackInfo.setTimestamp(String.valueOf(System.currentTimeMillis()));
            trackInfo.setClickId(adInfo.getClickId());
            List<String> replacedUrls = MacroReplaceHelper.replaceMacros(trackInfo, adInfo.getClickId(), downloadUrls);
            adInfo.getAdData().setDownloadUrl(replacedUrls.get(0));
        }
        // Types 2 and 3 with both a download URL and a package name always take the download path
        // and never reach the landing page. Without them, a deeplink is tried, and only a failed
        // or missing deeplink falls through to the landing page.
        if (adInfo.getAdData().getInteractionType() == 2 || (adInfo.getAdData().getInteractionType() == 3)) {
            if (adInfo.getAdData().getDownloadUrl() != null && adInfo.getAdData().getDownloadUrl().length() > 0 && !TextUtils.isEmpty(adInfo.getAdData().getPackageName())) {
                handleDownloadStatus(adInfo, context);
                return;
            } else if (!TextUtils.isEmpty(adInfo.getAdData().getDeeplink()) && openDeeplink(adInfo, context)) {
                return;
            }
        }
        // Every other case ends here. With an empty landing URL, nothing is opened.
        if (!TextUtils.isEmpty(adInfo.getAdData().getLandingUrl())) {
            Intent webIntent = new Intent();
            webIntent.putExtra("intent_adwebview_url", adInfo.getAdData().getLandingUrl());
            webIntent.setClass(context, SmartInfoDetailActivity.class);
            context.startActivity(webIntent);
        }
    }

    /**
     * Re-registers downloadCallback only for a running or paused task; pending, failed, finished
     * or unknown tasks get no callback. trackInfo is replaced but adInfo is not, so the callback
     * still compares URLs against the ad from the last handleAdClick.
     */
    public void resumeCallback(AdInfo adInfo, AdTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
        if (getDownloadStatus(adInfo) == DownloadManager.STATUS_RUNNING
                || getDownloadStatus(adInfo) == DownloadManager.STATUS_PAUSED) {
            SmartDownload.getInstance().addCallback(adInfo.getAdData().getDownloadUrl(), downloadCallback);
        }
    }

    /**
     * A null listener is allowed; every use of the listener checks for null first.
     */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }
}
