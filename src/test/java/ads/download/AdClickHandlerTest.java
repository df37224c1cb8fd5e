/*
 * Drives AdClickHandler under Robolectric against a local stub HTTP server that records each
 * tracking request in a queue. The tests cover three click paths: a landing-page ad with macro
 * replacement in its click monitor URL, a download ad whose start and end monitor URLs fire around
 * a simulated DownloadManager download, and a download ad whose app is already installed. The
 * server and queue are shared by the whole class, so the tests that read hits clear the queue
 * first.
 */
package ads.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.smart.jjadsdk.activity.SmartInfoDetailActivity;
import com.smart.system.download.SmartDownload;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ad.tracking.AdTrackInfo;
import entity.AdInfo;
import model.AdContent;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    /**
     * Every monitor URL points at this prefix, so hit() returns the path and query just as the
     * server saw them.
     */
    private static final String TRACK = "http://127.0.0.1:18083/adtrack/";
    /**
     * Filled on the server's threads and read on the test thread, which is why a thread-safe
     * blocking queue is used.
     */
    private static final BlockingQueue<String> HITS = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startTracker() throws Exception {
        // Every request under /adtrack/ is recorded and answered 200 with no body, which the -1
        // length means.
        StubServers.on(18083).createContext("/adtrack/", ex -> {
            HITS.add(ex.getRequestURI().toString());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
    }

    private static String hit() throws InterruptedException {
        // Waits up to 5 seconds for the next recorded request; null means none came in time, which
        // fails the equality checks.
        return HITS.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void clickSendsMacroMonitorUrlAndOpensLandingPage() throws Exception {
        HITS.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdContent ad = new AdContent();
        // With macro 1 the test expects __CLICK_ID__ in the click URL to be replaced by the info's
        // click id.
        ad.setMacro(1);
        ad.setClickUrl("http://127.0.0.1:18083/landing");
        ad.setClickUrls(Arrays.asList(TRACK + "click?cid=__CLICK_ID__"));
        AdInfo info = new AdInfo(ad);
        // An array element lets the lambda set it; it is checked right after the call, so the
        // callback must run before handleAdClick returns.
        boolean[] clicked = new boolean[1];
        new AdClickHandler().handleAdClick(info, activity, () -> clicked[0] = true, new AdTrackInfo());
        assertTrue(clicked[0]);
        assertEquals("/adtrack/click?cid=" + info.getClickId(), hit());
        // The landing URL is expected to open in SmartInfoDetailActivity, passed under the
        // intent_adwebview_url extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartInfoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18083/landing", started.getStringExtra("intent_adwebview_url"));
    }

    @Test
    public void downloadAdStartsDownloadAndReportsItsFinish() throws Exception {
        HITS.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SmartDownload gets the activity as its context before the click starts a download.
        SmartDownload.setApplicationContext(activity);
        AdContent ad = new AdContent();
        // Interaction type 2 with a package that is not installed sends the click down the
        // download path.
        ad.setInteractionType(2);
        ad.setDownloadUrl("http://127.0.0.1:18083/app.apk");
        ad.setPackageName("com.example.notinstalled");
        ad.setDownloadStartUrls(Arrays.asList(TRACK + "start"));
        ad.setDownloadEndUrls(Arrays.asList(TRACK + "end"));
        long[] finished = new long[1];
        AdClickHandler handler = new AdClickHandler();
        handler.setDownloadListener(new listener.DownloadListener() {
            public void onDownloadStart(String p, String n) {
            }

            public void onDownloadActive(long t, long c, String p, String n) {
            }

            public void onDownloadFinished(long total, String p, String n) {
                finished[0] = total;
            }
        });
        handler.handleAdClick(new AdInfo(ad), activity, null, new AdTrackInfo());
        // The start monitor URL must fire once the download is queued, before any progress is
        // simulated.
        assertEquals("/adtrack/start", hit());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // Finds the DownloadManager request SmartDownload queued for this URL through its task's
        // request id.
        DownloadManager.Request request = sdm.getRequest(
                SmartDownload.getInstance().queryTask("http://127.0.0.1:18083/app.apk").getRequestId());
        assertEquals(Uri.parse("http://127.0.0.1:18083/app.apk"), shadowOf(request).getUri());
        // Marks the shadow request complete at 1000 of 1000 bytes; nothing reacts until the main
        // looper runs.
        shadowOf(request).setTotalSize(1000);
        shadowOf(request).setBytesSoFar(1000);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Runs main-looper work due within the next 2 seconds, where the finish gets noticed;
        // without it neither the end URL nor onDownloadFinished fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("/adtrack/end", hit());
        // The listener receives the total size set on the request.
        assertEquals(1000, finished[0]);
    }

    @Test
    public void installedAppIsOpenedInsteadOfDownloaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName main = new ComponentName("com.example.installed", "com.example.installed.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        // A MAIN/LAUNCHER filter on the registered activity makes the package both installed and
        // launchable.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        AdContent ad = new AdContent();
        ad.setInteractionType(2);
        ad.setDownloadUrl("http://127.0.0.1:18083/installed.apk");
        ad.setPackageName("com.example.installed");
        new AdClickHandler().handleAdClick(new AdInfo(ad), activity, null, new AdTrackInfo());
        // The click starts the app's launcher activity instead of downloading.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // Installed without a launcher activity, and no deeplink: the click opens nothing.
        PackageInfo bare = new PackageInfo();
        bare.packageName = "com.example.nolauncher";
        // The package has no activities, so there is no launch intent to start.
        shadowOf(activity.getPackageManager()).installPackage(bare);
        ad.setPackageName("com.example.nolauncher");
        new AdClickHandler().handleAdClick(new AdInfo(ad), activity, null, new AdTrackInfo());
        // Null confirms the click started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
