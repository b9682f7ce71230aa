/*
 * Shows folders as cards with a name, a material count, a type label and a gradient cover, and
 * passes row taps and option-button taps to the two lambdas given at construction. BaseListAdapter
 * holds the list, FolderDiffCallback diffs it, and stable ids come from each folder's id. Each
 * holder resolves its colors and click handlers once when created. bind then fills the views for
 * whichever folder it receives.
 */
package collections

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemCollectionBinding
import app.recyclerview.ext.getAdapterPositionOrNull
import app.names.formatName
import app.content3.ProfileManager
import ru.telralor.mes.R
import ru.telralor.mes.library.core.view.model.FolderViewModel

class FoldersAdapter(
    private val clickListener: (FolderViewModel) -> Unit,
    private val optionListener: (FolderViewModel) -> Unit
) : BaseListAdapter<FolderViewModel, FoldersAdapter.FolderViewHolder>(FolderDiffCallback()) {

    /**
     * Paired with getItemId below, this requires folder ids to be unique within a list; duplicate
     * ids would make RecyclerView treat distinct rows as one.
     */
    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FolderViewHolder {
        val itemBinding = ItemCollectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FolderViewHolder(itemBinding)
    }

    /**
     * System folders get the system label, all others the personal one.
     */
    private fun folderTypeRes(isSystem: Boolean): Int {
        return if (isSystem) R.string.system_folder else R.string.personal_folder
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = getItem(position)
        holder.boundPosition = position
        holder.bind(folder)
    }

    override fun getItemId(position: Int): Long = getItem(position).id

    inner class FolderViewHolder(private val itemBinding: ItemCollectionBinding) :
        BaseViewHolder<ItemCollectionBinding>(itemBinding) {

        /**
         * Colors are looked up once per holder instead of on every bind.
         */
        private val primrose1 = ContextCompat.getColor(itemView.context, R.color.blue_primrose_gradient_1)
        private val primrose2 = ContextCompat.getColor(itemView.context, R.color.blue_primrose_gradient_2)
        private val primrose3 = ContextCompat.getColor(itemView.context, R.color.blue_primrose_gradient_3)
        private val orange1 = ContextCompat.getColor(itemView.context, R.color.orange_gradient_1)
        private val orange2 = ContextCompat.getColor(itemView.context, R.color.orange_gradient_2)
        private val purple1 = ContextCompat.getColor(itemView.context, R.color.purple_gradient_1)
        private val purple2 = ContextCompat.getColor(itemView.context, R.color.purple_gradient_2)

        internal var boundPosition = 0

        /**
         * Handlers are set once here and look up the item by the holder's position at click time,
         * so they follow moves; when getAdapterPositionOrNull gives null the tap is dropped.
         */
        init {
            itemView.setOnClickListener {
                getAdapterPositionOrNull()?.let {
                    clickListener(getItem(it))
                }
            }
            binding.btnOptions.setOnClickListener {
                getAdapterPositionOrNull()?.let {
                    optionListener(getItem(it))
                }
            }
        }

        fun bind(folderViewModel: FolderViewModel) = withBinding {
            // The cover gradient cycles through three palettes depending on the item position
            val gradientColors = when {
                // When boundPosition is divisible by 3, the three-colour palette is used; otherwise
                // even values pick orange and odd ones purple, e.g. 6 gives primrose, 4 orange and
                // 5 purple.
                boundPosition % 3 == 0 || boundPosition == 0 -> {
                    intArrayOf(primrose1, primrose2, primrose3)
                }
                else -> {
                    when (boundPosition % 2 == 0) {
                        true -> intArrayOf(orange1, orange2)
                        false -> intArrayOf(purple1, purple2)
                    }
                }
            }
            tvFolderName.text = folderViewModel.name
            tvMaterialsCount.text = folderViewModel.materialsCount.toString()
            tvFolderType.setText(folderTypeRes(folderViewModel.isSystem))
            // Set as the foreground, the gradient is drawn over the image container's content.
            flImageContainer.foreground = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
                .apply { cornerRadius = 0f }
            tvRating.text = "0.0"
            tvAuthor.text = formatName(ProfileManager.currentProfile?.formattedName)
            // System folders hide the options button, so optionListener is only reachable for
            // personal folders.
            btnOptions.visibility = if (folderViewModel.isSystem) View.GONE else View.VISIBLE
        }

        override val binding: ItemCollectionBinding get() = itemBinding
    }

    class FolderDiffCallback : DiffUtil.ItemCallback<FolderViewModel>() {

        /**
         * Uses the model's own equality, so what counts as unchanged depends on FolderViewModel.
         */
        override fun areContentsTheSame(oldItem: FolderViewModel, newItem: FolderViewModel): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: FolderViewModel, newItem: FolderViewModel): Boolean {
            // Matches folders by id, the same value used for stable ids.
            return oldItem.id == newItem.id
        }
    }
}
