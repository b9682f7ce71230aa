/*
 * Binds the smallest book card, FeedPageTopAppBinding, with a blurred preview, material type,
 * subject, title and view count. It shows no education level, author or rating. The layout is
 * created through BookSimpleBindingFactory. clearPreview pairs with the image load started in
 * bind.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.view.ViewGroup
import app.di6.RequestManagers
import app.logging.AppLogger
import app.ui.binding.FeedPageTopAppBinding
import bookpreview.bindBlurredPreview
import library.card.LibraryCardViewModel

/**
 * Простой ViewHolder для базового отображения книги в списке.
 */
class BookSimpleItemViewHolder(parent: ViewGroup) :
    BaseViewHolder<FeedPageTopAppBinding>(BookSimpleBindingFactory.create(parent)) {

    private fun bindProgress(binding: FeedPageTopAppBinding, item: LibraryCardViewModel) {
        binding.materialType.setMaterialType(item.materialTypeIdentify)
    }

    fun bind(item: LibraryCardViewModel) {
        withBinding {
            // This call passes no apply2x or corner arguments, so the binder's defaults apply
            // here.
            bindBlurredPreview(item, bookPreview)

            bindProgress(this, item)

            subjectName.text = item.subjectName
            contentName.text = item.name
            // The viewed label shows displayRating, the same field the other holders put in their
            // view-count labels.
            viewed.text = item.displayRating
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
