/*
 * Inflates FeedPopularItemBinding for BookCompactItemViewHolder with attachToRoot false. The
 * parent is passed only so the root's layout params resolve.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedPopularItemBinding

/**
 * Фабрика типизированных ViewBinding для [BookCompactItemViewHolder].
 */
object BookCompactBindingFactory {
    fun create(parent: ViewGroup): FeedPopularItemBinding =
        FeedPopularItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
