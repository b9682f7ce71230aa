/*
 * Shows paged library materials as clickable rows, each with an icon, title, author and update
 * date. Items come from PagedListAdapter through getItem, which may return null, so both binding and
 * clicks skip null entries. Each holder sets its click listener once, when it is created, and
 * looks the item up at click time. The companion's ItemDiffCallback decides which rows are the
 * same item and when a row needs rebinding.
 */
package app.materials2

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import book.contributor.ContentType2
import app.ui.binding.MaterialsInFolderItemBinding
import library.card.LibraryCardViewModel
import app.names.formatName
import androidx.paging.PagedListAdapter
import ru.telralor.mes.R

class MaterialsAdapter(
    private val listener: (LibraryCardViewModel) -> Unit
) : PagedListAdapter<LibraryCardViewModel, MaterialsAdapter.MaterialViewHolder>(diffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder =
        MaterialViewHolder(
            MaterialsInFolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        // A null item skips bind, so the holder keeps showing whatever it bound last.
        getItem(position)?.let(holder::bind)
    }

    inner class MaterialViewHolder(override val binding: MaterialsInFolderItemBinding) :
        BaseViewHolder<MaterialsInFolderItemBinding>(binding) {
        init {
            binding.root.setOnClickListener {
                // The item is read when the click happens rather than captured in bind, so the one
                // listener set in init serves every item the recycled holder later shows.
                val position = bindingAdapterPosition
                val material = if (position != RecyclerView.NO_POSITION) getItem(position) else null
                if (material != null) {
                    listener(material)
                }
            }
        }

        private fun getIconRes(item: LibraryCardViewModel): Int {
            val itemType: String = item.type
            val contentType = item.contentType
            // Branch order decides the icon. The type "AtomicObject" wins over the fiction and
            // textbook flags, and isFiction wins over isTextbook, so an item flagged as both gets
            // ic_material_books. Any unmatched type falls through to ic_material_other.
            return if ("AtomicObject" == itemType) {
                val isVideoOrLesson = contentType === ContentType2.VIDEO || contentType === ContentType2.VIDEO_LESSON
                if (isVideoOrLesson) R.drawable.ic_material_video else R.drawable.ic_material_other
            } else if (item.isFiction) {
                R.drawable.ic_material_books
            } else if (item.isTextbook) {
                R.drawable.ic_material_textbooks
            } else if ("ComposedDocument" == itemType) {
                R.drawable.ic_manual
            } else if ("GameApp" == itemType) {
                R.drawable.ic_material_game_app
            } else if ("LessonTemplate" == itemType) {
                R.drawable.ic_material_scenario
            } else if ("TestSpecification" == itemType) {
                R.drawable.ic_test
            } else R.drawable.ic_material_other
        }

        fun bind(item: LibraryCardViewModel) = withBinding {
            ivIcon.setImageResource(getIconRes(item))
            tvTitle.text = item.name
            tvAuthor.text = formatName(item.author)
            tvAddedInfo.text = context.getString(R.string.added, item.formattedUpdatedAt)
        }
    }

    companion object DiffCallbackFactory {

        private fun diffCallback(): DiffUtil.ItemCallback<LibraryCardViewModel> = ItemDiffCallback()

        private class ItemDiffCallback : DiffUtil.ItemCallback<LibraryCardViewModel>() {
            override fun areItemsTheSame(oldItem: LibraryCardViewModel, newItem: LibraryCardViewModel): Boolean {
                // Rows are the same item only when both viewModelId and materialTypeIdentify
                // match; equal ids with a different materialTypeIdentify count as two different
                // items.
                return oldItem.viewModelId == newItem.viewModelId && oldItem.materialTypeIdentify == newItem.materialTypeIdentify
            }

            override fun areContentsTheSame(oldItem: LibraryCardViewModel, newItem: LibraryCardViewModel): Boolean {
                // Relies on LibraryCardViewModel's equals, so any difference it compares triggers
                // a rebind.
                return oldItem == newItem
            }
        }

    }
}
