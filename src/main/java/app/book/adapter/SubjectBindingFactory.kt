/*
 * Inflates the subject card layout for SubjectViewHolder. The parent supplies only its context and
 * layout parameters, and the view is not attached to it.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedSubjectTopItemBinding

object SubjectBindingFactory {

    private fun inflateBinding(
        parent: ViewGroup
    ): FeedSubjectTopItemBinding = FeedSubjectTopItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)


    fun createBinding(
        parent: ViewGroup
    ): FeedSubjectTopItemBinding =
        inflateBinding(parent)

}
