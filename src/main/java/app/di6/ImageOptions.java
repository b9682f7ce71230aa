/*
 * Narrows the return type of every chainable option method inherited from RequestOptions to ImageOptions,
 * so a chain such as new ImageOptions().placeholder(id).override(w, h) stays typed as ImageOptions without a cast
 * at each step. Each override only calls the superclass method and casts its result, adding no
 * state or behaviour. Each cast succeeds only if the superclass method hands back an ImageOptions
 * object; otherwise it throws ClassCastException, so any new override must keep the same pattern.
 */
package app.di6;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Transformation;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageOptions extends RequestOptions {

    @Override
    public ImageOptions error(int bitmapResId) {
        return (ImageOptions) super.error(bitmapResId);
    }

    @Override
    public ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @Override
    public ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    @Override
    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    @Override
    public ImageOptions override(int overrideWidth, int overrideHeight) {
        return (ImageOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public ImageOptions placeholder(int placeholderId) {
        return (ImageOptions) super.placeholder(placeholderId);
    }

    @Override
    public ImageOptions priority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    /**
     * The value type Y must match the type the option was declared with, which the compiler
     * enforces.
     */
    @Override
    public <Y> ImageOptions set(Option<Y> option, Y value) {
        return (ImageOptions) super.set(option, value);
    }

    @Override
    public ImageOptions signature(Key signature) {
        return (ImageOptions) super.signature(signature);
    }

    @Override
    public ImageOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public ImageOptions transform(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    @Override
    public ImageOptions useUnlimitedSourceGeneratorsPool(boolean isTransformationRequired) {
        return (ImageOptions) super.useUnlimitedSourceGeneratorsPool(isTransformationRequired);
    }

    /**
     * ImageRequestManager.setRequestOptions calls this on a fresh ImageOptions to turn any other options object
     * into an ImageOptions.
     */
    @Override
    public ImageOptions apply(BaseRequestOptions<?> v) {
        return (ImageOptions) super.apply(v);
    }

    @Override
    public ImageOptions autoClone() {
        return (ImageOptions) super.autoClone();
    }

    @Override
    public ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    @Override
    public ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    /**
     * Overriding clone with a covariant return lets callers copy an options object without a cast.
     */
    @Override
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    public ImageOptions decode(Class<?> decodeClass) {
        return (ImageOptions) super.decode(decodeClass);
    }

    @Override
    public ImageOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageOptions downsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }
}
