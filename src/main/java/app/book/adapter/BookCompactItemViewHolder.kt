/*
 * Binds a LibraryCardViewModel into the FeedPopularItemBinding layout for the compact book card.
 * It is the only holder here that loads the cover through bindBookCover, which receives both the
 * cropped bookPreview and the bookPreviewNoCrop view. It takes no date formatter and shows the
 * model's preformatted formattedUpdatedAt instead. bind must run for each item before display, and
 * clearPreview cancels any image request on bookPreview.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.logging.AppLogger
import app.ui.binding.FeedPopularItemBinding
import app.view.ViewUtils
import bookpreview.bindBookCover
import library.card.LibraryCardViewModel

/**
 * ViewHolder для компактного отображения книги (превью, автор, издательство, рейтинг, дата обновления).
 */
class BookCompactItemViewHolder(parent: ViewGroup) :
    BaseViewHolder<FeedPopularItemBinding>(BookCompactBindingFactory.create(parent)) {

    private fun setEducationLevel(binding: FeedPopularItemBinding, item: LibraryCardViewModel) {
        with(binding.tvEducationLevel) {
            // The view uses GONE rather than INVISIBLE, so a blank education level takes no space
            // in the layout. Visibility is set on every bind because holders are reused.
            visibility = if (item.educationLevelsName.isBlank()) View.GONE else View.VISIBLE
        }
        binding.tvEducationLevel.text = item.educationLevelsName
    }

    private fun setProgress(binding: FeedPopularItemBinding, item: LibraryCardViewModel) {
        binding.materialType.setMaterialType(item.materialTypeIdentify)
    }

    fun bind(item: LibraryCardViewModel) {
        withBinding {
            bindBookCover(item, bookPreview, bookPreviewNoCrop)

            setProgress(this, item)
            setEducationLevel(this, item)

            tvSubjectName.text = item.subjectName
            tvContentName.text = item.name

            ViewUtils.setVisible(tvAuthor, item.author.isNotBlank())
            ViewUtils.setVisible(tvPublisher, item.publisherName.isNotBlank())
            tvAuthor.text = item.author
            tvPublisher.text = item.publisherName
            tvViewed.text = item.displayRating
            tvRating.text = item.formattedRating
            tvUpdateDate.text = item.formattedUpdatedAt
        }
    }

    /**
     * Очищает ImageView bookPreview.
     */
    fun clearPreview() {
        withBinding {
            // A failure while getting the request manager or clearing the view is logged with the
            // MATERIAL_LIBRARY tag and swallowed. As a result, clearPreview never passes an
            // exception on to its caller.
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
