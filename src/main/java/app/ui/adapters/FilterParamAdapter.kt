/*
 * Shows material-type filter entries, each labelled with its type's title and, when checked,
 * tinted with that type's own colour. Stable ids are switched on and each id is the row's
 * position, so an id follows the slot rather than the entry. The click listener is set on every
 * bind and captures the bound item directly. indexOfType lets callers find an entry's position in
 * the current list.
 */
package app.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import adapter.BaseListAdapter
import adapter.BaseViewHolder
import app.filter2.MaterialTypeFilterViewModel
import app.ui.binding.MaterialTypeFilterItemBinding
import ru.telralor.mes.R
import ru.telralor.mes.common_ui.ext.applyTint
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType

class FilterParamAdapter(
    private val itemClickListener: (MaterialTypeFilterViewModel) -> Unit
) : BaseListAdapter<MaterialTypeFilterViewModel, FilterParamAdapter.FilterParamViewHolder>(
    FilterParamDiffCallback()
) {
    companion object {
        private val blackColor = Color.parseColor("#000000")
        /**
         * Text colour for checked entries of any type other than ALL.
         */
        val whiteColor = Color.parseColor("#ffffff")
    }

    init {
        // Set in init because RecyclerView throws if stable ids are changed once the adapter has
        // observers.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterParamViewHolder {
        val binding = MaterialTypeFilterItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterParamViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterParamViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    /**
     * Compares entries with equals and returns -1 when the entry isn't in the current list.
     */
    fun indexOfType(type: MaterialTypeFilterViewModel): Int = currentList.indexOf(type)

    /**
     * Position as id: for a list of three entries the ids are 0, 1 and 2 whatever those entries
     * are.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    inner class FilterParamViewHolder(override val binding: MaterialTypeFilterItemBinding) :
        BaseViewHolder<MaterialTypeFilterItemBinding>(binding) {

        fun bindItem(item: MaterialTypeFilterViewModel) = withBinding {
            name.setText(item.materialTypeForFilter.title)
            if (item.checked) {
                name.setTextColor(
                    if (item.materialTypeForFilter == MaterialType.ALL) {
                        ContextCompat.getColor(context, R.color.backgroundColor)
                    } else {
                        whiteColor
                    }
                )
                name.applyTint(item.materialTypeForFilter.colorRes)
            } else {
                name.setTextColor(ContextCompat.getColor(context, R.color.textColor))
                name.applyTint(R.color.thirdBackgroundColor)
            }
            // Set on each bind so the lambda holds the item just bound; a recycled holder gets its
            // listener replaced.
            itemView.setOnClickListener { itemClickListener(item) }
        }
    }

    /**
     * Entries match as the same item when checked is equal, and their contents match when their
     * material types are equal.
     */
    class FilterParamDiffCallback : DiffUtil.ItemCallback<MaterialTypeFilterViewModel>() {
        override fun areItemsTheSame(
            oldItem: MaterialTypeFilterViewModel,
            newItem: MaterialTypeFilterViewModel
        ): Boolean = oldItem.checked == newItem.checked

        override fun areContentsTheSame(
            oldItem: MaterialTypeFilterViewModel,
            newItem: MaterialTypeFilterViewModel
        ): Boolean = oldItem.materialTypeForFilter == newItem.materialTypeForFilter
    }
}
