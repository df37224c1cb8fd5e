/*
 * Checks under Robolectric that RoundedCornerTransform scales a bitmap resource to the requested
 * size, and that Glide tells transforms apart by radius, plus one round trip through the AdParams
 * builder. Each transform test wraps its own bitmap in a BitmapResource backed by a
 * BitmapPoolAdapter, so no pooled bitmaps carry over between tests. The cache-key test runs each
 * transform's key through SHA-256 and compares the digests as bytes.
 */
package ads.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

import ads.model.AdParams;

@RunWith(RobolectricTestRunner.class)
public class RoundedCornerTransformTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void transformGivesBitmapOfDisplayedSize() {
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A 40 by 20 source asked for at 20 by 10 must come back at exactly that size and still in
        // ARGB_8888.
        Resource<Bitmap> out = new RoundedCornerTransform(context, 4)
                .transform(context, BitmapResource.obtain(source, new BitmapPoolAdapter()), 20, 10);
        assertEquals(20, out.get().getWidth());
        assertEquals(10, out.get().getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, out.get().getConfig());
    }

    @Test
    public void eachRadiusHasItsOwnCacheKey() throws Exception {
        // Radii 4 and 12 must differ both by equals and by disk cache key, while two transforms of
        // radius 4 must match on both; otherwise cached results of different radii would be
        // shared, or equal ones cached twice.
        RoundedCornerTransform small = new RoundedCornerTransform(context, 4);
        RoundedCornerTransform large = new RoundedCornerTransform(context, 12);
        assertFalse(small.equals(large));
        assertFalse(java.util.Arrays.equals(key(small), key(large)));
        assertArrayEquals(key(small), key(new RoundedCornerTransform(context, 4)));
        assertEquals(small, new RoundedCornerTransform(context, 4));
    }

    /**
     * Feeds the transform's key into a fresh SHA-256 digest, so two keys can be compared as byte
     * arrays.
     */
    private static byte[] key(RoundedCornerTransform t) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        t.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void adParamsBuilderBuildsValue() {
        // Joining the five getters with bars checks every builder field in one assertion.
        AdParams params = new AdParams.Builder().setTitle("t").setSubtitle("s").setAdUrl("http://a")
                .setTags(new String[]{"x"}).setClickMonitorUrl("http://m").build();
        assertEquals("t|s|http://a|x|http://m", params.getTitle() + "|" + params.getSubtitle() + "|" + params.getAdUrl()
                + "|" + params.getTags()[0] + "|" + params.getClickMonitorUrl());
    }
}
