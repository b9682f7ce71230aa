/*
 * Entries link to a parent entry, null when there is none.
 */
package epub.book

data class BookEntry(
    val fileName: String,
    val fullPath: String,
    val htmlLabel: String?,
    val position: EpubPosition,
    val title: String,
    val hasHierarchy: Boolean,
    val hasArticle: Boolean,
    val parent: BookEntry?,
)
