/*
 * Inflates the rating card binding for BookViewHolder2 from the parent's context. The view is left
 * unattached so the caller can attach it.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedRatingItemBinding

object BookBindingFactory2 {

    private fun inflateBinding(
        parent: ViewGroup
    ): FeedRatingItemBinding = FeedRatingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)


    fun createBinding(
        parent: ViewGroup
    ): FeedRatingItemBinding =
        inflateBinding(parent)

}
