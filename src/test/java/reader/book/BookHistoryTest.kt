/*
 * Checks BookHistory as an ordered list of opened entries. push appends, current is the last entry
 * and previous is the one before it. An entry pushed again moves to the end rather than appearing
 * twice.
 */
package reader.book

import epub.book.BookEntry
import epub.book.EpubPosition
import epub.book.SectionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The EPUB reader treats the history's current entry as the open page. */
class BookHistoryTest {

    /**
     * Every text field comes from the file name, so the three entries differ from each other.
     */
    private fun entry(file: String) =
        BookEntry(file, file, null, EpubPosition(SectionType.TOC, file, 0), file, false, true, null)

    private val a = entry("a.xhtml")
    private val b = entry("b.xhtml")
    private val c = entry("c.xhtml")

    @Test
    fun openedEntriesFollowEachOtherAndTheLastIsCurrent() {
        val history = BookHistory()
        assertNull(history.current())
        assertFalse(history.hasPrevious())

        history.push(a)
        history.push(b)
        history.push(c)

        assertEquals(c, history.current())
        assertEquals(b, history.previous())
        assertTrue(history.hasPrevious())
    }

    @Test
    fun reopeningAnEntryMovesItToTheEndWithoutADuplicate() {
        val history = BookHistory()
        history.push(a)
        history.push(b)
        history.push(c)

        // Pushing b again gives a, c, b, so b is current and c is before it.
        history.push(b)
        assertEquals(b, history.current())
        assertEquals(c, history.previous())

        // Pushing the current entry again changes nothing.
        history.push(b)
        assertEquals(b, history.current())
        assertEquals(c, history.previous())
    }

    @Test
    fun clearedHistoryHasNoOpenPage() {
        val history = BookHistory()
        history.push(a)
        history.push(b)

        // After clear, the next push starts a fresh list with nothing before it.
        history.clear()

        assertNull(history.current())
        assertFalse(history.hasPrevious())
        history.push(c)
        assertEquals(c, history.current())
        assertFalse(history.hasPrevious())
    }
}
