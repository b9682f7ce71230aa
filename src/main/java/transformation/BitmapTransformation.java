/*
 * Applies a bitmap transformation to a Glide resource. transform first validates the requested
 * size and then resolves the original-size marker to the source bitmap's own dimensions. It then
 * hands the source bitmap and the shared BitmapPool to the subclass's transformBitmap. The result
 * is either the untouched input resource or a new resource tied to the pool.
 */
package transformation;

import com.bumptech.glide.load.Transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    public BitmapTransformation() { }

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth,
                                      int outHeight) {

        // Checked before any bitmap work, so an invalid size fails fast and nothing is taken from
        // the pool.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth
                    + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE stands for the original size
        int targetWidth = (outWidth == Integer.MIN_VALUE) ? toTransform.getWidth() : outWidth;
        // For an 800×600 source with outWidth Integer.MIN_VALUE and outHeight 300, the subclass
        // receives 800 and 300.
        int targetHeight = (outHeight == Integer.MIN_VALUE) ? toTransform.getHeight() : outHeight;

        Bitmap transformed = transformBitmap(context.getApplicationContext(), bitmapPool, toTransform, targetWidth,
                targetHeight);

        final Resource<Bitmap> result;
        // If the subclass returns the input bitmap, nothing changed, so the original resource is
        // reused rather than wrapped a second time.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, bitmapPool);
        }

        return result;
    }

    /**
     * Keeps the new bitmap's density equal to the source's, so both draw at the same scale.
     */
    void copyDensity(Bitmap from, Bitmap to) {
        to.setDensity(from.getDensity());
    }

    protected abstract Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight);
}
