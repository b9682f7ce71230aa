/*
 * Supplies a screen that builds SelectFolderFragment from folder models of the select_folder
 * FolderViewModel type, a root folder name and two flags.
 */
package app.fragments

import folder_select.ui.SelectFolderFragment
import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel

class SelectFolderScreen(
    folders: Collection<FolderViewModel>,
    rootFolderName: String,
    restFlag: Boolean,
    restFlag2: Boolean
) :
    BaseFragmentScreen<SelectFolderFragment>({
        /**
         * Arguments keep the constructor's order, and because restFlag and restFlag2 are both
         * Boolean, swapping them here would still compile.
         */
        SelectFolderFragment.newInstance(
            folders,
            rootFolderName,
            restFlag,
            restFlag2
        )
    })
