/*
 * Shows the name of the active sort order on a button, and assigning currentSortType updates that
 * label.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.MaterialsSortButtonBinding
import ru.telralor.mes.R
import app.sort.SortType

class MaterialsSortButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding = MaterialsSortButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The initializer does not run the setter, so the label keeps whatever the layout defines
     * until the first assignment.
     */
    var currentSortType: SortType = SortType.BY_VIEW_COUNT
        set(value) {
            field = value
            binding.tvCurrentSortName.text = getSortLabel(value)
        }

    /**
     * The when is an exhaustive expression over SortType, so a new enum value will not compile
     * until it is given a label here.
     */
    private fun getSortLabel(sortType: SortType): CharSequence = context.getString(
        when (sortType) {
            SortType.BY_VIEW_COUNT -> R.string.filters_sorting_radio_by_popular
            SortType.BY_RATING -> R.string.filters_sorting_radio_by_rating
            SortType.BY_DATE -> R.string.filters_sorting_radio_by_date
            SortType.BY_RELEVANCE -> R.string.filters_sorting_radio_by_relevance
        }
    )
}
