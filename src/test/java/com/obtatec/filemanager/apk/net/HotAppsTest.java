/*
 * Fetches hot apps over Volley from a local stub server and checks that the JSON fields reach
 * NetAppEntity. It also checks a bitmap cache round trip and how ProgressButton draws its
 * progress. fetch() builds a BaseRequest whose success and error listeners both add to the same
 * results list, sends it, and pumps the looper until something arrives. A test must therefore
 * clear results between fetches, and its casts assume a success answer.
 */
package com.obtatec.filemanager.apk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.android.volley.Request;
import com.obtatec.filemanager.Idle;
import com.obtatec.filemanager.R;
import com.obtatec.filemanager.apk.net.vo.NetAppEntity;
import com.obtatec.filemanager.apk.view.ProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.HotAppsServer;

@RunWith(RobolectricTestRunner.class)
public class HotAppsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();

    /**
     * Takes name and value pairs in order, so params must have an even length; each pair is added
     * as a URL parameter.
     */
    private void fetch(String... params) throws Exception {
        BaseRequest<NetAppEntity[]> req = new BaseRequest<>(Request.Method.GET, app.getString(R.string.filemanager_hot_apps_url) + "hotapps",
                NetAppEntity[].class, results::add, results::add);
        for (int i = 0; i < params.length; i += 2) req.addUrlParams(params[i], params[i + 1]);
        req.send(app);
        Idle.await(() -> !results.isEmpty());
    }

    @Test
    public void hotAppsComeFromTheServerOverVolley() throws Exception {
        HotAppsServer.start();
        // Three apps are served. Page 1 with size 2 must return the first two, and Maps, the
        // second of them, keeps its download count of 30000.
        HotAppsServer.setApps("[{\"ID\":\"1\",\"NAME\":\"Notes\",\"PACKAGE_NAME\":\"a.notes\",\"SIZE\":10},"
                + "{\"ID\":\"2\",\"NAME\":\"Maps\",\"PACKAGE_NAME\":\"a.maps\",\"DOWNLOAD_COUNT\":30000},"
                + "{\"ID\":\"3\",\"NAME\":\"Clock widget\",\"PACKAGE_NAME\":\"a.clock\"}]");
        fetch("page", "1", "size", "2");
        NetAppEntity[] apps = (NetAppEntity[]) results.get(0);
        assertEquals(2, apps.length);
        assertEquals("Maps", apps[1].getName());
        assertEquals(30000, apps[1].getDownloadCount());
        results.clear();
        fetch("package", "a.clock"); // a name holding the letters "wid" is no error answer
        assertEquals("Clock widget", ((NetAppEntity[]) results.get(0))[0].getName());

        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The cache must return the very instance it was given.
        HotImageCache.getInstance().putBitmap("u", icon);
        assertSame(icon, HotImageCache.getInstance().getBitmap("u"));
    }

    @Test
    public void progressButtonDrawsTheDownloadedPart() {
        ProgressButton b = new ProgressButton(app);
        // With max 100 and progress 50 on a 200 px wide button, the progress part spans 50/100 ×
        // 200 = 100 px, giving the rect 0,0,100,40.
        b.setMax(100);
        b.setProgress(50);
        b.layout(0, 0, 200, 40);
        List<RectF> drawn = new ArrayList<>();
        int[] paint = new int[1];
        b.draw(new Canvas() { // default (legacy) graphics keep no pixels: look at what is drawn
            @Override
            public void drawRoundRect(RectF r, float rx, float ry, Paint p) {
                // The rect is copied, so later changes to the passed object cannot alter the
                // record; the paint colour of the last call is kept for checking.
                drawn.add(new RectF(r));
                paint[0] = p.getColor();
            }
        });
        assertEquals(new RectF(0, 0, 100, 40), drawn.get(drawn.size() - 1)); // after the background: half of the 200 px button
        // The progress part is painted with the border colour resource.
        assertEquals(app.getColor(R.color.hot_app_progress_btn_border_color), paint[0]);
    }
}
