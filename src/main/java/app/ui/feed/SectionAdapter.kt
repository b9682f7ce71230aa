/*
 * Renders theme suggestions with the shared ItemViewHolder and the search-suggest row layout. Only
 * ThemeSuggestion items are accepted, and each bind supplies the holder with the item, its
 * subtitle and icon, and the click callback.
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
class SectionAdapter (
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
        item is Suggestion.ThemeSuggestion

    override fun bindItem(
        item: Suggestion,
        position: Int,
        holder: RecyclerView.ViewHolder,
        parcelable: Parcelable?
    ) {
        // The cast assumes isForViewType accepted this item and happens before the holder is
        // checked. If the holder is not an ItemViewHolder, nothing is bound.
        val contentSuggestion = item as Suggestion.ThemeSuggestion
        (holder as? ItemViewHolder)?.bind(
            onClick = onItemClick,
            suggestion = item,
            contentString = contentSuggestion.subTitle,
            icon = contentSuggestion.icon
        )
    }

}
