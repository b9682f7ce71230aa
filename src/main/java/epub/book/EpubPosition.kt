/*
 * Locates content by section type, file path and index.
 */
package epub.book

data class EpubPosition(val type: SectionType, val pathToFile: String, val index: Int)
