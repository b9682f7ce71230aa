/*
 * Lists themes, each row showing a title and a badge with the number of selected children. A tap
 * anywhere on the row passes its ThemeViewModel to removeItemClickListener. Each holder sets its
 * click listener and ripple once, when it is created. bindTheme only refreshes the text and the
 * badge visibility, so a recycled holder keeps what it set up at creation.
 */
package app.ui.adapters

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemLibraryFilterThemeBinding
import ru.telralor.mes.R
import ru.telralor.mes.common_ui.ext.applyRippleEffect
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel

class ThemeAdapter(private val removeItemClickListener: (ThemeViewModel) -> Unit) :
    BaseListAdapter<ThemeViewModel, ThemeAdapter.ThemeViewHolder>(ThemeDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        val binding = ItemLibraryFilterThemeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ThemeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        holder.bindTheme(getItem(position))
    }

    inner class ThemeViewHolder(override val binding: ItemLibraryFilterThemeBinding) :
        BaseViewHolder<ItemLibraryFilterThemeBinding>(binding) {

        init {
            withBinding {
                // The whole row is clickable. If safeGetItemPos returns null, the tap is ignored.
                itemView.setOnClickListener { safeGetItemPos(this@ThemeViewHolder)?.let(removeItemClickListener) }
                // The ripple is applied here and not in bindTheme, so rebinding a recycled row
                // does not apply it again.
                container.applyRippleEffect(R.color.orange_sunset)
            }
        }

        fun bindTheme(item: ThemeViewModel) = withBinding {
            tvTitle.text = item.title
            tvCount.text = item.countSelectedChild.toString()
            // The badge is hidden when no child is selected. For example, countSelectedChild 0
            // gives GONE, while 3 shows "3". The text is set in both cases.
            tvCount.visibility = if (item.countSelectedChild > 0) View.VISIBLE else View.GONE
        }
    }

    class ThemeDiffCallback : DiffUtil.ItemCallback<ThemeViewModel>() {
        override fun areItemsTheSame(oldItem: ThemeViewModel, newItem: ThemeViewModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ThemeViewModel, newItem: ThemeViewModel): Boolean {
            return oldItem.title == newItem.title &&
                    oldItem.selected == newItem.selected &&
                    oldItem.childSelected == newItem.childSelected &&
                    oldItem.countSelectedChild == newItem.countSelectedChild
        }
    }
}
