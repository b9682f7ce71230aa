/*
 * Renders subject suggestions with the shared ItemViewHolder and the search-suggest row layout.
 * isForViewType accepts only SubjectSuggestion items. Binding hands the holder the suggestion, its
 * subtitle, its icon and the item click callback.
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
class SearchResultAdapter (
    private val onItemClick: (Suggestion) -> Unit,
    private val onActionClick: (Suggestion) -> Unit
) : AdapterDelegate<Suggestion>() {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ItemSearchSuggestBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ItemViewHolder(binding)
    }

    override fun bindItem(
        item: Suggestion,
        position: Int,
        holder: RecyclerView.ViewHolder,
        parcelable: Parcelable?
    ) {
        // This cast runs before the holder check and assumes isForViewType matched the item. The
        // uncast item is passed as suggestion, so onItemClick receives the same object.
        val contentSuggestion = item as Suggestion.SubjectSuggestion
        (holder as? ItemViewHolder)?.bind(
            onClick = onItemClick,
            suggestion = item,
            contentString = contentSuggestion.subTitle,
            icon = contentSuggestion.icon
        )
    }

    override fun isForViewType(item: Suggestion, position: Int): Boolean =
        item is Suggestion.SubjectSuggestion

}
