/*
 * Extends Glide's RequestManager so that requests come back as ImageRequestBuilder and any options
 * applied through x end up as ImageOptions.
 */
package app.di6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageRequestManager extends RequestManager {

    // Plain options are wrapped so that every request keeps using ImageOptions.
    @Override
    protected void x(r2.g_2 options) {

        // Options that are already ImageOptions are passed on as they are, avoiding an extra copy.
        if (options instanceof ImageOptions) {
            super.x(options);
        } else {
            super.x(new ImageOptions().a(options));
        }
    }

    public ImageRequestManager(Glide glide, o2.l_2 lifecycle, o2.q_2 requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> e(Class<ResourceType> resourceClass) {
        // Every typed builder starts here; h and q are inherited fields passed straight to the
        // builder constructor.
        return new ImageRequestBuilder<ResourceType>(h, this, resourceClass, q);
    }

    @Override
    public ImageRequestBuilder<Bitmap> g() {
        // The cast holds only when super.g hands back an ImageRequestBuilder; otherwise it throws
        // ClassCastException.
        return (ImageRequestBuilder<Bitmap>) super.g();
    }

    @Override
    public ImageRequestBuilder<Drawable> l() {
        return (ImageRequestBuilder<Drawable>) super.l();
    }

    public ImageRequestBuilder<Drawable> loadDrawable(Drawable bitmap) {
        // The raw cast checks only the class, not the generic type.
        return (ImageRequestBuilder)(super.load(bitmap));
    }

    public ImageRequestBuilder<Drawable> loadUrl(String string) {
        return (ImageRequestBuilder)(super.load(string));
    }
}
