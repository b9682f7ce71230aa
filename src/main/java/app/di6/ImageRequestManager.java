/*
 * Extends Glide's RequestManager so that requests come back as ImageRequestBuilder and any options
 * applied through setRequestOptions end up as ImageOptions.
 */
package app.di6;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageRequestManager extends RequestManager {

    // Plain options are wrapped so that every request keeps using ImageOptions.
    @Override
    protected synchronized void setRequestOptions(RequestOptions options) {

        // Options that are already ImageOptions are passed on as they are, avoiding an extra copy.
        if (options instanceof ImageOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageOptions().apply(options));
        }
    }

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder starts here; glide and context are inherited fields passed straight to the
        // builder constructor.
        return new ImageRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only when super.asBitmap hands back an ImageRequestBuilder; otherwise it throws
        // ClassCastException.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    public ImageRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
        // The raw cast checks only the class, not the generic type.
        return (ImageRequestBuilder)(super.load(drawable));
    }

    public ImageRequestBuilder<Drawable> loadUrl(String string) {
        return (ImageRequestBuilder)(super.load(string));
    }
}
