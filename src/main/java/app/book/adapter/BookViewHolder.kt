/*
 * Shows one library material card in a list. bindItem fills the blurred preview, material type,
 * education level, subject, title, author and rating from a LibraryCardViewModel. clearPreview
 * releases the image request tied to the preview view through the request manager, and logs
 * instead of throwing if that fails.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.layout.DimenUtils
import app.logging.AppLogger
import app.ui.binding.FeedPageVideoBinding
import app.ui.setVisible
import bookpreview.bindBlurredPreview
import library.card.LibraryCardViewModel

class BookViewHolder(
    parent: ViewGroup
) : BaseViewHolder<FeedPageVideoBinding>(
    parent.inflateBookBinding()
) {

    fun bindItem(item: LibraryCardViewModel) = withBinding {
        bindBlurredPreview(item, bookPreview, true, DimenUtils.dp(6))
        bindProgress(this, item)
        bindEducationLevel(this, item)
        subjectName.text = item.subjectName
        contentName.text = item.name
        // A blank author hides the line, but its text is still set.
        author.setVisible(item.author.isNotBlank())
        author.text = item.author
        viewed.text = item.displayRating
    }

    fun clearPreview() {
        withBinding {
            try {
                val requestManager = RequestManagers.getRequestManager(itemView.context)
                bookPreview?.let { requestManager.clear(it) }
            } catch (e: Exception) {
                AppLogger.error("Падение при попытке очистки ImageView", e, "MATERIAL_LIBRARY")
            }
        }
    }

    private fun bindEducationLevel(
        binding: FeedPageVideoBinding,
        item: LibraryCardViewModel
    ) {
        binding.educationLevel.apply {
            // A blank level name uses GONE, so the label takes no space in the layout.
            visibility = if (item.educationLevelsName.isNotBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        binding.educationLevel.text = item.educationLevelsName
    }

    private fun bindProgress(
        binding: FeedPageVideoBinding,
        item: LibraryCardViewModel
    ) {
        // Sets only the material type indicator from materialTypeIdentify.
        binding.materialType.setMaterialType( item.materialTypeIdentify)
    }

}
