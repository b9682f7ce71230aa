/*
 * Groups a book's root path, optional metadata, size, and its table-of-contents and glossary, both
 * as raw JSON lists and resolved entries.
 */
package epub.book

import model.EomFile
import model.JsonEntry

/**
 * Glossary entries are also grouped by section title in a map, with titles listed separately.
 */
data class BookEntity(
    val rootPath: String,
    val metadata: EomFile?,
    val bookSize: Long,
    val glossaryList: List<JsonEntry>,
    val tocList: List<JsonEntry>,
    val tocEntries: List<BookEntry>,
    val glossaryEntries: List<BookEntry>,
    val glossaryEntriesSectioned: Map<String, List<BookEntry>>,
    val glossarySectionTitles: List<String>,
) {
    /** The page to open when the table of contents is empty; null when eom.json names none. */
    val startPage: EomFile.StartPage?
        get() = metadata?.startPage
}
