/*
 * RecyclerView list adapter that shows subjects with their theme count and highlights the selected
 * ones. SubjectDiffCallback diffs each submitted list. Rows are inflated in onCreateViewHolder and
 * filled by SubjectViewHolder.bind, which picks text colours and background tint from selected
 * and forwards row taps to the constructor's listener. The shared colours live in the companion
 * object.
 */
package app.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import adapter.BaseViewHolder
import app.ui.binding.AdditionalSubjectThemeItemBinding
import book.info.SubjectThemesModel
import ru.telralor.mes.common_ui.ext.applyTint

class SubjectAdapter(
    private val itemClickListener: (SubjectThemesModel) -> Unit
) :
    ListAdapter<SubjectThemesModel, SubjectAdapter.SubjectViewHolder>(SubjectDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SubjectViewHolder {
        val binding = AdditionalSubjectThemeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SubjectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun getItemId(position: Int): Long {
        // The id is the row index, so it follows the position and not the subject shown there.
        return position.toLong()
    }

    class SubjectDiffCallback : DiffUtil.ItemCallback<SubjectThemesModel>() {
        override fun areItemsTheSame(
            oldItem: SubjectThemesModel,
            newItem: SubjectThemesModel
        ): Boolean {
            // Both checks need full equality plus the same selected. A model that changed in any
            // way is therefore treated as a removed item and a newly inserted one, not as an item
            // updated in place.
            return oldItem == newItem && oldItem.selected == newItem.selected
        }

        override fun areContentsTheSame(
            oldItem: SubjectThemesModel,
            newItem: SubjectThemesModel
        ): Boolean {
            return oldItem == newItem && oldItem.selected == newItem.selected
        }
    }

    inner class SubjectViewHolder(
       override val binding: AdditionalSubjectThemeItemBinding
    ) : BaseViewHolder<AdditionalSubjectThemeItemBinding>(binding) {

        fun bind(item: SubjectThemesModel) = withBinding {
            tvSubjectName.text = item.subjectName
            tvThemeCount.text = item.themeCount.toString()

            // Selected rows get a white name, a semi-transparent white count and an orange tint.
            // All other rows get the theme text colour, a muted count and the secondary
            // background, so every bind sets all three views and no recycled colour is left
            // behind.
            if (item.selected) {
                tvSubjectName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        ru.telralor.mes.R.color.white
                    )
                )
                tvThemeCount.setTextColor(
                    translucentTextColor
                )
                container.applyTint(ru.telralor.mes.R.color.orange_sunset)
            } else {
                tvSubjectName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        ru.telralor.mes.R.color.textColor
                    )
                )
                tvThemeCount.setTextColor(
                    mutedTextColor
                )
                container.applyTint(ru.telralor.mes.R.color.secondaryBackgroundColor)
            }

            // The listener is replaced on every bind, so a recycled row reports the item it now
            // shows.
            root.setOnClickListener {
                itemClickListener.invoke(item)
            }
        }
    }

    companion object {
        /**
         * These colours are parsed once, when the companion object is initialised, and all holders
         * share them.
         */
        private val darkTextColor = Color.parseColor("#0C0D10")
        private val whiteTextColor = Color.parseColor("#ffffff")
        val mutedTextColor = Color.parseColor("#7B819B")
        val translucentTextColor = Color.parseColor("#9AFFFFFF")
    }
}
