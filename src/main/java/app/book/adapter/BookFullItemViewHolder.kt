/*
 * Binds a LibraryCardViewModel into the FeedPageManualItemBinding layout for the full book card.
 * The card shows a blurred cover with rounded corners, material type, education level, subject,
 * title, author, publisher, view count, rating and a preformatted update date. The layout is
 * inflated once in the constructor through BookFullBindingFactory. After that, bind rewrites every
 * view for each item, so nothing from a recycled item carries over. clearPreview is the
 * counterpart to the image load in bind and cancels it through the context's request manager.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.layout.DateFormatter
import app.layout.DimenUtils
import app.logging.AppLogger
import app.ui.binding.FeedPageManualItemBinding
import app.view.ViewUtils
import bookpreview.bindBlurredPreview
import library.card.LibraryCardViewModel

/**
 * ViewHolder для полного отображения книги.
 */
class BookFullItemViewHolder(
    parent: ViewGroup,
    private val dateFormatter: DateFormatter
) : BaseViewHolder<FeedPageManualItemBinding>(BookFullBindingFactory.create(parent)) {

    private fun performBindEducationLevel(binding: FeedPageManualItemBinding, item: LibraryCardViewModel) {
        with(binding.tvEducationLevel) {
            // Visibility is set both ways because the view is reused. A blank name, such as "" or
            // "  ", collapses the row with GONE instead of leaving empty space.
            visibility = if (item.educationLevelsName.isBlank()) View.GONE else View.VISIBLE
        }
        binding.tvEducationLevel.text = item.educationLevelsName
    }

    private fun bindProgress(binding: FeedPageManualItemBinding, item: LibraryCardViewModel) {
        binding.materialType.setMaterialType(item.materialTypeIdentify)
    }

    fun bind(item: LibraryCardViewModel) {
        withBinding {
            bindBlurredPreview(item, bookPreview, enableBlur = true, blurRadius = DimenUtils.dpToPx(4))

            bindProgress(this, item)
            performBindEducationLevel(this, item)

            tvSubjectName.text = item.subjectName
            tvContentName.text = item.name

            // The author and publisher rows hide independently, so a card with only a publisher
            // shows no empty author line.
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
