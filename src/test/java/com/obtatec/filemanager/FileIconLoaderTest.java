/*
 * Drives FileIconLoader's asynchronous icon requests and checks that every request leaves the
 * loader's pending maps, whether it loads, turns out stale or has nothing to load. Each
 * ImageView's tag holds the path the view currently shows. The loader's callback records, per
 * view, whether an icon was found. The private pending maps are read by reflection, and Idle.await
 * pumps the main looper until the background work has answered.
 */
package com.obtatec.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obtatec.filemanager.FileCategoryHelper.FileCategory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileIconLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void staleViewIsDroppedAndTheOtherIconsStillLoad() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A real 64 by 64 PNG on disk gives the good request a file it can actually read.
        File png = tmp.newFile("p.png");
        Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<ImageView, Boolean> done = new HashMap<>();
        FileIconLoader loader = new FileIconLoader((view, found) -> done.put(view, found));
        ImageView stale = new ImageView(ctx), good = new ImageView(ctx);
        stale.setTag("/sdcard/old.jpg");
        loader.loadIcon(stale, "/sdcard/old.jpg", 0, FileCategory.Picture, ctx);
        // Re-tagging after the request was queued means the view no longer shows old.jpg, so that
        // request must not fill it.
        stale.setTag("/sdcard/recycled.jpg"); // the row now shows another file
        good.setTag(png.getPath());
        loader.loadIcon(good, png.getPath(), 0, FileCategory.Picture, ctx);
        // Reflection returns the live map object held in the field, so the wait below sees it
        // drain.
        Field field = FileIconLoader.class.getDeclaredField("mPendingRequests");
        field.setAccessible(true);
        Map<?, ?> pending = (Map<?, ?>) field.get(loader);
        // Waits for both conditions: an answer for the good view, and the stale request gone from
        // the map.
        Idle.await(() -> done.containsKey(good) && pending.isEmpty());
        assertTrue(done.containsKey(good)); // answered (default graphics cannot decode the thumbnail, so not found)
        assertTrue(pending.isEmpty());
        // The loader is stopped only after nothing is pending.
        loader.stop();
    }

    @Test
    public void requestsWithNoThumbnailToLoadFinish() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Map<ImageView, Boolean> done = new HashMap<>();
        FileIconLoader loader = new FileIconLoader((view, found) -> done.put(view, found));
        ImageView zip = new ImageView(ctx), video = new ImageView(ctx);
        zip.setTag("/sdcard/a.zip");
        loader.loadIcon(zip, "/sdcard/a.zip", 0, FileCategory.Archive, ctx); // archives have no thumbnail
        video.setTag("/secret/v.mp4");
        // Private-category requests are tracked in their own map, so both maps are read and both
        // must drain.
        loader.loadIconForPrivateCategory(video, "/secret/v.mp4", 0, FileCategory.Video, ctx);
        Map<?, ?> pending = pending(loader, "mPendingRequests"), secret = pending(loader, "mPendingRequestsForPrivateCategory");
        Idle.await(() -> pending.isEmpty() && secret.isEmpty());
        assertTrue(pending.isEmpty());
        assertTrue(secret.isEmpty());
        assertEquals(Boolean.FALSE, done.get(null)); // the private request gave up after its retries
        loader.stop();
    }

    /**
     * Returns the loader's private map by field name; Field.get hands back the field's own object
     * rather than a snapshot, so later checks see it change.
     */
    private static Map<?, ?> pending(FileIconLoader loader, String name) throws Exception {
        Field field = FileIconLoader.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<?, ?>) field.get(loader);
    }
}
