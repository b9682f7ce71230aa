/*
 * Creates the top-textbook card binding for BookWithAuthorViewHolder. The parent supplies the
 * context and layout parameters, but the inflated view is not attached to it.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedPageTopTextbookItemBinding

object BookWithAuthorBindingFactory {

    private fun inflateBinding(
        parent: ViewGroup
    ): FeedPageTopTextbookItemBinding = FeedPageTopTextbookItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)


    fun createBinding(
        parent: ViewGroup
    ): FeedPageTopTextbookItemBinding =
        inflateBinding(parent)

}
