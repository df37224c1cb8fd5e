/*
 * Covers ringtone download bookkeeping and small helpers of the music library in one test. A
 * downloaded file is put under the data directory's ringtone root before
 * RingDownloadManager.getInstance() is called, and the media scanner must already hold its path by
 * then. KuyinDownloadCompl then marks as downloaded only those rings whose file exists. The rest
 * checks KuYinDownloadMap's listener, duration formatting, free space from StatFs, and the
 * ThreadPool.
 */
package com.obtatec.filemanager.musiclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obtatec.filemanager.FileManagerFileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    @Test
    public void downloadedRingsAreScannedAndLookedUp() throws Exception {
        Robolectric.buildContentProvider(FileManagerFileProvider.class).create();
        // The folder is named after the ring id, so r1's file lives under its own folder within
        // the ringtone root.
        File dir = new File(Environment.getDataDirectory().getPath() + RingToneUtils.RINGTONE_DOWNLOAD_ROOT + "r1");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File song = new File(dir, "song.mp3");
        assertTrue(song.createNewFile() || song.exists());
        File stray = new File(dir.getParentFile(), "stray.txt"); // a plain file beside the ringtone folders
        stray.createNewFile();
        stray.deleteOnExit();
        RingDownloadManager manager = RingDownloadManager.getInstance();
        // the scan is handed to the media scanner, whose answer fills the cache
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(song.getPath()));
        RingInfo r1 = new RingInfo();
        r1.mSavePath = song.getPath();
        // Completion counts only when the file exists: r1's song is on disk, r2's missing.mp3 is
        // not, and r3 was never reported.
        manager.KuyinDownloadCompl("r1", r1);
        assertTrue(manager.isDownloaded("r1"));
        RingInfo gone = new RingInfo();
        gone.mSavePath = new File(dir, "missing.mp3").getPath();
        manager.KuyinDownloadCompl("r2", gone);
        assertFalse(manager.isDownloaded("r2"));
        assertFalse(manager.isDownloaded("r3"));

        RingInfo[] seen = new RingInfo[1];
        // The listener is given each value put into the map, so seen holds the one just stored.
        KuYinDownloadMap.getInstance().registListener((key, value) -> seen[0] = value);
        KuYinDownloadMap.getInstance().put("r2", gone);
        assertSame(gone, seen[0]);
        assertSame(gone, KuYinDownloadMap.getInstance().get("r2"));

        // 75000 ms is 75 s, shown as minutes and seconds, 01:15; a negative input gives 00:00.
        assertEquals("01:15", RingToneUtils.formatDuration("75000"));
        assertEquals("00:00", RingToneUtils.formatDuration("-5"));
        // With 50 available blocks the free size is 50 × 4096 = 204800 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 60, 50);
        assertEquals(50L * 4096, StorageUtils.getAvailableInternalMemorySize());
        assertEquals(null, StorageUtils.getAvailableSdPath(null, 1L << 40));
        CountDownLatch ran = new CountDownLatch(1);
        // start returns true for a task and runs it within 5 s; a null task is refused with false.
        assertTrue(ThreadPool.getInstance().start(ran::countDown));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertFalse(ThreadPool.getInstance().start(null));
    }
}
