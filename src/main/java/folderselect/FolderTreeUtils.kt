/*
 * Follows parentId links through a folder list, gathering each folder it reaches and clearing its
 * selection.
 */
package folderselect

import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel

// Adds every folder whose id is [parentId] to [listIds] with its selection cleared,
// then repeats for that folder's parentId among the remaining folders.
fun Collection<FolderViewModel>.collectDescendants(
    listIds: MutableCollection<FolderViewModel>,
    parentId: Long?,
    shouldBeSelected: Boolean = false,
) {
    // A null or -1 id ends the walk, so the recursion stops at a folder that has no parent.
    if (parentId == null || parentId == -1L) {
        return
    }
    // Matched folders are left out of the next search, so a cycle of parentId links cannot recurse
    // forever.
    val children = mutableListOf<FolderViewModel>()
    for (element in this) {
        if (element.id != parentId) {
            children.add(element)
        }
    }
    asSequence()
        .filter { it.id == parentId }
        .map { it.apply { selected = false } }
        .forEach {
            listIds.add(it)
            children.collectDescendants(listIds, it.parentId)
        }
}
