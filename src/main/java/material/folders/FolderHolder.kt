/*
 * Shows the rows of a folder list, with one holder kind per row type, and each holder fills its
 * own view binding from a ValdaLorFolderViewModel. The base constructor sets a root click
 * handler only when it is given a listener. That handler reports the holder's adapter position,
 * not the item, so the adapter looks the item up in its own list. Title and separator rows get no
 * listener and cannot be clicked, while option rows add a second handler on their options icon.
 */
package material.folders

import adapter.BaseViewHolder
import android.view.View
import androidx.viewbinding.ViewBinding
import app.recyclerview.ext.getAdapterPositionOrNull
import app.ui.binding.FolderFilterItemBinding
import app.ui.binding.MaterialFolderSeparatorBinding
import app.ui.binding.MaterialFolderTitleBinding
import app.ui.binding.MyMaterialFolderItemBinding
import ru.telralor.mes.R
import ru.telralor.mes.library.in_folders.core.view.model.my_materials.ValdaLorFolderViewModel
import ui.list.itemtype.ListItemType

sealed class FolderHolder<VB: ViewBinding>(
    binding: VB,
    clickListener: ((Int) -> Unit)?
) : BaseViewHolder<VB>(binding) {

    /**
     * The position is read when the click happens, not stored at bind time, so a reused holder
     * always reports its current row. If getAdapterPositionOrNull yields null, the click is
     * dropped.
     */
    init {
        if (clickListener != null) {
            binding.root.setOnClickListener {
                getAdapterPositionOrNull()?.let { position -> clickListener(position) }
            }
        }
    }

    /**
     * FoldersAdapter.onBindViewHolder calls this for every row, and each subclass reads only the
     * fields it displays.
     */
    abstract fun bind(item: ValdaLorFolderViewModel)

    class TitleHolder(
        override val binding: MaterialFolderTitleBinding
    ) : FolderHolder<MaterialFolderTitleBinding>(binding, null) {

        // The text comes from a fixed string resource, and the item's fields are not read.
        override fun bind(item: ValdaLorFolderViewModel) = withBinding {
            title.text = context.getString(R.string.own)
        }

    }

    class SeparatorHolder(
        override val binding: MaterialFolderSeparatorBinding
    ) : FolderHolder<MaterialFolderSeparatorBinding>(binding, null) {

        override fun bind(item: ValdaLorFolderViewModel) {

        }

    }

    class OptionsFolderHolder(
        binding: MyMaterialFolderItemBinding,
        clickListener: (Int) -> Unit,
        optionListener: (Int) -> Unit
    ) : FolderHolder<MyMaterialFolderItemBinding>(binding, clickListener) {

        /**
         * The options icon has its own listener, so a tap on it goes to optionListener and not to
         * the root folder click.
         */
        init {
            binding.ivOptions.setOnClickListener {
                getAdapterPositionOrNull()?.let { position -> optionListener(position) }
            }
        }

        override fun bind(item: ValdaLorFolderViewModel) = withBinding {
            tvTitle.text = item.name
            tvMaterialsCount.text = item.materialsCount.toString()

            // INVISIBLE keeps the icon's space, so OWN and SYSTEM rows share one layout. Only OWN
            // folders show the options action.
            ivOptions.visibility = when (item.type) {
                ListItemType.OWN -> View.VISIBLE
                else -> View.INVISIBLE
            }
        }

    }

    class FilterHolder(
        override val binding: FolderFilterItemBinding,
        clickListener: (Int) -> Unit
    ) : FolderHolder<FolderFilterItemBinding>(binding, clickListener) {

        override fun bind(item: ValdaLorFolderViewModel) = withBinding {
            // FILTER_PUBLISHED gets the published icon and every other type gets the not-published
            // icon. The adapter builds this holder only for FILTER_PUBLISHED and
            // FILTER_NOT_PUBLISHED, so in practice that other type is always FILTER_NOT_PUBLISHED.
            filterIcon.setImageResource(
                when (item.type) {
                    ListItemType.FILTER_PUBLISHED -> R.drawable.ic_published
                    else -> R.drawable.ic_not_published
                }
            )
            title.text = item.name
        }

    }


}
