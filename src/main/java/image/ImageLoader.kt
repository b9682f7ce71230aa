/*
 * Loads an image into an ImageView through Glide, with settings gathered by a fluent Builder. Each
 * Builder terminal call (into for a Drawable, intoUrl for URLs) creates a one-use ImageLoader that
 * starts its load at once. buildRequest turns the settings into request options step by step and
 * skips any setting left null. showRequest submits the request and logs a failure instead of
 * rethrowing it.
 */
package image

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.di6.RequestManagers
import app.logging.AppLogger

@Suppress("TooManyFunctions")
class ImageLoader private constructor(
    context: Context,
    private val imageView: ImageView,
    private val errorRes: Int?,
    private val scaleType: ImageView.ScaleType?,
    private val bitmapTransformation: MultiTransformation<Bitmap>?,
    private val requestListener: RequestListener<Drawable>?,
    private val imageSize: ImageSize?,
    private val placeholderRes: Int?,
) {
    /**
     * Looked up with the application context, never with the caller's context directly.
     */
    private val requestManager = RequestManagers.getRequestManager(context.applicationContext)

    /**
     * A step that returns null means "no change": the builder passed in is kept, so an unset
     * optional setting needs no if/else. applyRequestOptions follows the same rule for options.
     */
    private fun <T> applyTransform(builder: RequestBuilder<T>, transform: (RequestBuilder<T>) -> RequestBuilder<T>?): RequestBuilder<T> {
        return transform(builder) ?: builder
    }

    private fun applyRequestOptions(
        options: RequestOptions,
        transform: (RequestOptions) -> RequestOptions?
    ): RequestOptions {
        return transform(options) ?: options
    }

    /**
     * loadUrl calls this twice with the same instance settings, once for the main URL and once for
     * the reserve URL. Both requests therefore share size, scale, transformation, placeholder,
     * error resource and listener.
     */
    private fun buildRequest(imageBuilder: RequestBuilder<Drawable>, withCrossFade: Boolean): RequestBuilder<Drawable> {
        var imageBuilder1 = imageBuilder

        if (withCrossFade) {
            imageBuilder1 = imageBuilder1.transition(DrawableTransitionOptions.with(DEFAULT_CROSS_FADE_OPTIONS))
        }

        var requestOptions = applyRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)) { options ->
            imageSize?.let {
                // Height goes first and width second, in ImageSize's field order. With no size
                // set, this step leaves the options unchanged.
                options.override(
                    it.height,
                    it.width
                )
            }
        }

        requestOptions = applyRequestOptions(requestOptions) { options ->
            when (scaleType) {
                // Builder only ever sets CENTER_INSIDE, so scaleType is either that or null. Null
                // and every other value take the same branch as CENTER_CROP.
                ImageView.ScaleType.CENTER_INSIDE -> options.centerInside()
                ImageView.ScaleType.CENTER_CROP -> options.centerCrop()
                else -> options.centerCrop()
            }
        }

        requestOptions = applyRequestOptions(requestOptions) { options ->
            bitmapTransformation?.let { options.transform(it) }
        }

        requestOptions = applyRequestOptions(requestOptions) { options ->
            errorRes?.let { options.error(it) }
        }

        requestOptions = applyRequestOptions(requestOptions) { options ->
            placeholderRes?.let { options.placeholder(it) }
        }

        // The listener is attached to the builder, not to the options. A null listener leaves the
        // builder as it is.
        imageBuilder1 = applyTransform(imageBuilder1) { b ->
            requestListener?.let { b.listener(it) }
        }

        return imageBuilder1.apply(requestOptions)
    }

    private fun loadDrawable(drawable: Drawable, withCrossFade: Boolean) {
        val imageBuilder = requestManager.loadDrawable(drawable)
        val request = buildRequest(imageBuilder, withCrossFade)
        showRequest(request)
    }


    /**
     * A null or blank reserveUrl adds nothing. Otherwise a second request for it, built with
     * identical settings and cross-fade, is passed to error on the main request.
     */
    private fun loadUrl(url: String?, reserveUrl: String?, withCrossFade: Boolean) {
        val imageBuilder = requestManager.loadUrl(url)
        val request = buildRequest(imageBuilder, withCrossFade)

        if (!reserveUrl.isNullOrBlank()) {
            val reserveImageBuilder = requestManager.loadUrl(reserveUrl)
            request.error(buildRequest(reserveImageBuilder, withCrossFade))
        }

        showRequest(request)
    }

    // Loading into the view may throw; the error is logged instead of crashing.
    private fun showRequest(request: RequestBuilder<Drawable>) {
        try {
            request.into(imageView)
        } catch (e: Exception) {
            AppLogger.error(
                "Произошла ошибка при отображении изображения",
                RuntimeException(e),
                "MATERIAL_LIBRARY"
            )
        }
    }


    companion object {

        /**
         * Built once and reused by every load that asks for cross-fade.
         */
        private val DEFAULT_CROSS_FADE_OPTIONS = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    }

    sealed class ImageSize private constructor(
        val height: Int,
        val width: Int,
    ) {
        //150
        object Thumbnail : ImageSize(
            height = 150,
            width = 150
        )

        /**
         * All three sizes are square, so the height-then-width order used in buildRequest gives
         * the same result for each of them.
         */
        object Medium : ImageSize(
            height = 300,
            width = 300
        )

        //700
        object Large : ImageSize(
            height = 700,
            width = 700
        )
    }

    /**
     * Collects optional settings; any that stay null skip their step in buildRequest. Setters
     * return this same Builder, and each into or intoUrl call creates a fresh ImageLoader.
     */
    class Builder(val context: Context) {
        private var url: String? = null
        private var reserveUrl: String? = null
        private var placeholderRes: Int? = null
        private var errorRes: Int? = null
        private var scaleType: ImageView.ScaleType? = null
        private var imageSize: ImageSize? = null
        private var bitmapTransformation: MultiTransformation<Bitmap>? = null
        private var requestListener: RequestListener<Drawable>? = null

        fun setUrl(url: String?): Builder {
            this.url = url
            return this
        }

        fun setReserveUrl(reserveUrl: String?): Builder {
            this.reserveUrl = reserveUrl
            return this
        }

        fun setPlaceholderRes(placeholderRes: Int): Builder {
            this.placeholderRes = placeholderRes
            return this
        }

        fun setErrorRes(errorRes: Int): Builder {
            this.errorRes = errorRes
            return this
        }

        /**
         * Puts back the settings a caller may leave out (placeholder, error resource, scale type,
         * transformation and listener), so a Builder reused for another image keeps none of the
         * previous image's; url, reserve url and size are kept.
         */
        fun applyDefaults(): Builder {
            placeholderRes = null
            errorRes = null
            scaleType = null
            bitmapTransformation = null
            requestListener = null
            return this
        }

        fun centerInside(): Builder {
            this.scaleType = ImageView.ScaleType.CENTER_INSIDE
            return this
        }

        fun setImageSize(imageSize: ImageSize): Builder {
            this.imageSize = imageSize
            return this
        }

        fun setBitmapTransformation(bitmapTransformation: MultiTransformation<Bitmap>?): Builder {
            this.bitmapTransformation = bitmapTransformation
            return this
        }


        fun setListener(listener: RequestListener<Drawable>): Builder {
            this.requestListener = listener
            return this
        }


        /**
         * Uses named arguments, so their order here does not matter. url and reserveUrl are
         * ignored on this path.
         */
        fun into(imageView: ImageView, drawable: Drawable, withCrossFade: Boolean) {
            ImageLoader(
                context = context,
                imageView = imageView,
                placeholderRes = placeholderRes,
                scaleType = scaleType,
                bitmapTransformation = bitmapTransformation,
                requestListener = requestListener,
                imageSize = imageSize,
                errorRes = errorRes
            ).loadDrawable(drawable, withCrossFade)
        }

        /**
         * Arguments are passed by position, so they must follow the constructor order. errorRes
         * and placeholderRes are both Int?, so swapping them would still compile. Cross-fade
         * defaults to on here.
         */
        fun intoUrl(imageView: ImageView, withCrossFade: Boolean = true) {
            ImageLoader(
                context,
                imageView,
                errorRes,
                scaleType,
                bitmapTransformation,
                requestListener,
                imageSize,
                placeholderRes
            ).loadUrl(url, reserveUrl, withCrossFade)
        }
    }
}
