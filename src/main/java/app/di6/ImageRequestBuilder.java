/*
 * Subclasses Glide's RequestBuilder so that each chainable call returns ImageRequestBuilder
 * instead of the base type, keeping fluent chains typed from the request manager down to the final
 * call. ImageRequestManager.e is where instances are created, since the constructor is
 * package-private, and the manager's g and l results are cast to this type as well. Every override
 * calls the superclass and casts the returned builder, and TranscodeType is carried through
 * unchanged, so a builder made for Drawable stays a builder for Drawable. No fields or extra
 * behaviour are added.
 */
package app.di6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so only code in app.di6, such as ImageRequestManager.e, can create
     * builders; all four arguments go straight to RequestBuilder.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> o0(r2.f_2<TranscodeType> listener) {
        // The cast is unchecked for TranscodeType: it throws only if the returned object's class
        // is not ImageRequestBuilder, and the generic argument is not checked at run time.
        return (ImageRequestBuilder<TranscodeType>) super.o0(listener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(r2.a_2<?> v) {
        return (ImageRequestBuilder<TranscodeType>) super.a(v);
    }

    /**
     * A covariant clone lets a configured chain be copied and then changed further without a cast.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h(Class<?> decodeClass) {
        return (ImageRequestBuilder<TranscodeType>) super.h(decodeClass);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> i(c2.a_2 diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.i(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> k(DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.k(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l(int bitmapResId) {
        return (ImageRequestBuilder<TranscodeType>) super.l(bitmapResId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> v0(RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail argument is typed as the base RequestBuilder, so any RequestBuilder with
        // the same TranscodeType is accepted, not only this subclass.
        return (ImageRequestBuilder<TranscodeType>) super.v0(thumbnailRequest);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> D0(r2.f_2<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.D0(requestListener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> E0(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.E0(drawable);
    }

    /**
     * F0 takes any model object, while G0 takes a String and E0 a Drawable; all three return the
     * same typed builder.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> F0(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.F0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> G0(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.G0(string);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> R() {
        return (ImageRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> S() {
        return (ImageRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> T() {
        return (ImageRequestBuilder<TranscodeType>) super.T();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> U() {
        return (ImageRequestBuilder<TranscodeType>) super.U();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> Y(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder<TranscodeType>) super.Y(overrideWidth, overrideHeight);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> Z(int placeholderId) {
        return (ImageRequestBuilder<TranscodeType>) super.Z(placeholderId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a0(Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a0(priority);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> f0(a2.g_2<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.f0(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> g0(a2.e_2 signature) {
        return (ImageRequestBuilder<TranscodeType>) super.g0(signature);
    }

    /**
     * The float is passed through unchanged, so the allowed range is whatever the superclass
     * checks.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> h0(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.h0(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> i0(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.i0(skipMemoryCache);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> j0(a2.l_2<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.j0(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> M0(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // M0 accepts transition options for TranscodeType or any supertype of it, following the
        // wildcard bound.
        return (ImageRequestBuilder<TranscodeType>) super.M0(transitionOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> n0(boolean isTransformationRequired) {
        return (ImageRequestBuilder<TranscodeType>) super.n0(isTransformationRequired);
    }
}
