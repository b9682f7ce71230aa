/*
 * Flattens a theme-frame tree into dest in depth-first pre-order, so each parent is appended
 * before its children, then sets the parent's child count and child-selection flag once its
 * subtree is added.
 */
package app.viewmodel.detail

import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel

fun DetailThemeFrameViewModel.toThemeViewModel(
    parentId: Long?,
    level: Int,
    selected: Boolean
): ThemeViewModel {

    return ThemeViewModel(id, title, parentId, educationLevelId, subjectId, level, hasZenmeRa, selected)
}

fun List<DetailThemeFrameViewModel>.appendThemeViews(
    dest: MutableCollection<ThemeViewModel>,
    parentId: Long? = null,
    level: Int = 0,
    selectedId: Long = -1,
    selected: Boolean = false
): Boolean {

    var hasSelectedInChildren = false

    forEach { themeFrame ->

        val isSelected: Boolean = themeFrame.id == selectedId || selected
        // Selection passes down to every descendant of a selected node, but a level-0 node is
        // marked only by its own id, never by the inherited flag.
        val themeViewModel =
            themeFrame.toThemeViewModel(parentId, level, isSelected && level > 0)
        if(level == 0 && themeFrame.id == selectedId) {
            themeViewModel.selected = true
        }
        hasSelectedInChildren = hasSelectedInChildren || isSelected

        dest += themeViewModel

        if (themeFrame.hasZenmeRa) {
            //for parents. Count of children and selected in children
            val itemHasSelectedInChildrenInChildren =
                themeFrame.zenmeRa.appendThemeViews(dest, themeFrame.id, level + 1, selectedId, isSelected)
            themeViewModel.apply {
                countSelectedChild = themeFrame.zenmeRa.size
                childSelected = itemHasSelectedInChildrenInChildren
            }
            hasSelectedInChildren = hasSelectedInChildren || itemHasSelectedInChildrenInChildren

        }
    }
    return hasSelectedInChildren
}
