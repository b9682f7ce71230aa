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
    BaseViewHolder<FeedPageVideoLessonBinding>(BindingFactory.inflate2(parent)) {

    fun bindBook(item: LibraryCardViewModel) {
        withBinding {
            bindBlurredPreview(item, bookPreview)
            bindCover(item)
            bindEducationLevel(item)
            tvSubject.text = item.subjectName
            tvName.text = item.name
            // Visibility follows whether the author is non-blank. The text is still assigned every
            // time, so a reused holder never shows the previous author.
            tvAuthor.setVisible(item.author.isNotBlank())
            tvAuthor.text = item.author
            tvRating.text = item.displayRating
        }
    }



    private fun FeedPageVideoLessonBinding.bindEducationLevel(item: LibraryCardViewModel ) {
        // A blank level is hidden with GONE, the same rule as the author line.
        tvEducationLevel.visibility = if (item.educationLevelsName.isNotBlank()) View.VISIBLE else View.GONE
        tvEducationLevel.text = item.educationLevelsName
    }

    private fun FeedPageVideoLessonBinding.bindCover(item: LibraryCardViewModel) {
        viewBookTypeTagPreview.bind(item.materialTypeIdentify)
    }


    fun clearCover() {
        withBinding {
            // Exceptions from getting the request manager or from clearing the view are logged,
            // not rethrown.
            try {
                val requestManager = RequestManagers.with(itemView.context)
                // Очищаем только если ImageView еще существует
                bookPreview?.let { requestManager.clear(it) }
            } catch (e: Exception) {
                AppLogger.error(
                    tag = "MATERIAL_LIBRARY",
                    message = "Падение при попытке очистки ImageView",
                    exception = e
                )
            }
        }
    }
}
