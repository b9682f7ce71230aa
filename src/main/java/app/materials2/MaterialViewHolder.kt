/*
 * Binds one library material card: text fields, education level, material type badge, selection
 * overlay and cover images. The cover is loaded into bookPreviewNoCrop with fullCoverUrl as a
 * reserve, and once it succeeds the request listener loads the same model again as a blurred,
 * tinted thumbnail into bookPreview. clearImages cancels both Glide requests and is called by the
 * adapter when the holder is recycled. Both loader builders live as long as the holder, so every
 * bind sets their URL, size and listener again.
 */
package app.materials2

import adapter.BaseViewHolder
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.di6.RequestManagers
import app.logging.AppLogger
import app.ui.binding.LibraryMaterialItemBinding
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.ui.setVisible
import image.ImageLoader
import transformation.BlurTransformation
import transformation.ColorFilterTransformation
import library.card.LibraryCardViewModel
import ru.telralor.mes.R

class MaterialViewHolder(
    override val binding: LibraryMaterialItemBinding,
    private val clickListener: (item: LibraryCardViewModel) -> Unit,
    private val isMaterialLocked: (item: LibraryCardViewModel) -> Boolean = { false }
) : BaseViewHolder<LibraryMaterialItemBinding>(binding) {

    private val coverLoader = ImageLoader.Builder(context)
    private val previewLoader = ImageLoader.Builder(context)

    // A single combined transformation, blur first and then a colour tint, is built once per
    // holder and reused for every preview load.
    private val transformation = MultiTransformation<Bitmap>(
        listOf(
            BlurTransformation(8, 1),
            ColorFilterTransformation(ContextCompat.getColor(context, R.color.old_asphalt90_alpha))
        )
    )

    fun bindMaterial(
        element: LibraryCardViewModel,
        showSelection: Boolean = false,
        isSelected: Boolean = false
    ) {
        withBinding {
            // The click listener is set again on every bind so a recycled holder reports its
            // current item, not the previous one.
            root.setOnClickListener {
                clickListener(element)
            }

            bindPreview(element)
            handleItemClick(element)
            bindEducationLevel(element)
            updateSelection(showSelection, isSelected)

            subjectNameText.text = element.subjectName
            contentNameText.text = element.name

            // isBlank hides the view for both empty and whitespace-only values.
            authorText.setVisible(!element.author.isBlank())
            authorText.text = element.author

            publisherText.setVisible(!element.publisherName.isBlank())
            publisherText.text = element.publisherName

            viewedText.text = element.displayRating
            ratingText.text = element.formattedRating

            updateDateText.text = element.formattedUpdatedAt
        }
    }

    private fun bindEducationLevel(item: LibraryCardViewModel) = withBinding {
        educationLevelText.isVisible = item.educationLevelsName.isBlank().not()
        educationLevelText.text = item.educationLevelsName
    }

    private fun handleItemClick(item: LibraryCardViewModel) {
        binding.materialType.setMaterialType(item.materialTypeIdentify)
    }

    private fun bindPreview(item: LibraryCardViewModel) = withBinding {
        val placeholder = item.placeHolder
        // The blurred preview starts hidden on every bind so a recycled holder does not show the
        // previous item's blur while the new cover loads.
        bookPreview.visibility = View.GONE
        coverLoader.run {
            setUrl(item.coverUrl)
            setReserveUrl(item.fullCoverUrl)
            setImageSize(ImageLoader.ImageSize.Medium)
            centerInside()
            setPlaceholderRes(placeholder)
            setErrorRes(placeholder)
            setListener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Once the cover has loaded, show a blurred copy of it in the cropped preview
                    if (resource != null) {
                        val cover = model
                        // The double negative means the preview is loaded only when the loaded
                        // model is a String, which also smart-casts it for setUrl.
                        if (!(cover !is String)) {
                            bookPreview.visibility = View.VISIBLE
                            previewLoader.run {
                                setUrl(cover)
                                setImageSize(ImageLoader.ImageSize.Thumbnail)
                                setBitmapTransformation(transformation)
                                intoUrl(bookPreview, false)
                            }
                        }
                    }

                    // Glide treats true as "handled" and skips setting the resource on the target;
                    // for a non-null resource this returns false, so Glide still displays the
                    // cover.
                    return resource == null
                }

                override fun onLoadFailed(
                    err: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide apply the error drawable, the item's placeholder,
                    // to the view.
                    return false
                }
            })

            // Only the cover request starts here; the preview request starts later from
            // onResourceReady.
            intoUrl(bookPreviewNoCrop, false)
        }
    }

    fun clearImages() {
        withBinding {
            try {
                // Any exception from getting the request manager or clearing the views is logged
                // and swallowed, so recycling is never interrupted.
                val requestManager: RequestManager = RequestManagers.getRequestManager(context)
                requestManager.clear(bookPreviewNoCrop)
                requestManager.clear(bookPreview)
            } catch (exception: Exception) {
                AppLogger.error("Падение при попытке очистки ImageView", exception, "MATERIAL_LIBRARY")
            }
        }
    }

    fun updateSelection(showSelection: Boolean, isSelectedMaterial: Boolean) {
        withBinding {
            selectBackground.setVisible(showSelection)
            selectIcon.setVisible(showSelection)

            if (showSelection) {
                // The icon is chosen only while the overlay is visible; when it is hidden the icon
                // keeps its last image but is not shown.
                val selectIconId = if (isSelectedMaterial) {
                    // Материал выбран
                    R.drawable.ic_selected_material_24dp
                } else {
                    // Материал не выбран
                    R.drawable.ic_selectable_material
                }

                selectIcon.setImageResource(selectIconId)
            }
        }
    }
}
