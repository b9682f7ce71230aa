/*
 * Checks that toFolderViewModels keys folder models by id in input order and keeps each folder's
 * parent and name.
 */
package app.folders.mapping

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.telralor.mes.library.core.repository.model.FolderDTO

class FolderViewModelMapperTest {

    @Test
    fun foldersAreKeyedByIdAndMarkedWhenAnotherFolderIsInside() {
        val folders = listOf(
            FolderDTO(1, null, "Мои материалы", "user", 4, true),
            FolderDTO(2, 1, "Алгебра", "user", 2, false),
            FolderDTO(3, 2, "7 класс", "user", 1, false),
            FolderDTO(4, null, "Избранное", "favorite", 0, true)
        )

        val models = folders.toFolderViewModels()

        assertEquals(listOf(1L, 2L, 3L, 4L), models.keys.toList())
        // hasChildren follows parent links, not the DTO's last flag: folder 2 has false there yet
        // holds folder 3, while folder 4 has true yet holds none.
        assertEquals(
            mapOf(1L to true, 2L to true, 3L to false, 4L to false),
            models.mapValues { it.value.hasChildren }
        )
        assertEquals(2L, models.getValue(3).parentId)
        assertEquals("7 класс", models.getValue(3).name)
    }
}
