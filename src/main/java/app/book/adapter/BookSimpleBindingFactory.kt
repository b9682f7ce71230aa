/*
 * Inflates FeedPageTopAppBinding for BookSimpleItemViewHolder. attachToRoot is false because
 * RecyclerView adds the item view itself.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedPageTopAppBinding

/**
 * Фабрика типизированных ViewBinding для [BookSimpleItemViewHolder].
 */
object BookSimpleBindingFactory {
    fun create(parent: ViewGroup): FeedPageTopAppBinding =
        FeedPageTopAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
