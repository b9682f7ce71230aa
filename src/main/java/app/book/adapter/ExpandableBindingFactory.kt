/*
 * Inflates FeedShowMoreBinding for ExpandableItemViewHolder without attaching it, using the
 * parent's layout params and leaving attachment to RecyclerView.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedShowMoreBinding

/**
 * Фабрика типизированных ViewBinding для [ExpandableItemViewHolder].
 */
object ExpandableBindingFactory {
    fun create(parent: ViewGroup): FeedShowMoreBinding =
        FeedShowMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
