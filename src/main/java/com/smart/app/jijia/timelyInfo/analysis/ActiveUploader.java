/*
 * Reports two kinds of activation through UploadApi: a custom activation with a follow-up next-day
 * report, and a system activation. Each report has a status held in a Hashtable cache that is
 * backed by preferences. For the custom reports, 0 means not yet tried, 1 means sent and -1 means
 * in flight or abandoned; for the system report, 1 means in flight or sent and 0 means retry. The
 * start methods read the status, mark it in memory, and run the blocking upload on a new thread,
 * which writes the final status. Entry methods run on the main thread and first check whether the
 * user's recorded version code qualifies.
 */
package com.smart.app.jijia.timelyInfo.analysis;

import android.os.Build;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.smart.app.jijia.timelyInfo.DebugLogUtil;
import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.app.jijia.timelyInfo.PrefsUtil;
import com.smart.app.jijia.timelyInfo.utils.DateUtils2;
import com.smart.app.jijia.timelyInfo.utils.SdkInitUtils;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.infostream.common.network.utils.NetWorkUtils;
import com.smart.system.infostream.common.thread.UiThreadUtil;
import com.smart.system.infostream.newscard.FnRunnable;

import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import activeapi.UploadApi;
import activeapi.UploadApiImpl;
import activeapi.UploadResult;

/**
 * 负责控制自定义激活与系统激活回传
 */
public class ActiveUploader {
    private final UploadApi activeApi;
    /**
     * Keyed by preference name and shared by the main thread and the upload threads, hence the
     * synchronized Hashtable. Values written with setStatus(..., false) live only here and are
     * lost when the process restarts.
     */
    private final Hashtable<String, Long> statusCache = new Hashtable<>();

    /**
     * Loaded from preferences on first use and then reused; it is -1 when no value was ever
     * stored.
     */
    private Long newUserVersionCode = null;

    private long getNewUserVersionCode() {
        if (newUserVersionCode == null) {
            newUserVersionCode = PrefsUtil.getLong("new_user_version_code", -1L);
        }

        return newUserVersionCode;
    }

    @NonNull
    private Long getStatus(String key) {
        // The cache is read first, so an in-memory-only value such as the -1 set while an upload
        // runs wins over the stored one; a missing preference becomes 0 and is cached.
        Long status = statusCache.get(key);
        if (status == null) {
            status = PrefsUtil.getLong(key, 0L);
            statusCache.put(key, status);
        }
        return status;
    }

    private ActiveUploader() {
        activeApi = createActiveApi();
    }

    @NonNull
    private static UploadApi createActiveApi() {
        return new UploadApiImpl();
    }

    /**
     * Holder idiom: class initialization creates the single instance thread-safely on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private final static ActiveUploader instance = new ActiveUploader();
    }

    public static ActiveUploader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取设备标记
     *
     * @return 设备标识，可能为空
     */
    @NonNull
    public static UniqueId getUniqueId() {
        String cachedJson = PrefsUtil.getString("upload_active_unique_id", null);

        UniqueId uniqueId = new UniqueId();
        if (cachedJson != null) {
            try {
                JSONObject json = new JSONObject(cachedJson);
                // optString gives an empty string for a key that was never saved, so a cache
                // holding only oaid yields an empty imei.
                uniqueId.imei = json.optString("imei");
                uniqueId.oaid = json.optString("oaid");

                // A parsed cache is returned as it is, without querying the device again; only a
                // missing or unparsable cache falls through to the lookup below.
                return uniqueId;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(uniqueId.imei) && TextUtils.isEmpty(uniqueId.oaid)) {
            uniqueId.imei = DeviceUtils.getImei(MyApplication.getInstance());
            uniqueId.oaid = SdkInitUtils.getOaid();
        }

        boolean isImeiEmpty = TextUtils.isEmpty(uniqueId.imei);
        boolean isOaidEmpty = TextUtils.isEmpty(uniqueId.oaid);
        // The ids are saved only when at least one was found, so an empty result is looked up
        // again on the next call instead of being cached.
        if (!isImeiEmpty || !isOaidEmpty) {
            JSONObject newJson = new JSONObject();
            try {
                if (!isImeiEmpty) {
                    newJson.put("imei", uniqueId.imei);
                }

                if (!isOaidEmpty) {
                    newJson.put("oaid", uniqueId.oaid);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Example: an empty imei and an oaid of "x" save {"oaid":"x"}; the next call then
            // returns imei "" and oaid "x" from the cache.
            PrefsUtil.putStringAsync("upload_active_unique_id", newJson.toString());
        }

        return uniqueId;
    }

    /**
     * 实际回传自定义激活
     */
    private void uploadCustomActive() {
        // 无网络不回传
        if (!NetWorkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveCurDay 无网络");
            // This -1 is persisted, so after a failure the custom activation is never tried again,
            // even after a restart.
            setStatus("upload_active", -1L, true);
            reportBreakReason("customActive", "netNotConnected");
            showDebugToast("[自定义激活]无网络不回传");
            return;
        }

        // 获取id信息
        UniqueId uniqueId = getUniqueId();
        DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveCurDay " + uniqueId);
        if (uniqueId.isEmpty()) {
            setStatus("upload_active", -1L, true);
            reportBreakReason("customActive", "uniqueIdNotFound");
            showDebugToast("[自定义激活]无uniqueId不回传");
            return;
        }

        // Blocking network call; it runs on the thread started by startCustomActiveUpload.
        UploadResult result = activeApi.uploadCustomActive(uniqueId);
        Date today = new Date();
        String activeDateStr = DateUtils2.formatter.get().format(today);
        // The date is stored whatever the result. startCustomActiveNextDayUpload measures its
        // window from this date, but only once the status is 1.
        setStatus("upload_active", result.success ? 1L : -1L, true);
        PrefsUtil.putString("upload_active_date", activeDateStr);

        reportUploadResult("upload_custom_active", result, activeDateStr);
        showDebugToast("[自定义激活]回传" + (result.success ? "成功" : "失败"));
        DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveCurDay req result:" + result + ", activeDateStr:" + activeDateStr);
    }

    /**
     * 实际回传自定义次留
     */
    private void uploadCustomActiveNextDay(String todayStr) {
        // 无网络不回传
        if (!NetWorkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveNextDay 无网络");
            // As with the activation, any failure persists -1, which ends next-day attempts for
            // good.
            setStatus("upload_active_next_day", -1L, true);
            reportBreakReason("customActiveNextDay", "netNotConnected");
            showDebugToast("[自定义次留]无网络不回传");
            return;
        }

        // 获取id信息
        UniqueId uniqueId = getUniqueId();
        DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveNextDay " + uniqueId);
        if (uniqueId.isEmpty()) {
            setStatus("upload_active_next_day", -1L, true);
            reportBreakReason("customActiveNextDay", "uniqueIdNotFound");
            showDebugToast("[自定义次留]无uniqueId不回传");
            return;
        }

        // todayStr comes from the caller, so the reported reqDate is the day on which the window
        // check passed.
        UploadResult result = activeApi.uploadCustomActiveNextDay(uniqueId);
        setStatus("upload_active_next_day", result.success ? 1L : -1L, true);

        reportUploadResult("upload_custom_active_next_day", result, todayStr);
        showDebugToast("[自定义次留]回传" + (result.success ? "成功" : "失败"));
        DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveNextDay req result:" + result);
    }

    /**
     * 实际回传系统激活
     */
    private void uploadSystemActiveToday() {
        // 无网络不回传
        if (!NetWorkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            DebugLogUtil.debug("ActiveUploader", "uploadSystemActiveCurDay 无网络");
            // Unlike the custom reports, this path resets the status to 0 in memory only, so a
            // later uploadSystemActiveEntry call in this process tries again.
            setStatus("upload_system_active", 0L, false);
            reportBreakReason("systemActive", "netNotConnected");
            showDebugToast("[系统激活]无网络不回传");
            return;
        }

        // 获取id信息
        UniqueId uniqueId = getUniqueId();
        DebugLogUtil.debug("ActiveUploader", "uploadSystemActiveCurDay " + uniqueId);
        if (uniqueId.isEmpty()) {
            setStatus("upload_system_active", 0L, false);
            reportBreakReason("systemActive", "uniqueIdNotFound");
            showDebugToast("[系统激活]无uniqueId不回传");
            return;
        }

        UploadResult result = activeApi.uploadSystemActive(uniqueId);
        Date today = new Date();
        String activeDateStr = DateUtils2.formatter.get().format(today);
        // A failed request stores 0, so the upload is retried on later entry calls and after a
        // restart; a success stores 1 and stops further attempts.
        setStatus("upload_system_active", result.success ? 1L : 0L, true);
        PrefsUtil.putString("upload_system_active_date", activeDateStr);

        reportUploadResult("upload_system_active", result, activeDateStr);
        showDebugToast("[系统激活]回传" + (result.success ? "成功" : "失败"));
        DebugLogUtil.debug("ActiveUploader", "uploadSystemActiveCurDay req result:" + result + ", activeDateStr:" + activeDateStr);
    }

    /**
     * The cache is always updated. async decides whether the value is also persisted: a write from
     * the main thread goes through putLongAsync, and a write from an upload thread is synchronous.
     * Example: setStatus("upload_active", -1L, false) only marks an upload as in flight for this
     * process.
     */
    private void setStatus(String key, long value, boolean async) {
        statusCache.put(key, value);

        if (async) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PrefsUtil.putLongAsync(key, value);
            } else {
                PrefsUtil.putLong(key, value);
            }
        }
    }

    private static void showToast(String text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    private static void showDebugToast(String text) {
        // Shown only when debug logging is on. The toast is posted to the UI thread because the
        // upload threads call this, and a Toast needs a looper thread.
        if (DebugLogUtil.isEnabled()) {
            UiThreadUtil.getInstance().runOnUiThread(() -> showToast(text));
        }
    }

    /**
     * Records why a report was skipped: eventType names the report and breakReason gives the
     * cause.
     */
    private static void reportBreakReason(String eventType, String breakReason) {
        EventReporter.onEvent(MyApplication.getInstance(), "upload_active_break_reason",
                DataMap.create()
                        .putString("brand", Build.BRAND)
                        .putString("manufacturer", Build.MANUFACTURER)
                        .putString("appChannel", MyApplication.getChannel())
                        .putString("breakReason", breakReason)
                        .putString("eventType", eventType));
    }

    /**
     * eventType also serves as the analytics event name, and actionDateStr is sent as reqDate.
     */
    private static void reportUploadResult(String eventType, UploadResult result, String actionDateStr) {
        EventReporter.onEvent(MyApplication.getInstance(), eventType,
                DataMap.create()
                        .putString("brand", Build.BRAND)
                        .putString("manufacturer", Build.MANUFACTURER)
                        .putString("appChannel", MyApplication.getChannel())
                        .putBoolean("success", result.success)
                        .putInt("retCode", result.retCode)
                        .putInt("errorCode", result.errorCode)
                        .putString("reqDate", actionDateStr)
        );
    }

    /**
     * 上传自定义激活，无网络/无uniqueId不回传
     */
    private void startCustomActiveUpload() {
        long uploadActiveStatus = getStatus("upload_active");

        DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveCurDay uploadActiveStatus:" + uploadActiveStatus);

        // Statuses are only 0, 1 or -1, so the cast is exact; any other value matches no case and
        // nothing happens.
        switch ((int) uploadActiveStatus) {
            case 0:
                // The status is set to -1 before the thread starts, so repeated entry calls skip
                // while the upload runs. It is not persisted, so a process killed mid-upload
                // starts over from the stored 0.
                setStatus("upload_active", -1L, false);
                new Thread(this::uploadCustomActive).start();
                break;

            case 1:
                // 已回传成功
                break;

            case -1:
                // 回传中或已失败，不再回传
                break;
        }
    }

    /**
     * 上传自定义次留，必须有网络、必须有uniqueId
     */
    private void startCustomActiveNextDayUpload() {
        long uploadActiveStatus = getStatus("upload_active");
        long uploadActiveNextDayStatus = getStatus("upload_active_next_day");

        DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveNextDay"
                + " uploadActiveStatus:" + uploadActiveStatus
                + ", activeNextDayStatus:" + uploadActiveNextDayStatus
        );

        // Next-day reporting waits for a successful activation. In the entry call that starts the
        // activation, the status is already -1 in memory, so this method returns at that point.
        if (uploadActiveStatus != 1) {
            return;
        }

        switch ((int) uploadActiveNextDayStatus) {
            case 0:
                Date today = new Date();
                String activeDateStr = PrefsUtil.getString("upload_active_date", null);
                String todayStr = DateUtils2.formatter.get().format(today);

                // 距激活日大于1天，也就是后天或更久就不再回传
                Date activeDate = DateUtils2.parse(activeDateStr);
                // With no stored or parsable activation date, diffDay stays 0 and nothing is sent
                // on this call.
                int diffDay = 0;
                if(activeDate != null) {
                    diffDay = DateUtils2.diffDays(activeDate, today);
                }

                DebugLogUtil.debug("ActiveUploader", "uploadCustomActiveNextDay diffDay:" + diffDay + ", activeDateStr:" + activeDateStr);

                // Example: a diffDays result of 1 sends now, 0 waits for a later call, and 2 or
                // more gives up permanently.
                if (diffDay == 1) {
                    // The in-memory -1 blocks duplicate threads; uploadCustomActiveNextDay
                    // persists the final value.
                    setStatus("upload_active_next_day", -1L, false);
                    new Thread(() -> uploadCustomActiveNextDay(todayStr)).start();
                } else if (diffDay > 1) {
                    // 已过次日，自定义流程不再回传
                    setStatus("upload_active_next_day", -1L, true);
                    reportBreakReason("customActiveNextDay", "moreThanOneDay");
                    return;
                }
                break;

            case 1:
                // 已回传成功
                break;

            case -1:
                // 回传中或已失败，不再回传
                break;
        }
    }

    /**
     * 上传系统激活，无网络/无uniqueId不回传
     */
    private void startSystemActiveUpload() {
        long uploadActiveStatus = getStatus("upload_system_active");
        DebugLogUtil.debug("ActiveUploader", "uploadSystemActiveCurDay uploadActiveStatus:" + uploadActiveStatus);

        // The default case covers 0 and any other stored value; only 1 prevents a new upload.
        switch ((int) uploadActiveStatus) {
            default:
                // Here 1 serves as the in-flight marker, set in memory only; the upload thread
                // then keeps 1 or resets it to 0.
                setStatus("upload_system_active", 1L, false);
                new Thread(this::uploadSystemActiveToday).start();
                break;

            case 1:
                // 回传中或已回传成功
                break;
        }
    }

    /**
     * 入口函数，控制是否上传
     */
    @MainThread
    public void uploadCustomActiveEntry() {
        // isVersionEligible decides from the version code saved for the user; -1 is passed when
        // none was stored.
        long newUserVerCode = getNewUserVersionCode();
        DebugLogUtil.debug("ActiveUploader", "uploadCustomActive newUserVerCode:" + newUserVerCode + ", vc:10301013");

        // 旧版本升级上来的不回传
        if (activeApi.isVersionEligible(newUserVerCode)) {
            // Order matters: the activation check runs first, and the next-day check needs the
            // activation status to have reached 1 on an earlier call.
            startCustomActiveUpload();
            startCustomActiveNextDayUpload();
        } else {
            showDebugToast("[自定义激活]旧版本升级上来，不回传自定义激活");
        }
    }

    /**
     * 入口函数，控制是否上传
     */
    @MainThread
    public void uploadSystemActiveEntry() {
        long newUserVerCode = getNewUserVersionCode();
        DebugLogUtil.debug("ActiveUploader", "uploadSystemActive newUserVerCode:" + newUserVerCode + ", vc:10301013");

        if (activeApi.isVersionEligible(newUserVerCode)) {
            // The upload is deferred through SdkInitUtils.runAfterInit, and getUniqueId also reads
            // the oaid through SdkInitUtils. The callback's string argument is not used.
            SdkInitUtils.runAfterInit(new FnRunnable<String>() {
                @Override
                protected void call(@NonNull String data) {
                    startSystemActiveUpload();
                }
            });
        } else {
            showDebugToast("[系统激活]旧版本升级上来，不回传系统激活");
        }
    }
}
