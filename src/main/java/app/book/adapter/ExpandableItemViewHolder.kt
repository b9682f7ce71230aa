/*
 * Shows a single show-more button and forwards clicks to expandListener with whatever item was
 * last bound.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.view.ViewGroup
import app.ui.binding.FeedShowMoreBinding

/**
 * ViewHolder для "раскрывающегося" элемента списка
 *
 * Отображает кнопку через ViewBinding ([FeedShowMoreBinding]) и обрабатывает раскрытие списка.
 *
 * @property expandListener Callback, вызываемый при нажатии на кнопку
 */
class ExpandableItemViewHolder(
    parent: ViewGroup,
    val expandListener: (Any) -> Unit
) : BaseViewHolder<FeedShowMoreBinding>(ExpandableBindingFactory.create(parent)) {

    /**
     * Привязывает данные и настраивает слушатель нажатия
     *
     * @param item Данные об элементе, передаваемые в callback
     */
    fun bind(item: Any) {
        withBinding {
            // Each bind replaces the previous listener, so after recycling a click reports the
            // current item rather than an earlier one.
            btnShowMore.setOnClickListener { expandListener.invoke(item) }
        }
    }
}
