/*
 * Two values marking a book as either LOCAL or REMOTE.
 */
package book.contributor

enum class BookSource {
    LOCAL,
    REMOTE;
}
