/*
 * Renders header suggestions as a row with an icon and a title. isForViewType accepts only
 * HeaderSuggestion items. onCreateViewHolder inflates the header layout into an
 * ImageTextViewHolder, and onBindViewHolder hands the item to that holder. No click listener is
 * attached.
 */
package app.ui.feed

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import app.ui.binding.SearchHeaderItemBinding
import suggestion.Suggestion
import adapters.AdapterDelegate

@StabilityInferred(parameters = 0)
class ImageTextAdapter : AdapterDelegate<Suggestion>() {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = SearchHeaderItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ImageTextViewHolder(binding)
    }

    override fun isForViewType(item: Suggestion, position: Int) =
        item is Suggestion.HeaderSuggestion

    /**
     * The cast to HeaderSuggestion assumes the item passed isForViewType. A holder of any other
     * class fails the as? check and nothing is bound.
     */
    override fun bindItem(
        item: Suggestion,
        position: Int,
        holder: RecyclerView.ViewHolder,
        parcelable: Parcelable?
    ) {
        (holder as? ImageTextViewHolder)?.bindItem(item as Suggestion.HeaderSuggestion)
    }


    inner class ImageTextViewHolder(
        override val binding: SearchHeaderItemBinding
    ) : BaseViewHolder<SearchHeaderItemBinding>(binding) {

        fun bindItem(
            item: Suggestion.HeaderSuggestion
        ) = withBinding {
            ivSearchHeader.setImageResource(item.icon)
            tvSearchHeader.setText(item.title)
        }
    }
}
