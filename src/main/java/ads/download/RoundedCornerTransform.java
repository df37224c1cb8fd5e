/*
 * Glide transformation that first fits an image inside the target size through CenterInside, then
 * redraws the result with rounded corners. The corner radius is given in dp and converted to
 * pixels once. The radius is part of equality, the hash and the disk cache key, so transforms with
 * different radii are cached separately.
 */
package ads.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterInside;

import util.DeviceInfoUtils;

import java.security.MessageDigest;

/**
 * @Description: 圆角图片
 */
public class RoundedCornerTransform extends CenterInside {

    // 圆角弧度
    private float cornerRadius = 10f;

    public RoundedCornerTransform(Context context, int radius) {
        // The field's 10f default is always overwritten here, since this is the only constructor.
        cornerRadius = DeviceInfoUtils.dp2px(context, radius);
    }

    /**
     * Returns null for a null source. Otherwise it draws the source through a clamped shader into
     * a same-size ARGB_8888 bitmap, taken from the pool when one is available, filling only the
     * rounded rectangle.
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Fitting happens before rounding, so the corners are cut at the fitted size.
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Glide keys its caches by this, so each radius gets its own cached bitmaps.
        messageDigest.update((RoundedCornerTransform.class.getName() + cornerRadius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equality is an exact float comparison of the pixel radius.
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).cornerRadius == cornerRadius;
    }

    @Override
    public int hashCode() {
        return RoundedCornerTransform.class.getName().hashCode() * 31 + Float.floatToIntBits(cornerRadius);
    }

}
