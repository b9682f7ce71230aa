/*
 * Open base class holding a private BookSource passed at construction.
 */
package book.contributor

open class TypeHolder(
    private val type: BookSource
)
