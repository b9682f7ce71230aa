/*
 * Gson model of a book's eom.json (the book's metadata file in an unpacked EPUB folder). The
 * reader reads only the start page from it: the page it opens when the book has no table of
 * contents. The JSON key names are not known from the tree (the file format is the server's).
 */
package model

data class EomFile(
    val startPage: StartPage? = null,
) {
    /** A page of the book, as a path relative to the book's root folder. */
    data class StartPage(
        val href: String? = null,
    )
}
