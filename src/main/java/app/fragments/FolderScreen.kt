/*
 * Supplies a screen that builds RecommendFolderFragment for a folder model, which here must be
 * non-null.
 */
package app.fragments

import recommend.folder.view.RecommendFolderFragment
import ru.telralor.mes.library.core.view.model.FolderViewModel

class FolderScreen(folder: FolderViewModel) :
    BaseFragmentScreen<RecommendFolderFragment>({ RecommendFolderFragment.create(folder) })
