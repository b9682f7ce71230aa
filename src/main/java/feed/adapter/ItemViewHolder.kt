/*
 * Fills one suggestion row with the suggestion text highlighted against its query, plus a title
 * and an icon whose resource IDs the caller chooses. Clicking anywhere on the row hands the bound
 * item back through the callback.
 */
package feed.adapter

import adapter.BaseViewHolder
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.binding.ItemSearchSuggestBinding
import app.view.ext.highlightMatches
import suggestion.Suggestion

/**
 * ViewHolder for [Suggestion] items of a RecyclerView.
 *
 * @property binding [ItemSearchSuggestBinding] binding.
 */
class ItemViewHolder(
    override val binding: ItemSearchSuggestBinding
) : BaseViewHolder<ItemSearchSuggestBinding>(binding) {
    /**
     * Define View.
     *
     * @param onClick Click on [Suggestion].
     * @param suggestion [Suggestion].
     * @param contentString [Int].
     * @param icon [Int].
     */
    fun bind(
        onClick: (Suggestion) -> Unit,
        suggestion: Suggestion,
        @StringRes contentString: Int,
        @DrawableRes icon: Int,
    ) = withBinding {
        // The text from highlightMatches is set as a SPANNABLE buffer so that its highlighting
        // spans are kept.
        tvSearchQuery.setText(suggestion.suggestion.highlightMatches(suggestion.query), TextView.BufferType.SPANNABLE)
        tvSearchTittle.setText(contentString)
        ivSearchHistory.setImageResource(icon)
        // Each bind sets a new listener, so a recycled row reports only its latest item.
        itemView.setOnClickListener {
            onClick(suggestion)
        }
    }
}
