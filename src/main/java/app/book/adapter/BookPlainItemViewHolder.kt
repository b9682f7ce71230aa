/*
 * Binds a LibraryCardViewModel into TopBookItemBinding for the minimal list card. The card shows a
 * blurred preview with the binder's default options, material type, education level, subject,
 * title, view count and rating. The constructor inflates the layout through
 * BookPlainBindingFactory. bind overwrites every field on each call, and clearPreview cancels the
 * cover request held by bookPreview.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.logging.AppLogger
import app.ui.binding.TopBookItemBinding
import bookpreview.bindBlurredPreview
import library.card.LibraryCardViewModel

/**
 * ViewHolder для простого отображения книги в списке (минимальный вид).
 *
 * Отображает: превью, тип материала, уровень образования, предмет, название, просмотры и рейтинг.
 */
class BookPlainItemViewHolder(parent: ViewGroup) :
    BaseViewHolder<TopBookItemBinding>(BookPlainBindingFactory.create(parent)) {

    private fun setEducationLevel(binding: TopBookItemBinding, item: LibraryCardViewModel) {
        with(binding.educationLevel) {
            // Visibility follows the name on every bind: blank text such as "" gives GONE and any
            // other text gives VISIBLE. This way a reused holder never keeps the previous item's
            // state.
            visibility = if (item.educationLevelsName.isBlank()) View.GONE else View.VISIBLE
        }
        binding.educationLevel.text = item.educationLevelsName
    }

    private fun setProgress(binding: TopBookItemBinding, item: LibraryCardViewModel) {
        // This layout names its material type view materialTypeView rather than materialType, but
        // the setMaterialType call is the same.
        binding.materialTypeView.setMaterialType(item.materialTypeIdentify)
    }

    fun bind(item: LibraryCardViewModel) {
        withBinding {
            bindBlurredPreview(item, bookPreview)

            setProgress(this, item)
            setEducationLevel(this, item)

            subjectName.text = item.subjectName
            contentName.text = item.name
            viewedCount.text = item.displayRating
            rating.text = item.formattedRating
        }
    }

    /**
     * Очищает ImageView bookPreview.
     */
    fun clearPreview() {
        withBinding {
            try {
                val requestManager = RequestManagers.getRequestManager(itemView.context)
                val imageView = bookPreview
                imageView?.let { requestManager.clear(it) }
            } catch (e: Exception) {
                AppLogger.error("Падение при попытке очистки ImageView", e, "MATERIAL_LIBRARY")
            }
        }
    }
}
