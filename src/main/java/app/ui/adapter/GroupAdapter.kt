/*
 * List adapter that shows each entry as a header followed by clickable chips, one chip for each
 * nested theme frame. bind sets the header, clears the chip container and rebuilds it from
 * item.zenmeRa. Each chip is a new TitleView whose click passes its own nested frame, not the
 * group, to the listener. GroupDiffCallback compares incoming lists.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import adapter.BaseViewHolder
import app.ui.binding.ThemeFrameListItemBinding
import app.ui.views.TitleView
import app.viewmodel.detail.DetailThemeFrameViewModel

class GroupAdapter(
    private val themeClickListener: (DetailThemeFrameViewModel) -> Unit
) : ListAdapter<DetailThemeFrameViewModel, GroupAdapter.GroupViewHolder>(GroupDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): GroupViewHolder {
        val binding = ThemeFrameListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class GroupDiffCallback : DiffUtil.ItemCallback<DetailThemeFrameViewModel>() {
        override fun areItemsTheSame(
            oldItem: DetailThemeFrameViewModel,
            newItem: DetailThemeFrameViewModel
        ): Boolean {
            // Identity uses full equality, so a group whose frames changed is removed and inserted
            // rather than rebound in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: DetailThemeFrameViewModel,
            newItem: DetailThemeFrameViewModel
        ): Boolean {
            return oldItem.id == newItem.id
        }
    }

    inner class GroupViewHolder(
        override val binding: ThemeFrameListItemBinding
    ) : BaseViewHolder<ThemeFrameListItemBinding>(binding) {

        private fun buildChipView(item: DetailThemeFrameViewModel): View {
            // A new view is built on every call, so chips are never reused across binds.
            val chip = TitleView(context)
            chip.title = item.subjectName
            chip.setOnClickListener {
                themeClickListener.invoke(item)
            }
            return chip
        }

        fun bind(item: DetailThemeFrameViewModel) = withBinding {
            tvHeader.text = item.subjectName

            // Rows are recycled, so chips from the group bound before must be removed first.
            // Without this, chips would pile up, for example 3 old plus 2 new giving 5.
            llThemes.removeAllViews()

            // An empty zenmeRa list leaves only the header visible.
            item.zenmeRa.forEach {
                llThemes.addView(buildChipView(it))
            }
        }
    }

}
