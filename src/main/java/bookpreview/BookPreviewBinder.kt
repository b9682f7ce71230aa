/*
 * Loads a library card's cover through ImageLoader, using coverUrl as the main address,
 * fullCoverUrl as the reserve and the card placeholder while loading and on error. bindBookCover
 * shows the cover unchanged in one view and fills a second view with a blurred, tinted thumbnail
 * of the same image only after that load succeeds. bindBlurredPreview fills a single view and
 * blurs it only on request. toImageUrl resolves a raw address through UrlHelper.
 */
package bookpreview

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.layout.DimenUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import image.ImageLoader
import transformation.BlurTransformation
import transformation.ColorFilterTransformation
import library.card.LibraryCardViewModel
import ru.telralor.mes.R
import ru.telralor.mes.utils.UrlHelper

/**
 * Грузит обложку книги.
 *
 * @param card view-model карточки с url-ами coverUrl / fullCoverUrl и placeholder-ом
 * @param bookPreview ImageView для размытого фонового превью
 * @param bookPreviewNoCrop ImageView с оригинальной обложкой
 */
fun bindBookCover(
    card: LibraryCardViewModel,
    bookPreview: ImageView,
    bookPreviewNoCrop: ImageView
) {
    // The background view is hidden first so it only appears once a cover has loaded, and it stays
    // hidden if the load fails.
    bookPreview.setVisibility(View.GONE)

    ImageLoader.Builder(bookPreview.context).apply {
        setUrl(card.coverUrl)
        setReserveUrl(card.fullCoverUrl)
        setImageSize(ImageLoader.ImageSize.Medium)
        applyDefaults()
        setErrorRes(card.placeHolder)
        setPlaceholderRes(card.placeHolder)
        setListener(object : RequestListener<Drawable> {
            // Returning false keeps Glide's own failure handling, so the error placeholder still
            // shows in bookPreviewNoCrop.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The background reuses the model Glide reports for the successful request, but
                // only when that model is a String; any other model leaves the background hidden.
                if (resource != null) {
                    (model as? String)?.let { url ->
                        bookPreview.setVisibility(View.VISIBLE)
                        ImageLoader.Builder(bookPreview.context).apply {
                            setUrl(url)
                            setImageSize(ImageLoader.ImageSize.Thumbnail)
                            setBitmapTransformation(
                                MultiTransformation(
                                    listOf(
                                        BlurTransformation(8, 1),
                                        ColorFilterTransformation(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.old_asphalt90_alpha
                                            )
                                        )
                                    )
                                )
                            )
                            intoUrl(bookPreview, false)
                        }
                    }
                }
                // Returning false lets Glide still put the loaded drawable into bookPreviewNoCrop;
                // returning true would leave that view without the cover.
                return false
            }
        })
        intoUrl(bookPreviewNoCrop, false)
    }
}

/**
 * Грузит превью обложки, при необходимости размытое.
 *
 * @param card view-model карточки с url-ами coverUrl / fullCoverUrl и placeholder-ом
 * @param bookPreview ImageView, куда загружается превью
 * @param enableBlur нужно ли размывать
 * @param blurRadius радиус размытия
 */
fun bindBlurredPreview(
    card: LibraryCardViewModel,
    bookPreview: ImageView,
    enableBlur: Boolean = false,
    blurRadius: Int = DimenUtils.dpToPx(8)
) {
    ImageLoader.Builder(bookPreview.context).apply {
        setUrl(card.coverUrl)
        setReserveUrl(card.fullCoverUrl)
        setImageSize(ImageLoader.ImageSize.Medium)
        applyDefaults()
        setErrorRes(card.placeHolder)
        setPlaceholderRes(card.placeHolder)
        // blurRadius is read only here. With enableBlur false the cover loads unchanged and the
        // default radius of 8 dp in pixels goes unused.
        if (enableBlur) {
            setBitmapTransformation(
                MultiTransformation(
                    listOf(BlurTransformation(blurRadius, 1))
                )
            )
        }
        intoUrl(bookPreview, false)
    }
}

fun toImageUrl(url: String?): String? {
    // Null and empty input both return null without calling UrlHelper.
    if (url == null || url.isEmpty()) return null
    return UrlHelper.resolveUrl(url, false)
}
