/*
 * Maps a type string to a ContentType by substring match; a string containing none of the keywords
 * gives Unknown.
 */
package app.book.content

import ru.telralor.mes.jni.ContentType

fun parseContentType(type: String): ContentType {
    return resolveContentType(type)
}

private fun resolveContentType(type: String): ContentType {
    return when {
        // Tested first, so a string containing both "paragraph" and "chapter" gives Paragraph.
        type.contains("paragraph") -> ContentType.Paragraph
        type.contains("chapter")
                || type.contains("introduction")
                || type.contains("conclusion") -> ContentType.Chapter
        else -> ContentType.Unknown
    }
}
