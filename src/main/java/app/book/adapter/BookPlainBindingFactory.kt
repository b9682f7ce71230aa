/*
 * Creates TopBookItemBinding for BookPlainItemViewHolder, inflated against the parent for layout
 * params and left unattached for RecyclerView to add.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.TopBookItemBinding

/**
 * Фабрика типизированных ViewBinding для [BookPlainItemViewHolder].
 */
object BookPlainBindingFactory {
    fun create(parent: ViewGroup): TopBookItemBinding =
        TopBookItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
