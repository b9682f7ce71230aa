/*
 * Shows a flat list of folder view models as typed rows and picks each row's holder from its
 * ListItemType value. Holders report only adapter positions, and onFolderClick and onOptionClick
 * look those positions up in folders before calling the constructor callbacks. setFolders replaces
 * the whole list and rebinds every row.
 */
package material.folders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FolderFilterItemBinding
import app.ui.binding.MaterialFolderSeparatorBinding
import app.ui.binding.MaterialFolderTitleBinding
import app.ui.binding.MyMaterialFolderItemBinding
import ru.telralor.mes.library.in_folders.core.view.model.my_materials.ValdaLorFolderViewModel
import ui.list.itemtype.ListItemType

class FoldersAdapter(
    private val clickListener: (ValdaLorFolderViewModel) -> Unit,
    private val optionListener: (ValdaLorFolderViewModel) -> Unit
) : RecyclerView.Adapter<FolderHolder<*>>() {

    private var folders: List<ValdaLorFolderViewModel> = emptyList()

    init {
        setHasStableIds(true)
    }

    /**
     * viewType is the int from getItemViewType, turned back into a type by ListItemType.fromValue.
     * The when has no else branch, so every ListItemType needs a holder here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return when (ListItemType.fromValue(viewType)) {
            ListItemType.OWN, ListItemType.SYSTEM -> {
                FolderHolder.OptionsFolderHolder(
                    MyMaterialFolderItemBinding.inflate(inflater, parent, false),
                    ::onFolderClick,
                    ::onOptionClick
                )
            }

            ListItemType.FILTER_PUBLISHED, ListItemType.FILTER_NOT_PUBLISHED -> {
                FolderHolder.FilterHolder(
                    FolderFilterItemBinding.inflate(inflater, parent, false),
                    ::onFolderClick
                )
            }

            ListItemType.TITLE ->
                FolderHolder.TitleHolder(
                    MaterialFolderTitleBinding.inflate(inflater, parent, false)
                )


            ListItemType.SEPARATOR ->
                FolderHolder.SeparatorHolder(
                    MaterialFolderSeparatorBinding.inflate(inflater, parent, false)
                )
        }
    }

    fun setFolders(folders: List<ValdaLorFolderViewModel>) {
        this.folders = folders
        // Every row is rebound. Because ids are stable, RecyclerView can still keep the views of
        // rows whose getItemId is unchanged.
        notifyDataSetChanged()
    }

    private fun onFolderClick(position: Int) {
        clickListener(folders[position])
    }

    private fun onOptionClick(position: Int) {
        optionListener(folders[position])
    }

    override fun onBindViewHolder(holder: FolderHolder<*>, position: Int) {
        holder.bind(folders[position])
    }

    override fun getItemCount() = folders.size

    /**
     * Putting the id's hash in the high 32 bits and the type value in the low 32 bits gives
     * different ids to rows with the same id but different types.
     */
    override fun getItemId(position: Int) =
        (folders[position].id.hashCode().toLong() shl 32) or
            (folders[position].type.value.toLong() and 0xFFFFFFFFL)

    /**
     * The type's int value serves as the view type, and onCreateViewHolder and
     * SeparatorSpacingDecoration decode it with fromValue.
     */
    override fun getItemViewType(position: Int) = folders[position].type.value

}
