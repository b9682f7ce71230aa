/*
 * Fills the FeedNewsItemBinding layout from a LibraryCardViewModel for the extended book card.
 * Unlike the other book holders, it formats the update date itself through the injected
 * DateFormatter. It splits the same getUpdatedAt value into a day-month field and a year field.
 * The layout comes from BookStatsBindingFactory in the constructor. bind rewrites all views for
 * each item, and clearPreview cancels the cover load started by bindBlurredPreview.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.layout.DateFormatter
import app.logging.AppLogger
import app.ui.binding.FeedNewsItemBinding
import app.view.ViewUtils
import bookpreview.bindBlurredPreview
import library.card.LibraryCardViewModel

/**
 * ViewHolder для расширенного отображения книги.
 *
 * Дата обновления выводится через [DateFormatter] отдельно днём/месяцем и годом.
 */
class BookStatsItemViewHolder(
    parent: ViewGroup,
    private val dateFormatter: DateFormatter
) : BaseViewHolder<FeedNewsItemBinding>(BookStatsBindingFactory.create(parent)) {

    private fun performBindEducationLevel(binding: FeedNewsItemBinding, item: LibraryCardViewModel) {
        with(binding.educationLevel) {
            // A blank name hides the row. Visibility is reassigned on every bind because a
            // recycled view may still be hidden or shown from its previous item.
            visibility = if (item.educationLevelsName.isBlank()) View.GONE else View.VISIBLE
        }
        binding.educationLevel.text = item.educationLevelsName
    }

    private fun bindProgress(binding: FeedNewsItemBinding, item: LibraryCardViewModel) {
        binding.materialType.setMaterialType(item.materialTypeIdentify)
    }

    fun bind(item: LibraryCardViewModel) {
        withBinding {
            bindBlurredPreview(item, bookPreview, enableBlur = true)

            bindProgress(this, item)
            performBindEducationLevel(this, item)

            subjectName.text = item.subjectName
            contentName.text = item.name

            ViewUtils.setVisible(author, item.author.isNotBlank())
            author.text = item.author
            viewed.text = item.displayRating
            rating.text = item.formattedRating
            // The date is split over two labels. Both read the same updatedAt value, one
            // formatted as day and month and the other as year.
            updateDate.text = dateFormatter.formatDayMonth(item.updatedAt)
            updateDateYear.text = dateFormatter.formatYear(item.updatedAt)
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
