/*
 * Blurs a bitmap by first drawing the source, shrunk by the sampling factor, into a smaller
 * bitmap. It then blurs that bitmap with RenderScript and falls back to a Java blur on failure.
 * Radius and sampling are the only state, and they feed the cache key, equals and hashCode. These
 * three must stay in step so caches treat equal settings as the same transformation.
 */
package transformation;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    /**
     * Defaults to radius 25 and sampling 1, so the image is blurred at full size.
     */
    public BlurTransformation() {
        this(25, 1);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Uses integer division: a 1000×801 source with sampling 4 gives 250×200. A sampling of 0
        // throws ArithmeticException here.
        int scaledWidth = toTransform.getWidth() / this.sampling;
        int scaledHeight = toTransform.getHeight() / this.sampling;
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        copyDensity(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the whole source, drawn at the origin, fit the
        // smaller bitmap.
        canvas.scale(1.0f / (float) this.sampling, 1.0f / (float) this.sampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale before the blur is applied.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);
        try {
            // The blurred bitmap replaces the local reference and is what the method returns.
            bitmap = RSBlur.blur(context, bitmap, this.radius);
        } catch (RSRuntimeException e) {
            // fall back to the Java blur when RenderScript fails
            bitmap = FastBlur.blur(bitmap, this.radius, true);
        }

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        String radiusData = "jp.wasabeef.glide.transformations.BlurTransformation.1" + this.radius + this.sampling;
        messageDigest.update(radiusData.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            // Both fields must match, mirroring what the cache key and hashCode are built from.
            return other.radius == this.radius && other.sampling == this.sampling;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: radius 25 and sampling 1 add 25000 + 10 to the constant. Equal fields always
        // give equal hashes.
        return 737513610 + this.radius * 1000 + this.sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
    }
}
