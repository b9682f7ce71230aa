/*
 * Turns a tree of ThemeFrameDTO nodes into a flat list of ThemeViewModel rows, then picks rows
 * back out of such a flat list by their parent links. flattenInto writes each parent before its
 * children, so every row's parentId and level point to rows in the list that addChildrenOf and
 * addChildrenCollapsed later search.
 */
package themes

import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

fun toViewModel(
    dto: ThemeFrameDTO,
    selected: Boolean = false,
    parentId: Long? = null,
    level: Int = 0,
): ThemeViewModel = ThemeViewModel(
    id = dto.id,
    title = dto.title,
    parentId = parentId,
    childSelected = selected,
    level = level,
    subjectId = dto.subjectId,
    educationLevel = dto.educationLevelId,
    hasChildren = dto.hasChild
)

fun flattenInto(
    list: List<ThemeFrameDTO>,
    dest: MutableCollection<ThemeViewModel>,
    parentId: Long? = null,
    level: Int = 0,
    selected: Boolean = false
) {
    for (dto in list) {
        dest.add(toViewModel(dto, selected, parentId, level))

        // Nested zenmeRa are walked only when hasChild is true. For example, A(id 1) holding B
        // gives A at level 0 with parent null, then B at level 1 with parent 1.
        if (dto.hasChild) {
            dto.zenmeRa?.let {
                flattenInto(it, dest, dto.id, level + 1, selected)
            }
        }
    }
}

fun addChildrenOf(
    all: Collection<ThemeViewModel>,
    dest: MutableCollection<ThemeViewModel>,
    parentId: Long?
) {
    // Both null and -1 mean no parent, so nothing is added.
    if (parentId == null || parentId == -1L) return

    // Элементы с другим родителем, среди них ищутся вложенные потомки
    val rest = all.filter { it.parentId != parentId }

    // Children are added depth-first, each before its own descendants, and the descendants are
    // searched only among rows that are not siblings at this level.
    for (child in all.asSequence().filter { it.parentId == parentId }) {
        dest.add(child)
        if (child.hasChildren) {
            addChildrenOf(rest, dest, child.id)
        }
    }
}

// Добавляет элемент и всех его предков, сбрасывая у них childSelected
fun addChildrenCollapsed(
    all: Collection<ThemeViewModel>,
    dest: MutableCollection<ThemeViewModel>,
    parentId: Long?
) {
    if (parentId == null || parentId == -1L) return

    val rest = all.filter { it.id != parentId }

    for (parent in all.asSequence().filter { it.id == parentId }) {
        // The row object itself is changed, so the cleared flag shows in every collection that
        // holds it, and the walk stops at a row whose parentId is null or -1.
        parent.childSelected = false
        dest.add(parent)
        addChildrenCollapsed(rest, dest, parent.parentId)
    }
}
