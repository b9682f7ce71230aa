/*
 * Tints a bitmap with one color. It draws the source into a bitmap of the same size through a
 * SRC_ATOP color filter, so the color covers only where the source has pixels and the source's
 * alpha is kept. The color is the only state and feeds the cache key, equals and hashCode.
 */
package transformation;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class ColorFilterTransformation extends BitmapTransformation {
    private final int color;

    public ColorFilterTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null, and in that case ARGB_8888 is used so the copy still has an
        // alpha channel.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);
        copyDensity(toTransform, bitmap);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With SRC_ATOP, an opaque color turns every visible pixel that color, and a
        // half-transparent color blends over the image. Fully transparent areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0.0F, 0.0F, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        String colorData = "jp.wasabeef.glide.transformations.ColorFilterTransformation.1" + this.color;
        messageDigest.update(colorData.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal exactly when their colors match, in step with hashCode and the
        // cache key.
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation)o).color == this.color;
    }

    @Override
    public int hashCode() {
        // Int overflow wraps silently, and equal colors still always give equal hashes.
        return 705373712 + this.color * 10;
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + this.color + ")";
    }
}
