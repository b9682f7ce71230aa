/*
 * List adapter that shows one title per theme entry and reports taps to the listener given to the
 * constructor. onCreateViewHolder inflates the row, ThemeViewHolder.bind sets the title from
 * subjectName and the click handler, and ThemeDiffCallback compares incoming lists.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import adapter.BaseViewHolder
import app.ui.binding.ViewListItemBinding
import app.viewmodel.detail.DetailThemeFrameViewModel

class ThemeAdapter(
    private val themeClickListener: (DetailThemeFrameViewModel) -> Unit
) : ListAdapter<DetailThemeFrameViewModel, ThemeAdapter.ThemeViewHolder>(ThemeDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ThemeViewHolder {
        val binding = ViewListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ThemeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class ThemeDiffCallback : DiffUtil.ItemCallback<DetailThemeFrameViewModel>() {
        override fun areItemsTheSame(
            oldItem: DetailThemeFrameViewModel,
            newItem: DetailThemeFrameViewModel
        ): Boolean {
            // Full equality decides identity, so any changed field makes DiffUtil remove the old
            // row and insert a new one. The id-only contents check then always passes for matched
            // items.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: DetailThemeFrameViewModel,
            newItem: DetailThemeFrameViewModel
        ): Boolean {
            return oldItem.id == newItem.id
        }
    }

    inner class ThemeViewHolder(
        override val binding: ViewListItemBinding
    ) : BaseViewHolder<ViewListItemBinding>(binding) {

        fun bind(item: DetailThemeFrameViewModel) = withBinding {
            themeTitle.text = item.subjectName

            // The listener is set again on every bind, so a recycled row passes its current item
            // and not an earlier one.
            root.setOnClickListener {
                themeClickListener.invoke(item)
            }
        }
    }

}
