/*
 * Supplies a screen that builds ValdaLorInFoldersFragment through its factory, forwarding only
 * the nullable folder model to newInstance.
 */
package app.fragments

import materials2.ValdaLorInFoldersFragment
import ru.telralor.mes.library.core.view.model.FolderViewModel

class FolderPickerScreen(model: FolderViewModel?, hello: Boolean) :
    BaseFragmentScreen<ValdaLorInFoldersFragment>({ ValdaLorInFoldersFragment.createInstance(model) })
