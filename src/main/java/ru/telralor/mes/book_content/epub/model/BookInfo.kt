/*
 * Names an unpacked EPUB book on disk: the book lives in the books directory in the folder
 * <ebookId>.epub, where ebookId is the main component id as eight-digit upper-case hex, the
 * way TextbookComponent names its unpacked files.
 */
package ru.telralor.mes.book_content.epub.model

import android.os.Parcelable
import app.book.content.BookContentCache
import app.model.book.TextBook
import app.model.book.TextbookComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class BookInfo(val ebookId: String) : Parcelable {

    /** The book's folder relative to the books directory. */
    fun buildPath(): String = TextbookComponent.buildFileName(ebookId, true)

    companion object {
        @JvmStatic
        fun fromBook(book: TextBook): BookInfo =
            BookInfo(BookContentCache.formatId(book.resolveMainComponentId()))
    }
}
