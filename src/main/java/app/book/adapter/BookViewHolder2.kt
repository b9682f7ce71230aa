/*
 * Binds a LibraryCardViewModel to a rating card: the blurred preview, the material-type cover, the
 * education level, the subject, the title and the formatted rating. clearCover is the counterpart:
 * it asks the shared request manager to clear the preview view.
 */
package app.book.adapter

import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.logging.AppLogger
import app.ui.binding.FeedRatingItemBinding
import bookpreview.bindBlurredPreview
import adapter.BaseViewHolder
import library.card.LibraryCardViewModel

class BookViewHolder2(parent: ViewGroup) :
    BaseViewHolder<FeedRatingItemBinding>(BookBindingFactory2.createBinding(parent)) {

    fun bindBook(item: LibraryCardViewModel) {
        withBinding {
            bindBlurredPreview(item, bookPreview)
            bindCover(item)
            bindEducationLevel(item)
            tvSubjectName.text = item.subjectName
            tvContentName.text = item.name
            tvRating.text = item.formattedRating
        }
    }



    private fun FeedRatingItemBinding.bindEducationLevel(item: LibraryCardViewModel ) {
        // Both visibility and text are set on every bind. A blank level is hidden with GONE so it
        // takes no space, and a reused holder never keeps the previous item's level.
        tvEducationLevel.visibility = if (item.educationLevelsName.isNotBlank()) View.VISIBLE else View.GONE
        tvEducationLevel.text = item.educationLevelsName
    }

    private fun FeedRatingItemBinding.bindCover(item: LibraryCardViewModel) {
        materialType.setMaterialType(item.materialTypeIdentify)
    }


    fun clearCover() {
        withBinding {
            // Any exception from getting the request manager or from clearing is logged and
            // swallowed, so clearCover never throws to its caller.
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
