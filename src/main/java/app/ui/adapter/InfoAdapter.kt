/*
 * Read-only list adapter that shows a subject name and an education level on each row.
 * onCreateViewHolder inflates the row and InfoViewHolder.bind fills it from the item.
 * InfoDiffCallback compares incoming lists, and no clicks are handled.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import adapter.BaseViewHolder
import app.ui.binding.AdditionalInfoListItemBinding
import app.viewmodel.detail.EducationAreaViewModel

class InfoAdapter : ListAdapter<EducationAreaViewModel, InfoAdapter.InfoViewHolder>(InfoDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): InfoViewHolder {
        val binding = AdditionalInfoListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return InfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class InfoDiffCallback : DiffUtil.ItemCallback<EducationAreaViewModel>() {
        override fun areItemsTheSame(
            oldItem: EducationAreaViewModel,
            newItem: EducationAreaViewModel
        ): Boolean {
            // Items match only when fully equal. DiffUtil asks areContentsTheSame only after this
            // returns true, and equal items already share an id, so the contents check then always
            // passes and any change shows as a remove plus an insert.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: EducationAreaViewModel,
            newItem: EducationAreaViewModel
        ): Boolean {
            return oldItem.id == newItem.id
        }
    }

    inner class InfoViewHolder(
        override val binding: AdditionalInfoListItemBinding
    ) : BaseViewHolder<AdditionalInfoListItemBinding>(binding) {

        /**
         * Both fields are set on every bind, so a recycled row never keeps text from its previous
         * item.
         */
        fun bind(item: EducationAreaViewModel) = withBinding {
            tvSubject.setInfo(item.subjectName)
            tvEducationLevel.setInfo(item.educationLevelName)
        }
    }

}
