/*
 * Uploads locally stored statistics events, grouped per source by the "form" column, to a server
 * in batches of up to 2000 rows. init must run first: it sets the context and database helper,
 * resolves the app id and channel, registers an upload-broadcast receiver and a network listener,
 * then on a pool worker schedules the upload alarm and starts an upload pass. A pass starts from a
 * direct call, the broadcast, or the network coming back, and queues one worker per source row in
 * the attribute table. Each worker checks that the source's interval has elapsed, trims the event
 * table, works out a batch count, and sends each batch as JSON. A successful send deletes the sent
 * rows and stamps that source's upload time.
 */
package com.smart.system.statistics.manager;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.smart.system.commonlib.SmartLibsUtils;
import com.smart.system.statistics.bean.CommonEventLog;
import com.smart.system.statistics.bean.MessageModel;
import com.smart.system.statistics.bean.StatisticsBean;
import com.smart.system.statistics.db.StatisticsSQLiteOpenHelper;
import com.smart.system.statistics.listener.NetworkChangeListener;
import com.smart.system.statistics.network.InternetManager;
import com.smart.system.statistics.network.NetException;
import com.smart.system.statistics.thread.NotImmediateWorkerPool;
import com.smart.system.statistics.thread.Worker;
import com.smart.system.statistics.util.DebugLogUtil;
import com.smart.system.statistics.util.NetWorkParamsUtil;
import com.smart.system.statistics.util.NetWorkUtils;
import com.smart.system.statistics.util.StatisticsJsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @Title : UploadStatisticsManager.java
 * @Description : 上传日志控制类
 */
public final class UploadStatisticsManager implements NetworkChangeListener {
    private static final String TAG = "UploadStatisticsManager";

    /**
     * Holds the singleton; volatile so the double-checked locking in getInstance never hands
     * another thread a reference before construction is visible.
     */
    private static volatile UploadStatisticsManager sUploadStatisticsManager;

    private Context mContext;
    private StatisticsSQLiteOpenHelper mDbHelper;
    private BroadcastReceiver mReceiver;

    /**
     * Smallest positive per-source upload interval in milliseconds, computed once by
     * resetUploadAlarm; 0 means not yet computed.
     */
    private long mInterval;
    private String mChannel;
    private String mAppId;

    private UploadStatisticsManager() {
    }

    /**
     * Lazy singleton: the unlocked check skips the lock once the instance exists, and the second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static UploadStatisticsManager getInstance() {
        if (sUploadStatisticsManager == null) {
            synchronized (UploadStatisticsManager.class) {
                if (sUploadStatisticsManager == null) {
                    sUploadStatisticsManager = new UploadStatisticsManager();
                }
            }
        }
        return sUploadStatisticsManager;
    }

    /**
     * Uploads on any network type; mContext and mDbHelper are set only by init, so init must have
     * run before this.
     */
    public void uploadLogs() {

        uploadLogs(false);
    }

    /**
     * “true” means logs are only uploaded when the network is Wifi.
     */
    public void uploadLogs(boolean isOnlyWifi) {
        // With the Wi-Fi restriction on a non-Wi-Fi connection, nothing is queued at all.
        if (isOnlyWifi) {
            if (!NetWorkUtils.isWifi(mContext)) {
                return;
            }
        }
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = writableDatabase.query("Smart_System_Statistics_source_attribute", null, null, null,
                    null, null, null);
            // Each source row queues its own worker, so sources are checked and uploaded
            // independently on the pool rather than on the calling thread.
            while (cursor.moveToNext()) {
                String from = cursor.getString(cursor.getColumnIndex("form"));
                uploadStatisticsLogs(from);
            }
        } catch (Exception e) {
            DebugLogUtil.d(TAG, "uploadLogs query database failed . " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 在子线程中更新上传时间
     * 当满足上传逻辑，则在子线程中上传，上传完成后 执行更新数据库，
     */
    public void uploadStatisticsLogs(String from) {
        // The whole check-and-upload sequence runs off the caller's thread because it does
        // database reads, deletes and a network call.
        NotImmediateWorkerPool.getInstance().execute(new Worker() {
            @Override
            protected void runTask() {
                SQLiteDatabase readableDatabase = mDbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    cursor = readableDatabase.query("Smart_System_Statistics_source_attribute", null,
                            "form=?", new String[]{from}, null, null, null);
                    cursor.moveToFirst();
                    // A source with no attribute row is skipped; the count check guards the column
                    // reads below, which need a current row.
                    if (cursor.getCount() <= 0) {
                        return;
                    }
                    long uploadTime = cursor.getLong(cursor.getColumnIndex("upload_time"));
                    long interval = cursor.getLong(cursor.getColumnIndex("interval"));
                    // The absolute difference means a clock set backwards still counts as elapsed
                    // time. Example: interval 3600000 and last upload 2 hours ago gives 7200000 >
                    // 3600000, so the upload runs.
                    if (Math.abs(System.currentTimeMillis() - uploadTime) > interval) {
                        // Read once per pass and reused for every batch; in mode 0 it may carry a
                        // mode-2 source's url and settings instead of this source's.
                        StatisticsBean sourceAttr = getSourceAttr(from);

                        // 按需上传数据条数
                        int uploadCount = getUploadCount(from);

                        // Trims the event table before the batch count is worked out, so the count
                        // never exceeds the rows kept.
                        deleteOutOfRange("Smart_System_Statistics_common");

                        DebugLogUtil.d(TAG, String.format("uploadLog-max:%d", uploadCount));

                        // Every pass re-reads the oldest 2000 rows of this source. Rows leave the
                        // table only after a successful send or a failed JSON build, so after a
                        // failed send the next pass reads the same batch again.
                        for (int i = 0; i < uploadCount; i++) {
                            List<CommonEventLog> logs = getQueryLimitLogs(from);
                            MessageModel messageModel = StatisticsJsonUtils.packEventLogToJson(logs);
                            uploadAllLog("Smart_System_Statistics_common", from, sourceAttr, messageModel);
                            // Runs whether or not the send succeeded, dropping rows the packer
                            // could not turn into JSON so they are not read again in later passes.
                            removeJsonCreateFailDbData("Smart_System_Statistics_common", messageModel);
                        }
                        DebugLogUtil.d(TAG, "uploadLog-end...");
                    }
                } catch (Exception e) {
                    DebugLogUtil.d(TAG, "uploadStatisticsLogs query database failed . " + e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Sends a packed batch only if it exists and its JSON parses; an unparsable batch is logged
     * and its rows stay in the table.
     */
    private void uploadAllLog(String tableName, String from, StatisticsBean bean, MessageModel messageModel) {

        if (messageModel == null) {
            Log.e(TAG, "uploadLog messageModels == null, return");
            return;
        }

        String json = messageModel.jsonData;
        boolean jsonAvailable = isJsonAvailable(json);
        if (jsonAvailable) {
            uploadLog(tableName, from, bean, messageModel);
        } else {
            DebugLogUtil.e(TAG, String.format("uploadLog---json error, json :%s", json));
        }
    }

    /**
     * Validity here means the text parses as a JSON object; a JSON array or any parse error
     * returns false.
     */
    private boolean isJsonAvailable(String json) {
        try {
            new JSONObject(json);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取有效的上传多少条数据。
     *
     * @return 0：表示truly need not upload, 1:表示 甭管数据库数据为多少条，反正就一条
     */
    private int getUploadCount(String from) {
        SQLiteDatabase readableDatabase = mDbHelper.getReadableDatabase();
        Cursor commonCursor = null;
        Cursor attributeCursor = null;
        // Stays 0 if either query throws, so a database error means no batches this pass.
        int maxUpload = 0;
        try {
            commonCursor = readableDatabase.query("Smart_System_Statistics_common", null, "form=?",
                    new String[]{from}, null, null, null);
            commonCursor.moveToFirst();
            // No stored events for this source means nothing to send.
            if (commonCursor.getCount() <= 0) {
                return 0;
            }
            int dbRows = commonCursor.getCount();
            attributeCursor = readableDatabase.query("Smart_System_Statistics_source_attribute", null, "form=?",
                    new String[]{from}, null, null, null);
            attributeCursor.moveToFirst();
            long uploadTime = attributeCursor.getLong(attributeCursor.getColumnIndex("upload_time"));
            boolean currentDay = isCurrentDay(uploadTime);
            // Fewer than 10 rows with an upload already made today gives 0 batches. Fewer than 10
            // rows with the last upload on an earlier day falls to the else and sends exactly one
            // batch.
            if (currentDay || dbRows >= 10) {
                // A remainder under 10 rows does not earn an extra batch. Example: 4005 rows gives
                // 4005 / 2000 = 2, remainder 5, so 2 batches; 4015 rows leaves 15, so 3 batches.
                if (dbRows % 2000 < 10) {
                    maxUpload = (dbRows / 2000);
                } else {
                    maxUpload = (dbRows / 2000) + 1;
                }
                DebugLogUtil.d(TAG, String.format("uploadLog-max:%d", maxUpload));
            } else {
                return 1;
            }
        } catch (Exception e) {
            DebugLogUtil.d(TAG, "getUploadCount query database failed . " + e.toString());
        } finally {
            if (commonCursor != null) {
                commonCursor.close();
            }
            if (attributeCursor != null) {
                attributeCursor.close();
            }
        }
        return maxUpload;
    }

    /**
     * Compares calendar days in the device's default time zone, not a 24-hour window.
     */
    private boolean isCurrentDay(long uploadTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting and reparsing with a date-only pattern drops the time of day, so two
            // instants on the same date compare equal. An upload time of 0 maps to 1970 and is
            // never today.
            Date currentDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            Date uploadDate = simpleDateFormat.parse(simpleDateFormat.format(new Date(uploadTime)));
            if (uploadDate.compareTo(currentDate) == 0) {
                return true;
            }
        } catch (ParseException e) {
            DebugLogUtil.d(TAG, "isCurrentDay parseDate error : " + e.toString());
            return false;
        }
        return false;
    }

    /**
     * 根据数据库查询数据
     */
    private List<CommonEventLog> getQueryLimitLogs(String from) {
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<CommonEventLog> commonEventLogs = new ArrayList<>();
        try {
            // Oldest rows first by _id, capped at 2000, which matches the per-batch divisor in
            // getUploadCount. On any failure the list is returned empty, never null.
            cursor = writableDatabase.query("Smart_System_Statistics_common", null,
                    "form=?", new String[]{from}, null, null,
                    "_id" + " ASC ", 2000 + "");
            while (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                int dbRowId = cursor.getInt(cursor.getColumnIndex("_id"));
                CommonEventLog eventLog = new CommonEventLog(from, value);
                eventLog.setDbRowId(dbRowId);
                commonEventLogs.add(eventLog);
            }
        } catch (Exception e) {
            DebugLogUtil.d(TAG, "getQueryLimitLogs query database failed . " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commonEventLogs;
    }

    /**
     * The network call goes through InternetManager with the given bean's settings; a NetException
     * is logged and leaves the rows in place.
     */
    private boolean uploadLog(String tableName, String from, StatisticsBean bean, MessageModel messageModel) {
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        boolean result;
        try {
            final String json = messageModel.jsonData;
            result = InternetManager.getInstance(mContext).uploadLog(bean, json);
            DebugLogUtil.d(TAG, "uploadLog result == " + result);
            if (result) {
                // Only the row ids carried in the packed model are deleted, so events stored while
                // the upload ran are kept for a later pass.
                deleteById(tableName, messageModel.commonDbRowIds);
                ContentValues contentValues = new ContentValues();
                contentValues.put("upload_time", System.currentTimeMillis());
                // The stamp goes to the row of the source whose rows were sent, also when
                // getActiveBean has swapped in a mode-2 source's settings.
                long updateCount = writableDatabase.update("Smart_System_Statistics_source_attribute", contentValues,
                        "form=?", new String[]{from});
                DebugLogUtil.d(TAG, "uploadLog updateCount : " + updateCount);
            }
        } catch (NetException e) {
            DebugLogUtil.e(TAG, e + "");
        }

        return false;
    }

    /**
     * Deletes the rows whose events the packer could not turn into JSON; a null model or an empty
     * list deletes nothing.
     */
    private void removeJsonCreateFailDbData(String tableName, MessageModel messageModel) {
        if (messageModel == null) {
            DebugLogUtil.e(TAG, "removeJsonCreateFailDbData, messageModel == null, return;");
            return;
        }
        List<Integer> commonDbJsonCreateFailRowIds = messageModel.commonDbJsonCreateFailRowIds;
        if (commonDbJsonCreateFailRowIds != null && !commonDbJsonCreateFailRowIds.isEmpty()) {
            deleteById(tableName, commonDbJsonCreateFailRowIds);
        } else {
            DebugLogUtil.e(TAG, "removeJsonCreateFailDb, need remove empty, return");
        }
    }

    /**
     * Returns the number of rows deleted, or 0 for a null or empty id list or when the delete
     * throws.
     */
    public int deleteById(String tableName, List<Integer> dbRowIds) {
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        int rows = 0;
        if (dbRowIds != null && !dbRowIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // Each id is quoted and followed by a comma. Example: ids 4 and 7 build '4','7', and
            // the where clause becomes _id in ( '4','7' ).
            for (int i = 0; i < dbRowIds.size(); i++) {
                sb.append("'");
                sb.append(dbRowIds.get(i));
                sb.append("'");
                sb.append(",");
            }
            String idList = sb.toString();
            // Drops the trailing comma left by the loop; the empty-list guard above keeps the
            // length from going below zero.
            idList = idList.subSequence(0, sb.length() - 1).toString();
            try {
                StringBuffer strBuf = new StringBuffer();
                strBuf.append("_id").append(" in ( ").append(idList).append(" )");

                rows = writableDatabase.delete(tableName, strBuf.toString(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    /**
     * 清理超出保留数量的多余数据
     */
    public void deleteOutOfRange(String tableName) {
        // Keeps only the 10000 highest _id rows of the event table across all sources together and
        // deletes every other row in tableName. Because ids only grow, the newest events survive.
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("_id").append(" not in " + "(select ").append("_id")
                .append(" from ").append("Smart_System_Statistics_common").append(" order by ")
                .append("_id").append(" desc limit ").append(10000)
                .append(")");
        DebugLogUtil.d(TAG, "deleteOutOfRange sql : " + sb);
        try {
            writableDatabase.delete(tableName, sb.toString(), null);
        } catch (Exception e) {
            DebugLogUtil.e(TAG, "deleteOutOfRange exception", e);
            e.printStackTrace();
        }
    }

    /**
     * Regaining connectivity starts a full upload pass on any network type; losing it does
     * nothing.
     */
    @Override
    public void onNetworkStateChange(Context context, boolean isAvailable) {
        if (isAvailable) {
            uploadLogs();
        }
    }

    private void resetUploadAlarm() {
        // The minimum is looked up only while the cache is 0. Example: intervals 0, 3600000 and
        // 1800000 skip the 0 and settle on 1800000.
        if (mInterval == 0) {
            SQLiteDatabase readableDatabase = mDbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = readableDatabase.query("Smart_System_Statistics_source_attribute", null, null,
                        null, null, null, null);
                while (cursor.moveToNext()) {
                    long interval = cursor.getLong(cursor.getColumnIndex("interval"));
                    if (interval <= 0) {
                        continue;
                    }
                    if (mInterval == 0) {
                        mInterval = interval;
                        continue;
                    }
                    if (interval < mInterval) {
                        mInterval = interval;
                    }
                }
                // When no source has a positive interval, the fallback is 7200000 ms.
                if (mInterval == 0) {
                    DebugLogUtil.d(TAG, "resetUploadAlarm do not get attr");
                    mInterval = 7200000L;
                }
            } catch (Exception e) {
                DebugLogUtil.d(TAG, "resetUploadAlarm query database failed .");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The alarm is cancelled before it is started again, so each call moves it to now plus the
        // cached interval.
        long nextAlarmTime = System.currentTimeMillis() + mInterval;
        AlarmControlManager.getInstance(mContext).cancelUploadAlarm();
        AlarmControlManager.getInstance(mContext).startUploadAlarm(nextAlarmTime);
    }

    /**
     * 从数据库中获取属性对象
     */
    public StatisticsBean getSourceAttr(String from) {
        SQLiteDatabase readableDatabase = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        StatisticsBean statisticsBean = null;
        try {
            cursor = readableDatabase.query("Smart_System_Statistics_source_attribute", null,
                    "form=?", new String[]{from}, null, null, null);

            long interval = 0;
            long lastUploadTime = 0;
            int mode = 0;
            String fromId = "";
            String url = "";
            String version = "";
            // When several rows share the same form, the values of the last one read win. With no
            // matching row, the bean keeps the empty and zero defaults, so its mode is 0.
            while (cursor.moveToNext()) {
                url = cursor.getString(cursor.getColumnIndex("url"));
                interval = cursor.getLong(cursor.getColumnIndex("interval"));
                lastUploadTime = cursor.getLong(cursor.getColumnIndex("upload_time"));
                mode = cursor.getInt(cursor.getColumnIndex("mode"));
                fromId = cursor.getString(cursor.getColumnIndex("form"));
                version = cursor.getString(cursor.getColumnIndex("version"));
            }

            statisticsBean = new StatisticsBean(fromId, version);
            statisticsBean.setUrl(url);
            statisticsBean.setInterval(interval);
            statisticsBean.setUploadTime(lastUploadTime);
            statisticsBean.setMode(mode);
        } catch (Exception e) {
            DebugLogUtil.d(TAG, "getSourceAttr query database failed . " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Applies the mode rule before returning, so callers may get a bean built from another
        // source's row.
        return getActiveBean(statisticsBean);
    }

    /**
     * Mode 0 borrows the first mode-2 source's settings when one exists; any other mode, or no
     * mode-2 row, keeps the source's own bean.
     */
    private StatisticsBean getActiveBean(StatisticsBean statisticsBean) {
        if (statisticsBean.getMode() == 0) {
            StatisticsBean uniqueStatisticsBean = getUniqueStatisticsBean();
            if (uniqueStatisticsBean == null) {
                return statisticsBean;
            }
            return uniqueStatisticsBean;
        } else {
            return statisticsBean;
        }
    }

    /**
     * Returns the first mode-2 row in query order, or null if there is none or the query fails.
     * The bean carries no upload time or mode, so those keep StatisticsBean's defaults.
     */
    public StatisticsBean getUniqueStatisticsBean() {
        SQLiteDatabase readableDatabase = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        StatisticsBean statisticsBean = null;
        try {
            cursor = readableDatabase.query("Smart_System_Statistics_source_attribute", null,
                    null, null, null, null, null);
            while (cursor.moveToNext()) {
                int mode = cursor.getInt(cursor.getColumnIndex("mode"));

                if (mode == 2) {
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    long interval = cursor.getLong(cursor.getColumnIndex("interval"));
                    String fromId = cursor.getString(cursor.getColumnIndex("form"));
                    String version = cursor.getString(cursor.getColumnIndex("version"));
                    statisticsBean = new StatisticsBean(fromId, version);
                    statisticsBean.setInterval(interval);
                    statisticsBean.setUrl(url);
                    break;
                }
            }
        } catch (Exception e) {
            DebugLogUtil.d(TAG, "getUniqueStatisticsBean query database failed . " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return statisticsBean;
    }

    /**
     * Undoes init's registrations. Clearing mReceiver makes a second call skip unregisterReceiver.
     */
    public void deInit() {
        try {
            NetworkChangeManager.getInstance().removeNetworkChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            this.mReceiver = null;
        }
    }

    /**
     * Must run before any upload method because it sets mContext and mDbHelper, which every
     * database and network step reads. Always returns true.
     */
    public boolean init(Context context) {
        mContext = context;
        // A value supplied through SmartLibsUtils takes precedence; the manifest is read only when
        // it is null. The channel below follows the same rule.
        String appId = SmartLibsUtils.getSmartLibsAppId();
        if (appId != null) {
            mAppId = appId;
        } else {
            mAppId = NetWorkParamsUtil.getAppIdFromManifest(context);
        }

        String smartLibsChannel = SmartLibsUtils.getSmartLibsChannel();
        if (smartLibsChannel != null) {
            mChannel = smartLibsChannel;
        } else {
            mChannel = NetWorkParamsUtil.getChannelFromManifest(context);
        }

        mDbHelper = StatisticsSQLiteOpenHelper.getInstance(mContext);
        mReceiver = new UploadReceiver();
        NetworkChangeManager.getInstance().addNetworkChangeListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("statistics_log_upload");
        mContext.registerReceiver(mReceiver, intentFilter);
        // The alarm is set up before the first upload. A failure there is logged and does not stop
        // the upload pass that follows.
        NotImmediateWorkerPool.getInstance().execute(new Worker() {
            @Override
            protected void runTask() {
                try {
                    resetUploadAlarm();
                } catch (Exception e) {
                    DebugLogUtil.d(TAG, "init : " + e.toString());
                }
                uploadLogs();
            }
        });
        return true;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    /**
     * Reacts only to the statistics_log_upload action that init registers for.
     */
    private class UploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("statistics_log_upload")) {
                // The alarm is always rescheduled, even without a network, while the upload itself
                // runs only when a network is available.
                resetUploadAlarm();
                if (NetWorkUtils.isNetworkAvailable(mContext)) {
                    uploadLogs();
                }
            }
        }
    }
}
