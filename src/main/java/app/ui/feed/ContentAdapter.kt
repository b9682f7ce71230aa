/*
 * Renders theme-frame suggestions with the shared ItemViewHolder and the search-suggest row
 * layout. isForViewType accepts only ThemeFrameSuggestion items, and binding forwards the item,
 * its subtitle, its icon and the item click callback to the holder.
 */
package app.ui.feed

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemSearchSuggestBinding
import feed.adapter.ItemViewHolder
import suggestion.Suggestion
import adapters.AdapterDelegate

@StabilityInferred(parameters = 0)
class ContentAdapter(
    private val onItemClick: (Suggestion) -> Unit,
    private val onActionClick: (Suggestion) -> Unit
) : AdapterDelegate<Suggestion>() {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ItemSearchSuggestBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ItemViewHolder(binding)
    }

    override fun isForViewType(item: Suggestion, position: Int): Boolean =
        item is Suggestion.ThemeFrameSuggestion

    override fun bindItem(
        item: Suggestion,
        position: Int,
        holder: RecyclerView.ViewHolder,
        parcelable: Parcelable?
    ) {
        // The subtitle and icon are read from the cast item, which assumes isForViewType matched
        // it. The item itself goes to the holder unchanged as the click payload.
        val contentSuggestion = item as Suggestion.ThemeFrameSuggestion
        (holder as? ItemViewHolder)?.bind(
            onClick = onItemClick,
            suggestion = item,
            contentString = contentSuggestion.subTitle,
            icon = contentSuggestion.icon
        )
    }


}
