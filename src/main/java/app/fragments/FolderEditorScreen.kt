/*
 * Supplies a screen that builds CollectionsFragment through its factory, forwarding both the
 * nullable folder model and the hello flag.
 */
package app.fragments

import app.collections.view.CollectionsFragment
import ru.telralor.mes.library.core.view.model.FolderViewModel

class FolderEditorScreen(model: FolderViewModel?, hello: Boolean) :
    BaseFragmentScreen<CollectionsFragment>({ CollectionsFragment.newInstance(model, hello) })
