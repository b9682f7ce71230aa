/*
 * Narrows the return type of every chainable option method inherited from r2.g_2 to ImageOptions,
 * so a chain such as new ImageOptions().Z(id).Y(w, h) stays typed as ImageOptions without a cast
 * at each step. Each override only calls the superclass method and casts its result, adding no
 * state or behaviour. Each cast succeeds only if the superclass method hands back an ImageOptions
 * object; otherwise it throws ClassCastException, so any new override must keep the same pattern.
 */
package app.di6;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageOptions extends r2.g_2 {

    @Override
    public ImageOptions l(int bitmapResId) {
        return (ImageOptions) super.l(bitmapResId);
    }

    @Override
    public ImageOptions R() {
        return (ImageOptions) super.R();
    }

    @Override
    public ImageOptions S() {
        return (ImageOptions) super.S();
    }

    @Override
    public ImageOptions T() {
        return (ImageOptions) super.T();
    }

    @Override
    public ImageOptions U() {
        return (ImageOptions) super.U();
    }

    @Override
    public ImageOptions Y(int overrideWidth, int overrideHeight) {
        return (ImageOptions) super.Y(overrideWidth, overrideHeight);
    }

    @Override
    public ImageOptions Z(int placeholderId) {
        return (ImageOptions) super.Z(placeholderId);
    }

    @Override
    public ImageOptions a0(Priority priority) {
        return (ImageOptions) super.a0(priority);
    }

    /**
     * The value type Y must match the type the option was declared with, which the compiler
     * enforces.
     */
    @Override
    public <Y> ImageOptions f0(a2.g_2<Y> option, Y value) {
        return (ImageOptions) super.f0(option, value);
    }

    @Override
    public ImageOptions g0(a2.e_2 signature) {
        return (ImageOptions) super.g0(signature);
    }

    @Override
    public ImageOptions h0(float sizeMultiplier) {
        return (ImageOptions) super.h0(sizeMultiplier);
    }

    @Override
    public ImageOptions i0(boolean skipMemoryCache) {
        return (ImageOptions) super.i0(skipMemoryCache);
    }

    @Override
    public ImageOptions j0(a2.l_2<Bitmap> transformation) {
        return (ImageOptions) super.j0(transformation);
    }

    @Override
    public ImageOptions n0(boolean isTransformationRequired) {
        return (ImageOptions) super.n0(isTransformationRequired);
    }

    /**
     * ImageRequestManager.x calls this on a fresh ImageOptions to turn any other options object
     * into an ImageOptions.
     */
    @Override
    public ImageOptions a(r2.a_2<?> v) {
        return (ImageOptions) super.a(v);
    }

    @Override
    public ImageOptions b() {
        return (ImageOptions) super.b();
    }

    @Override
    public ImageOptions c() {
        return (ImageOptions) super.c();
    }

    @Override
    public ImageOptions e() {
        return (ImageOptions) super.e();
    }

    /**
     * Overriding clone with a covariant return lets callers copy an options object without a cast.
     */
    @Override
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    public ImageOptions h(Class<?> decodeClass) {
        return (ImageOptions) super.h(decodeClass);
    }

    @Override
    public ImageOptions i(c2.a_2 diskCacheStrategy) {
        return (ImageOptions) super.i(diskCacheStrategy);
    }

    @Override
    public ImageOptions k(DownsampleStrategy strategy) {
        return (ImageOptions) super.k(strategy);
    }
}
