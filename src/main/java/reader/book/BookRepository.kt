/*
 * Loads an unpacked EPUB folder into a BookEntity by reading eom.json, toc.json and glossary.json
 * with Gson and flattening their nested entry trees into lists. Table of contents entries keep
 * file order, while glossary entries are sorted by title, reduced to one per title and grouped by
 * first character into a letter index. Results are cached per BookInfo for the repository's
 * lifetime, and the books root comes from app settings.
 */
package reader.book

import android.content.Context
import app.logging.AppLogger
import com.google.gson.Gson
import epub.book.BookEntity
import epub.book.BookEntry
import epub.book.EpubPosition
import epub.book.SectionType
import model.EomFile
import model.JsonEntry
import model.NavigationFile
import java.io.File
import java.util.LinkedList
import app.di4.AppComponentHolder
import ru.telralor.mes.book_content.epub.model.BookInfo

class BookRepository(private val context: Context, private val gson: Gson) {
    /**
     * Keyed by BookInfo equality; entries are only added, never evicted.
     */
    private val bookCache: MutableMap<BookInfo, BookEntity> = HashMap()

    /**
     * Flattens the tree depth-first in pre-order: each node is appended before its children, which
     * get depth+1 and the new entry as parent. For path "ch1.xhtml#sec2" the entry gets path
     * "ch1.xhtml" and anchor "sec2"; for "a#b#c" the anchor is "b", while fullPath keeps the whole
     * string.
     */
    private fun buildEntries(
        pt: SectionType,
        me: MutableList<BookEntry>,
        entries: List<JsonEntry?>,
        currentDepth: Int = 0,
        parent: BookEntry? = null
    ) {
        for (entry in entries) {
            val excerpts: List<String> = entry!!.path?.split("#") ?: emptyList()
            val path: String = excerpts.firstOrNull() ?: ""
            val anchor: String? = if (excerpts.size > 1) excerpts[1] else null

            // Определяем, является ли узел листовым (нет дочерей).
            val isChildless: Boolean =
                entry.children == null || entry.children.isEmpty()

            val fullPath = entry.path?: ""

            val position: EpubPosition = EpubPosition(pt, path, currentDepth)
            val me1 =
                BookEntry(path, fullPath, anchor, position, entry.label ?: "", !isChildless, isChildless, parent)
            me.add(me1)

            if (entry.children != null && !entry.children.isEmpty()) {
                buildEntries(pt, me, entry.children, currentDepth + 1, me1)
            }
        }
    }

    /**
     * Returns null when the file is missing, is a directory, or fails to parse; parse errors are
     * only logged, so loadBook then gets an empty glossary rather than an exception.
     */
    private fun readGlossary(bookFolder: File): NavigationFile? {
        val jsonFile = File(bookFolder, "glossary.json")
        if (jsonFile.exists() && !jsonFile.isDirectory) {
            try {
                return gson.fromJson<NavigationFile?>(
                    jsonFile.readText(),
                    NavigationFile::class.java
                )
            } catch (e: Exception) {
                AppLogger.error(
                    "FILE_UTILS", "Произошла ошибка при парсинге объекта "
                            + jsonFile.toURI()
                )
            }
        }
        return null
    }

    /**
     * Same null-on-missing-or-invalid behaviour as readGlossary, for eom.json.
     */
    private fun readEom(context: File): EomFile? {
        val jsonFile = File(context, "eom.json")
        if (jsonFile.exists() && !jsonFile.isDirectory) {
            try {
                return gson.fromJson<EomFile?>(
                    jsonFile.readText(),
                    EomFile::class.java
                )
            } catch (e: Exception) {
                AppLogger.error(
                    "FILE_UTILS", "Произошла ошибка при парсинге объекта "
                            + jsonFile.toURI()
                )
            }
        }
        return null
    }

    /**
     * Same behaviour for toc.json; null gives loadBook an empty table of contents.
     */
    private fun readToc(context: File): NavigationFile? {
        val jsonFile = File(context, "toc.json")
        if (jsonFile.exists() && !jsonFile.isDirectory) {
            try {
                return gson.fromJson<NavigationFile?>(
                    jsonFile.readText(),
                    NavigationFile::class.java
                )
            } catch (e: Exception) {
                AppLogger.error(
                    "FILE_UTILS", "Произошла ошибка при парсинге объекта "
                            + jsonFile.toURI()
                )
            }
        }
        return null
    }

    private fun buildEntryList(pt: SectionType, entries: List<JsonEntry?>): List<BookEntry> {
        if (entries.isEmpty()) {
            return emptyList()
        }
        val result: MutableList<BookEntry> = LinkedList<BookEntry>()
        buildEntries(pt, result, entries)
        return result.toList()
    }

    private fun getBooksDir(): String? {
        return AppComponentHolder.appComponent.contentRepository.getBooksFolder()
    }

    /**
     * Expects <booksDir>/<ebookId>.epub to be a directory; a plain file with that name counts as
     * absent.
     */
    private fun findBookFolder(ebookId: String): File? {
        val folder = File(getBooksDir(), ebookId + ".epub")
        return if (folder.exists() && folder.isDirectory()) folder else null
    }

    /**
     * The folder check runs before the cache lookup, so a cached book whose folder was deleted
     * still throws. Missing or unparsable JSON files do not throw; they leave eom null or the
     * entry lists empty.
     */
    @Throws(Exception::class)
    fun loadBook(bookInfo: BookInfo): BookEntity {
        val relativePath = bookInfo.buildPath()
        val rootPref = getBooksDir()

        val bookFolder = File(rootPref, relativePath)
        if (!bookFolder.exists() || !bookFolder.isDirectory()) {
            throw Exception("Книга не найдена $relativePath")
        }

        if (bookCache.containsKey(bookInfo)) {
            return bookCache[bookInfo] ?: throw Exception("Книга не найдена")
        }

        val eom = readEom(bookFolder)
        val glossary = readGlossary(bookFolder)
        val toc = readToc(bookFolder)

        val tocEntries = toc?.children ?: emptyList()
        val glossaryEntries = glossary?.children ?: emptyList()

        val tocList = buildEntryList(SectionType.TOC, tocEntries)

        val r = buildEntryList(SectionType.GLOSSARY, glossaryEntries)
            .sortedWith(EntryKeyComparator())

        // удаляем дубликаты, сохраняя порядок
        val seen: MutableSet<String?> = HashSet()
        val unique: MutableList<BookEntry> = ArrayList()
        // sortedWith is stable, so among equal titles the one earliest in tree order is kept and
        // later ones are dropped.
        for (e in r) {
            val key = e.title
            if (seen.add(key)) {
                unique.add(e)
            }
        }

        val sortedEntries =
            unique.sortedWith(EntryOrderComparator())

        // индекс по первой букве
        val letterIndex: MutableMap<String, MutableList<BookEntry>> =
            LinkedHashMap()
        // Keys are case-sensitive first characters, so "Atom" and "apple" go under "A" and "a",
        // and an empty title goes under "". LinkedHashMap keeps the keys in sorted order of first
        // appearance.
        for (entry in sortedEntries) {
            val key =
                if (entry.title.isEmpty()) "" else entry.title.substring(0, 1)
            letterIndex.getOrPut(key) { ArrayList() }
                .add(entry)
        }

        // The glossary list passed here is sortedEntries, the same deduplicated entries that
        // letterIndex holds.
        val bf = BookEntity(
            bookFolder.absolutePath,
            eom,
            1,
            glossaryEntries,
            tocEntries,
            tocList,
            sortedEntries,
            letterIndex,
            emptyList()
        )

        bookCache.put(bookInfo, bf)
        return bf
    }

    /**
     * Checks the <ebookId>.epub layout rather than loadBook's buildPath layout, and does not
     * consult the cache.
     */
    public fun hasBook(ebookId: String): Boolean {
        return findBookFolder(ebookId) != null
    }

    /**
     * Natural String order on title, so uppercase letters sort before lowercase ones.
     */
    private class EntryKeyComparator : Comparator<BookEntry> {
        override fun compare(o1: BookEntry, o2: BookEntry): Int {
            return compareValues(o1.title, o2.title)
        }
    }

    private class EntryOrderComparator : Comparator<BookEntry> {
        override fun compare(o1: BookEntry, o2: BookEntry): Int {
            return compareValues(o1.title, o2.title)
        }
    }

    companion object
}
