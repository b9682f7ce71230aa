/*
 * Shows profile rows with a radio button whose checked state comes from the shared selection
 * tracker, keyed by each profile's schoolId. Binding registers every holder with the tracker under
 * its schoolId. A tap on the row or on the radio goes through onItemClicked, which retracks the
 * new schoolId and then reports the profile to the listener. The diff callback lets list updates
 * keep rows whose schoolId is unchanged.
 */
package app.library.ui

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import app.profile.selector.ProfileSelectorModel
import app.recycler.HolderTracker
import app.school.SchoolInfo
import app.ui.binding.ProfileSelectorItemBinding
import app.view.ext.GroupCornerHelper

class BookListAdapter(
    private val selectionTracker: HolderTracker<BookViewHolder, Int>,
    private val listener: (SchoolInfo) -> Unit
) : BaseListAdapter<ProfileSelectorModel, BookListAdapter.BookViewHolder>(BookDiffCallback()) {

    private fun onItemClicked(holder: BookViewHolder) {
        // safeGetItemPos(holder) may yield null, and then the tap is ignored. Tapping the profile that is
        // already tracked also does nothing, so the listener fires only when the selection moves
        // to another schoolId.
        safeGetItemPos(holder)?.profile?.let { profile ->
            if (!selectionTracker.isTracked(profile.schoolId)) {
                selectionTracker.retrack(profile.schoolId)
                listener(profile)
            }
        }
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val model = getItem(position)
        val schoolId = model.profile.schoolId
        // Registration happens on every bind because a recycled holder may now show a different
        // schoolId.
        selectionTracker.register(holder, schoolId)

        val isChecked = selectionTracker.isTracked(schoolId)

        // With 3 items only position 2 is last, so only its separator is hidden.
        holder.bind(model, isChecked, position == itemCount - 1)
        GroupCornerHelper.applyGroupCorners(holder.binding.root, itemCount, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val binding =
            ProfileSelectorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookViewHolder(binding).apply {
            binding.root.setOnClickListener {
                onItemClicked(this)
            }
            binding.selectProfileRadio.setOnClickListener {
                onItemClicked(this)
            }
        }
    }

    class BookViewHolder(
        override val binding: ProfileSelectorItemBinding
    ) : BaseViewHolder<ProfileSelectorItemBinding>(binding) {

        @SuppressLint("SetTextI18n")
        fun bind(
            item: ProfileSelectorModel,
            isChecked: Boolean,
            isLast: Boolean
        ) {
            withBinding {
                titleText.text = item.profile.userType.getUserFriendlyName() +
                    " " + item.profileName

                selectProfileRadio.isChecked = isChecked
                separator.isVisible = !isLast
            }
        }
    }

    class BookDiffCallback : DiffUtil.ItemCallback<ProfileSelectorModel>() {

        override fun areItemsTheSame(
            oldItem: ProfileSelectorModel,
            newItem: ProfileSelectorModel
        ): Boolean = oldItem.profile.schoolId == newItem.profile.schoolId

        override fun areContentsTheSame(
            oldItem: ProfileSelectorModel,
            newItem: ProfileSelectorModel
        ): Boolean = oldItem == newItem
    }
}
