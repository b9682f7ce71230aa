/*
 * Keeps a back-navigation history of book entries around a current index, which is -1 when empty.
 * push discards entries after the current one and moves a re-pushed entry to the end instead of
 * duplicating it, while current and previous read around the index.
 */
package reader.book

import epub.book.BookEntry

class BookHistory {
    private var entries: MutableList<BookEntry> = mutableListOf()
    private var lastValidIndex = -1
    private var currentIndex = -1

    private fun setIndex(index: Int) {
        currentIndex = index
        if (index in entries.indices) lastValidIndex = currentIndex
    }

    fun clear() {
        entries.clear()
        currentIndex = -1
        lastValidIndex = -1
    }

    fun current(): BookEntry? = if (currentIndex in entries.indices) entries[currentIndex] else null

    fun previous(): BookEntry? = if (currentIndex <= 0) null else entries[currentIndex - 1]

    /**
     * Example: with [A,B,C] at index 2, pushing B removes B to give [A,C] at 1, then appends it to
     * give [A,C,B] at 2.
     */
    fun push(bookEntry: BookEntry) {
        // Удаляем все элементы .после. currentIndex
        if (currentIndex + 1 < entries.size) {
            entries = entries.subList(0, currentIndex + 1)
        }

        if (entries.contains(bookEntry)) {
            entries.remove(bookEntry)
            setIndex(currentIndex - 1)
        }

        // Добавляем новый элемент в конец
        entries.add(bookEntry)
        setIndex(currentIndex + 1)
    }

    fun hasPrevious(): Boolean {
        return this.previous() != null
    }
}
