/*
 * Checks BookRepository.loadBook against a book unpacked into the books folder. The table of
 * contents is flattened, the glossary is sorted and grouped, a malformed metadata file is
 * tolerated and the loaded book is cached. A book counts as present only when its folder exists.
 */
package reader.book

import app.di4.AppComponentHolder
import com.google.gson.Gson
import epub.book.SectionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telralor.mes.book_content.epub.model.BookInfo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookRepositoryTest {

    private val books = File(AppComponentHolder.appComponent.contentRepository.getBooksFolder())
    private val repository = BookRepository(RuntimeEnvironment.getApplication(), Gson())

    @Test
    fun tocIsFlattenedInOrderAndTheGlossaryIsSortedDedupedAndIndexedByLetter() {
        // A book's folder is named by its id with ".epub".
        val folder = File(books, "00000001.epub").apply { mkdirs() }
        // "a.xhtml#x#y" splits into the file a.xhtml and the label x, and the nested chapter
        // follows its part in the flat list.
        File(folder, "toc.json").writeText(
            """{"children":[{"path":"a.xhtml#x#y","label":"Часть","children":[{"path":"b.xhtml","label":"Глава"}]},{"path":"c.xhtml","label":"Итоги"}]}"""
        )
        // "Масса" appears twice, at #1 and #3.
        File(folder, "glossary.json").writeText(
            """{"children":[{"path":"g.xhtml#1","label":"Масса"},{"path":"g.xhtml#2","label":"Атом"},{"path":"g.xhtml#3","label":"Масса"},{"path":"g.xhtml#4","label":"Ампер"}]}"""
        )
        // Unreadable JSON, which loadBook has to get past, leaving the book with no metadata.
        File(folder, "eom.json").writeText("{ не json")

        val book = repository.loadBook(BookInfo("00000001"))

        assertEquals(listOf("Часть", "Глава", "Итоги"), book.tocEntries.map { it.title })
        val part = book.tocEntries[0]
        assertEquals("a.xhtml", part.position.pathToFile)
        assertEquals("x", part.htmlLabel)
        assertEquals(SectionType.TOC, part.position.type)
        // The chapter keeps its part as parent, and its index 1 is its place in the flat list.
        assertSame(part, book.tocEntries[1].parent)
        assertEquals(1, book.tocEntries[1].position.index)
        assertEquals(listOf("Ампер", "Атом", "Масса"), book.glossaryEntriesSectioned.values.flatten().map { it.title })
        assertEquals(listOf("А", "М"), book.glossaryEntriesSectioned.keys.toList())
        // Of the two "Масса" entries, the first one, #1, is kept.
        assertEquals("g.xhtml#1", book.glossaryEntriesSectioned["М"]!!.single().fullPath)
        assertNull(book.metadata)
        // A second load returns the same instance.
        assertSame(book, repository.loadBook(BookInfo("00000001")))
        assertTrue(repository.hasBook("00000001"))
    }

    @Test
    fun aMissingBookFolderIsAnErrorAndAPlainFileIsNoBook() {
        books.mkdirs()
        // A plain file at the folder's path, not a directory.
        File(books, "00000002.epub").writeText("zip")
        assertFalse(repository.hasBook("00000002"))
        try {
            repository.loadBook(BookInfo("00000002"))
            fail()
        } catch (e: Exception) {
            assertTrue(e.message!!.contains("00000002.epub"))
        }
    }
}
