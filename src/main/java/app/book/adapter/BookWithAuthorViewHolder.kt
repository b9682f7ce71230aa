/*
 * Binds a LibraryCardViewModel to a top-textbook card. It fills the same fields as the rating card
 * but shows two ratings. clearCover clears the preview view through the request manager and logs
 * any failure instead of throwing.
 */
package app.book.adapter

import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.logging.AppLogger
import app.ui.binding.FeedPageTopTextbookItemBinding
import bookpreview.bindBlurredPreview
import adapter.BaseViewHolder
import library.card.LibraryCardViewModel

class BookWithAuthorViewHolder(parent: ViewGroup) :
    BaseViewHolder<FeedPageTopTextbookItemBinding>(BookWithAuthorBindingFactory.createBinding(parent)) {

    fun bindBook(item: LibraryCardViewModel) {
        withBinding {
            bindBlurredPreview(item, bookPreview)
            bindCover(item)
            bindEducationLevel(item)
            tvSubjectName.text = item.subjectName
            tvContentName.text = item.name
            // There are two counters: displayRating (the view count) goes into tvViewed and
            // formattedRating into the rating label below.
            tvViewed.text = item.displayRating
            tvRating.text = item.formattedRating
        }
    }



    private fun FeedPageTopTextbookItemBinding.bindEducationLevel(item: LibraryCardViewModel ) {
        // Visibility and text are both set on every bind, so a reused holder never keeps the
        // previous item's level visible.
        tvEducationLevel.visibility = if (item.educationLevelsName.isNotBlank()) View.VISIBLE else View.GONE
        tvEducationLevel.text = item.educationLevelsName
    }

    private fun FeedPageTopTextbookItemBinding.bindCover(item: LibraryCardViewModel) {
        materialType.setMaterialType(item.materialTypeIdentify)
    }


    fun clearCover() {
        withBinding {
            // This is guarded so that a failure while clearing the preview is only logged under
            // the library tag.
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
