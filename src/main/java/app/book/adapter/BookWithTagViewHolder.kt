/*
 * Binds a LibraryCardViewModel to a card with a tag preview. It adds an author line to the shared
 * fields: preview, level, subject, title and rating. clearCover clears the preview request and
 * logs failures instead of passing them on.
 */
package app.book.adapter

import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.logging.AppLogger
import app.ui.binding.FeedPageVideoLessonBinding
import app.ui.setVisible
import bookpreview.bindBlurredPreview
import adapter.BaseViewHolder
import library.card.LibraryCardViewModel

class BookWithTagViewHolder(parent: ViewGroup) :
    BaseViewHolder<FeedPageVideoLessonBinding>(parent.inflateVideoLessonBinding()) {

    fun bindBook(item: LibraryCardViewModel) {
        withBinding {
            bindBlurredPreview(item, bookPreview)
            bindCover(item)
            bindEducationLevel(item)
            subjectName.text = item.subjectName
            contentName.text = item.name
            // Visibility follows whether the author is non-blank. The text is still assigned every
            // time, so a reused holder never shows the previous author.
            author.setVisible(item.author.isNotBlank())
            author.text = item.author
            viewed.text = item.displayRating
        }
    }



    private fun FeedPageVideoLessonBinding.bindEducationLevel(item: LibraryCardViewModel ) {
        // A blank level is hidden with GONE, the same rule as the author line.
        educationLevel.visibility = if (item.educationLevelsName.isNotBlank()) View.VISIBLE else View.GONE
        educationLevel.text = item.educationLevelsName
    }

    private fun FeedPageVideoLessonBinding.bindCover(item: LibraryCardViewModel) {
        materialType.setMaterialType(item.materialTypeIdentify)
    }


    fun clearCover() {
        withBinding {
            // Exceptions from getting the request manager or from clearing the view are logged,
            // not rethrown.
            try {
                val requestManager = RequestManagers.getRequestManager(itemView.context)
                // Очищаем только если ImageView еще существует
                bookPreview?.let { requestManager.clear(it) }
            } catch (e: Exception) {
                AppLogger.error("Падение при попытке очистки ImageView", e, "MATERIAL_LIBRARY")
            }
        }
    }
}
