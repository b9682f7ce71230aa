/*
 * Inflates FeedPageManualItemBinding with attachToRoot false. The parent only supplies layout
 * params, because RecyclerView attaches item views itself.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedPageManualItemBinding

/**
 * Фабрика типизированных ViewBinding для [BookFullItemViewHolder].
 */
object BookFullBindingFactory {
    fun create(parent: ViewGroup): FeedPageManualItemBinding =
        FeedPageManualItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
