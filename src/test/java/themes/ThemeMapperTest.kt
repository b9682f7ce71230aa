/*
 * Exercises the top-level theme tree helpers. flattenInto turns nested ThemeFrameDTO lists into
 * ThemeViewModel rows. addChildrenOf gathers the descendants under a parent id, and
 * addChildrenCollapsed walks up through ancestors from a parent id. Each helper appends to the
 * list it is given, and the tests read that list in order.
 */
package themes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

class ThemeMapperTest {

    /**
     * zenmeRa holds the nested children. Subject 7 and education level 2 are the same for every
     * node.
     */
    private fun dto(id: Long, title: String, children: List<ThemeFrameDTO> = emptyList()) =
        ThemeFrameDTO(id = id, title = title, type = "theme", subjectId = 7L, educationLevelId = 2, zenmeRa = children)

    private fun theme(id: Long, parentId: Long?, hasChildren: Boolean = false) =
        ThemeViewModel(id = id, parentId = parentId, hasChildren = hasChildren)

    @Test
    fun themeTreeIsFlattenedDepthFirstWithParentAndLevel() {
        val tree = listOf(
            dto(1, "Числа", listOf(dto(2, "Дроби", listOf(dto(3, "Десятичные"))))),
            dto(4, "Геометрия")
        )
        val flat = mutableListOf<ThemeViewModel>()

        flattenInto(tree, flat)

        // Depth first: theme 1, then its child 2 and grandchild 3, before the next root 4. Roots
        // get a null parent and level 0, and hasChildren follows whether the child list is
        // non-empty.
        assertEquals(listOf(1L, 2L, 3L, 4L), flat.map { it.id })
        assertEquals(listOf(null, 1L, 2L, null), flat.map { it.parentId })
        assertEquals(listOf(0, 1, 2, 0), flat.map { it.level })
        assertEquals(listOf(true, true, false, false), flat.map { it.hasChildren })
        assertEquals("Дроби", flat[1].title)
        assertEquals(2, flat[1].educationLevel)
    }

    @Test
    fun childrenOfAThemeAreCollectedWithTheirDescendants() {
        val all = listOf(
            theme(1, null, true), theme(2, 1, true), theme(3, 2), theme(4, 1), theme(5, null)
        )
        val children = mutableListOf<ThemeViewModel>()

        addChildrenOf(all, children, 1L)

        // Descendants keep list order, so grandchild 3 comes before child 4. Theme 5 is a separate
        // root and is left out.
        assertEquals(listOf(2L, 3L, 4L), children.map { it.id })
    }

    @Test
    fun noParentMeansNoChildren() {
        val all = listOf(theme(1, null, true), theme(2, -1))
        val children = mutableListOf<ThemeViewModel>()

        addChildrenOf(all, children, null)
        addChildrenOf(all, children, -1L)

        // A null parent yields nothing even with a root present. -1 yields nothing even though
        // theme 2 names -1 as its parent.
        assertEquals(emptyList<ThemeViewModel>(), children)
    }

    @Test
    fun ancestorsAreCollectedAndLoseChildSelection() {
        val root = theme(1, null, true).apply { childSelected = true }
        val middle = theme(2, 1, true).apply { childSelected = true }
        val leaf = theme(3, 2)
        val parents = mutableListOf<ThemeViewModel>()

        addChildrenCollapsed(listOf(root, middle, leaf), parents, leaf.parentId)

        // The walk starts at the leaf's parent, so middle comes before root, and childSelected is
        // cleared on each ancestor.
        assertEquals(listOf(2L, 1L), parents.map { it.id })
        assertFalse(root.childSelected)
        assertFalse(middle.childSelected)
    }
}
