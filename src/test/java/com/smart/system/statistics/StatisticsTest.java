/*
 * Runs the statistics library end to end under Robolectric: events go through StatisticsAgent into
 * SQLite tables, and uploads reach StatisticsServer, whose received requests the tests read back.
 * setUp starts and clears the server, nulls every static self-typed field of the library's
 * singleton classes and clears the SmartLibsUtils ids, so each test starts from a fresh init. Work
 * runs on NotImmediateWorkerPool, so the helpers call drain() after each step that queues work,
 * and tearDown drains again so no queued work runs into the next test. Alarm and connectivity
 * broadcasts take effect only after the main looper is idled and the pool drained.
 */
package com.smart.system.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.smart.system.commonlib.SmartLibsUtils;
import com.smart.system.statistics.bean.StatisticsBean;
import com.smart.system.statistics.db.StatisticsSQLiteOpenHelper;
import com.smart.system.statistics.manager.AlarmControlManager;
import com.smart.system.statistics.manager.NetworkChangeManager;
import com.smart.system.statistics.manager.UploadStatisticsManager;
import com.smart.system.statistics.thread.NotImmediateWorkerPool;
import com.smart.system.statistics.thread.Worker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Source id used by most tests; rows are matched to it through the tables' form column.
     */
    private static final String FROM = "8010000";
    /**
     * Name of the event table, queried directly to count a source's rows.
     */
    private static final String COMMON = "Smart_System_Statistics_common";
    private Application app;

    @Before
    public void setUp() throws Exception {
        StatisticsServer.start();
        // Clearing empties what earlier tests sent, so received() counts only this test's uploads.
        StatisticsServer.clear();
        // The library's singletons outlive a test's application: start each test from none.
        for (Class<?> c : new Class<?>[]{StatisticsSdk.class, UploadStatisticsManager.class,
                StatisticsSQLiteOpenHelper.class, AlarmControlManager.class, NetworkChangeManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose type is the class itself are reset, which reaches the
                // singleton holders and leaves constants and other static state untouched.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Both ids are cleared so a test that sets neither sees no value left by an earlier test.
        SmartLibsUtils.setSmartLibsAppId(null);
        SmartLibsUtils.setSmartLibsChannel(null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        drain();
    }

    /** Waits until the worker pool has run everything queued, and what that queued. */
    private static void drain() throws Exception {
        // Two rounds, because a queued task may queue another; a single marker would wait only for
        // the first layer of tasks.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch latch = new CountDownLatch(1);
            NotImmediateWorkerPool.getInstance().execute(new Worker() {
                @Override
                protected void runTask() {
                    latch.countDown();
                }
            });
            // A pool that never reaches the marker fails the test after 60 seconds instead of
            // hanging it.
            assertTrue(latch.await(60, TimeUnit.SECONDS));
        }
    }

    private void start(StatisticsBean... sources) throws Exception {
        StatisticsSdk.getInstance().init(app);
        // init queues work of its own, which is finished before any source is registered.
        drain();
        for (StatisticsBean source : sources) {
            StatisticsSdk.getInstance().registerSource(source);
        }
    }

    private void events(String from, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Event names e0, e1 and so on, with params k=v0, v1 and so on, let assertions check
            // the order of sent events.
            StatisticsAgent.onEvent(app, from, "e" + i, Collections.singletonMap("k", "v" + i));
        }
        drain();
    }

    private void upload(String from) throws Exception {
        StatisticsAgent.uploadLog(app, from);
        drain();
    }

    private SQLiteDatabase db() {
        return StatisticsSQLiteOpenHelper.getInstance(app).getWritableDatabase();
    }

    private long rows(String from) {
        // The column is spelled form, and rows are counted per source with it.
        return DatabaseUtils.queryNumEntries(db(), COMMON, "form=?", new String[]{from});
    }

    private String source(String column, String from) {
        // Reads one column of the source's row in the attribute table; stringForQuery throws when
        // no row matches.
        return DatabaseUtils.stringForQuery(db(), "select " + column
                + " from Smart_System_Statistics_source_attribute where form=?", new String[]{from});
    }

    private int sentEvents() throws Exception {
        int n = 0;
        for (StatisticsServer.Upload upload : StatisticsServer.received()) {
            // Sums events over all requests, because a large upload is split into several.
            n += upload.body.getJSONArray("events").length();
        }
        return n;
    }

    private void network(int type) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Makes the connectivity shadow report a connected network of the given type, the input
        // the Wi-Fi-only upload path checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void init_takesIdsFromLibsOrManifest_andArmsUploadAlarm() throws Exception {
        // The app id comes from SmartLibsUtils; the libs channel was cleared in setUp, so the
        // channel must come from the manifest key SMART_LIBS_CHANNEL.
        SmartLibsUtils.setSmartLibsAppId("app-1");
        Bundle metaData = new Bundle();
        metaData.putString("SMART_LIBS_CHANNEL", "ch-meta");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        start();
        assertEquals("app-1", UploadStatisticsManager.getInstance().getAppId());
        assertEquals("ch-meta", UploadStatisticsManager.getInstance().getChannel());
        // Init alone writes no event rows, and it schedules the alarm that later tests fire to
        // trigger an upload.
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), COMMON));
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void registerSource_storesRowWithServerSetting() throws Exception {
        start(new StatisticsBean(FROM, "v1"));
        // A source with no URL of its own gets the upload URL from the string resource, and its
        // upload_time starts at 0.
        assertEquals(app.getString(R.string.smart_statistics_upload_url), source("url", FROM));
        assertEquals("v1", source("version", FROM));
        assertEquals("0", source("upload_time", FROM));
    }

    @Test
    public void event_becomesRow_andUploadSendsDeletesAndStamps() throws Exception {
        SmartLibsUtils.setSmartLibsAppId("app-1");
        start(new StatisticsBean(FROM, "v1"));
        events(FROM, 3);
        assertEquals(3, rows(FROM));
        upload(FROM);
        List<StatisticsServer.Upload> uploads = StatisticsServer.received();
        assertEquals(1, uploads.size());
        // The source id travels in the query string and the app id in the JSON body; the first
        // event is e0, so events keep insertion order.
        assertTrue(uploads.get(0).query.contains("from=" + FROM));
        assertEquals("app-1", uploads.get(0).body.getString("appId"));
        JSONObject first = uploads.get(0).body.getJSONArray("events").getJSONObject(0);
        assertEquals("e0", first.getString("event"));
        assertEquals("v0", first.getJSONObject("params").getString("k"));
        assertEquals(3, sentEvents());
        // After a successful send the rows are deleted and upload_time holds a positive time.
        assertEquals(0, rows(FROM));
        assertTrue(Long.parseLong(source("upload_time", FROM)) > 0);
    }

    @Test
    public void upload_sendsBatchesOf2000_trimsTo10000_dropsBadRows() throws Exception {
        start(new StatisticsBean(FROM, "v1"));
        SQLiteDatabase db = db();
        // 10,006 rows are written straight into the table in one transaction, the last with a
        // value that is not JSON.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("form", FROM);
        for (int i = 0; i < 10006; i++) {
            values.put("value", i == 10005 ? "not json" : "{\"event\":\"e" + i + "\"}");
            db.insert(COMMON, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        upload(FROM);
        // Worked through: trimming to the newest 10,000 drops e0 to e5, the bad row is dropped
        // too, and the 9,999 events left go 2,000 per request, as four full batches and one of
        // 1,999, which makes 5 uploads.
        assertEquals(5, StatisticsServer.received().size());
        assertEquals(2000, StatisticsServer.received().get(0).body.getJSONArray("events").length());
        // The 6 oldest rows were trimmed, the bad row was dropped, the rest was sent.
        assertEquals("e6", StatisticsServer.received().get(0).body.getJSONArray("events")
                .getJSONObject(0).getString("event"));
        assertEquals(9999, sentEvents());
        assertEquals(0, rows(FROM));
    }

    @Test
    public void upload_waitsForInterval_andKeepsRowsWhenServerFails() throws Exception {
        StatisticsBean bean = new StatisticsBean(FROM, "v1");
        // 3,600,000 ms is one hour: the first upload goes out, the second falls inside the hour
        // and sends nothing, leaving the 12 new rows.
        bean.setInterval(3600000L);
        start(bean);
        events(FROM, 1);
        upload(FROM);
        events(FROM, 12);
        upload(FROM);
        assertEquals(1, StatisticsServer.received().size());
        assertEquals(12, rows(FROM));
        String stamp = source("upload_time", FROM);
        // FROM is registered again with a URL under a path the server does not serve; after that
        // upload the 12 rows and the stamp are unchanged.
        StatisticsBean failing = new StatisticsBean(FROM, "v1");
        failing.setUrl("http://127.0.0.1:" + StatisticsServer.PORT + "/missing");
        StatisticsSdk.getInstance().registerSource(failing);
        upload(FROM);
        assertEquals(12, rows(FROM));
        assertEquals(stamp, source("upload_time", FROM));
    }

    @Test
    public void uploadLogs_onlyWifi_sendsNothingOverMobileData() throws Exception {
        start(new StatisticsBean(FROM, "v1"));
        events(FROM, 2);
        network(ConnectivityManager.TYPE_MOBILE);
        // uploadLogs(true) is the Wi-Fi-only path: over mobile data nothing is sent, and the same
        // call over Wi-Fi sends both events.
        UploadStatisticsManager.getInstance().uploadLogs(true);
        drain();
        assertEquals(0, StatisticsServer.received().size());
        network(ConnectivityManager.TYPE_WIFI);
        UploadStatisticsManager.getInstance().uploadLogs(true);
        drain();
        assertEquals(2, sentEvents());
    }

    @Test
    public void alarmAndConnectedNetwork_triggerUpload() throws Exception {
        start(new StatisticsBean(FROM, "v1"));
        events(FROM, 1);
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // Sending the scheduled alarm's PendingIntent delivers its broadcast; idling the main
        // looper runs the receiver, and draining runs the upload it queued.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertEquals(1, StatisticsServer.received().size());
        // An alarm is scheduled again after firing, so uploads keep recurring.
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        events(FROM, 10);
        // A CONNECTIVITY_ACTION broadcast triggers an upload too, here of the 10 later events.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertEquals(2, StatisticsServer.received().size());
    }

    @Test
    public void deInit_stopsAlarmAndNetworkTriggers() throws Exception {
        start(new StatisticsBean(FROM, "v1"));
        StatisticsSdk.getInstance().deInit();
        events(FROM, 1);
        // After deInit neither the alarm's action nor a connectivity broadcast sends anything, yet
        // onEvent still stores its row.
        app.sendBroadcast(new Intent("statistics_log_upload").setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertEquals(0, StatisticsServer.received().size());
        assertEquals(1, rows(FROM));
    }

    @Test
    public void uploadLog_modeZeroSource_sendsCountsAndStampsItsOwnRows() throws Exception {
        StatisticsBean shared = new StatisticsBean("shared", "v-shared");
        // Only this bean gets mode 2, and it is registered alongside "news", which keeps its
        // default mode.
        shared.setMode(2);
        start(shared, new StatisticsBean("news", "v-news"));
        events("news", 2);
        upload("news");
        // Sent with the mode-2 source's settings, but the rows and the stamp are the source's own.
        assertEquals(1, StatisticsServer.received().size());
        assertTrue(StatisticsServer.received().get(0).query.contains("version=v-shared"));
        assertEquals(0, rows("news"));
        assertTrue(Long.parseLong(source("upload_time", "news")) > 0);
        // The shared source's own stamp stays 0 even though its settings were used for the send.
        assertEquals("0", source("upload_time", "shared"));
    }
}
