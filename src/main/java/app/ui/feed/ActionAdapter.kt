/*
 * Renders local, history and search suggestions with one row layout: highlighted suggestion text,
 * a leading icon and a trailing action icon. isForViewType accepts all three types, so
 * onBindViewHolder passes the item uncast and ActionViewHolder tells them apart. A tap on the row
 * goes to onItemClick, and a tap on the action container goes to onActionClick, both with the
 * bound suggestion.
 */
package app.ui.feed

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import app.ui.binding.SearchHistoryBinding
import app.view.ext.highlightMatches
import ru.telralor.mes.R
import suggestion.Suggestion
import adapters.AdapterDelegate

@StabilityInferred(parameters = 0)
class ActionAdapter (
    val onItemClick: (Suggestion) -> Unit,
    val onActionClick: (Suggestion) -> Unit
) : AdapterDelegate<Suggestion>() {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = SearchHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ActionViewHolder(binding)
    }

    override fun isForViewType(item: Suggestion, position: Int) =
        item is Suggestion.LocalSuggestion ||
        item is Suggestion.HistorySuggestion ||
        item is Suggestion.SearchSuggestion

    override fun bindItem(
        item: Suggestion,
        position: Int,
        holder: RecyclerView.ViewHolder,
        parcelable: Parcelable?
    ) {
        (holder as? ActionViewHolder)?.bindItem(item)
    }


    inner class ActionViewHolder(
        override val binding: SearchHistoryBinding
    ) : BaseViewHolder<SearchHistoryBinding>(binding) {

        fun bindItem(
            item: Suggestion
        ) = withBinding {
            searchQuery.setText(
                item.suggestion.highlightMatches(item.query),
                TextView.BufferType.SPANNABLE
            )
            // Both icons are set in each branch because rows are recycled, so a row last used for
            // a history item would otherwise keep its close and history icons. History items get
            // the close icon, and local and search items get the arrow.
            if (item is Suggestion.HistorySuggestion) {
                actionIcon.setImageResource(R.drawable.ic_close)
                searchHistoryIcon.setImageResource(R.drawable.ic_search_history)
            } else {
                actionIcon.setImageResource(R.drawable.ic_arrow_right)
                searchHistoryIcon.setImageResource(R.drawable.ic_search_icon)
            }

            itemView.setOnClickListener { onItemClick(item) }
            searchActionContainer.setOnClickListener { onActionClick(item) }
        }
    }
}
