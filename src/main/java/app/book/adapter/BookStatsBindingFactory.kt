/*
 * Creates FeedNewsItemBinding for BookStatsItemViewHolder, inflating against the parent for layout
 * params but leaving attachment to RecyclerView.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedNewsItemBinding

/**
 * Фабрика типизированных ViewBinding для [BookStatsItemViewHolder].
 */
object BookStatsBindingFactory {
    fun create(parent: ViewGroup): FeedNewsItemBinding =
        FeedNewsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
