/*
 * Renders user suggestions as rows that show the suggestion text with the query highlighted, next
 * to a colored letter picture. isForViewType accepts only UserSuggestion items. onCreateViewHolder
 * wraps an inflated row in a PublisherViewHolder, and onBindViewHolder hands that holder the item
 * and the click callback from the constructor.
 */
package app.ui.feed

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import app.ui.binding.SearchAuthorItemBinding
import app.view.ext.highlightMatches
import suggestion.Suggestion
import adapters.AdapterDelegate

@StabilityInferred(parameters = 0)
class PublisherItemAdapter(
    private val onItemClick: (Suggestion) -> Unit
) : AdapterDelegate<Suggestion>() {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = SearchAuthorItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PublisherViewHolder(binding)
    }

    /**
     * The cast to UserSuggestion assumes isForViewType matched this item. A holder that is not a
     * PublisherViewHolder fails the as? check and nothing is bound.
     */
    override fun bindItem(
        item: Suggestion,
        position: Int,
        holder: RecyclerView.ViewHolder,
        parcelable: Parcelable?
    ) {
        (holder as? PublisherViewHolder)?.bindItem(onItemClick, item as Suggestion.UserSuggestion)
    }

    override fun isForViewType(item: Suggestion, position: Int) =
        item is Suggestion.UserSuggestion

    inner class PublisherViewHolder(
        override val binding: SearchAuthorItemBinding
    ) : BaseViewHolder<SearchAuthorItemBinding>(binding) {

        fun bindItem(onItemClick: (Suggestion) -> Unit, item: Suggestion.UserSuggestion) =
            withBinding {
                tvSearchQuery.setText(
                    item.suggestion.highlightMatches(item.query),
                    TextView.BufferType.SPANNABLE
                )
                publisherPicture.setColorAndText(
                    item.color, item.letter
                )
                // The listener is set again on every bind, so a recycled row reports the item it
                // now shows.
                itemView.setOnClickListener { onItemClick(item) }
            }

    }
}
