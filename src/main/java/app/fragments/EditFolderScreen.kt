/*
 * Builds EditFolderFragment, forwarding the constructor's arguments reordered as isEdit,
 * requestCode, id, folder to match newInstance.
 */
package app.fragments

import editfolder.EditFolderFragment
import ru.telralor.mes.library.core.view.model.FolderViewModel

class EditFolderScreen(
    isEdit: Boolean,
    id: Long,
    folder: FolderViewModel?,
    requestCode: String
) : BaseFragmentScreen<EditFolderFragment>({ EditFolderFragment.newInstance(isEdit, requestCode, id, folder) })
