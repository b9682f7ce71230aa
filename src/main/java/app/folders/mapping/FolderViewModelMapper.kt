/*
 * Turns folder records into view models keyed by id, marking each folder that at least one other
 * folder names as its parent.
 */
package app.folders.mapping

import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel

fun List<FolderDTO>.toFolderViewModels(): Map<Long, FolderViewModel> {
    // A folder is a parent if any folder references its id as parentId
    val parentMarks = mapTo(hashSetOf()) { it.parentId }
    // When an id repeats, associate keeps the last folder with that id.
    return associate { item ->
        val viewModel = FolderViewModel(
            id = item.id,
            parentId = item.parentId,
            name = item.name,
            hasChildren = parentMarks.contains(item.id)
        )
        item.id to viewModel
    }
}
