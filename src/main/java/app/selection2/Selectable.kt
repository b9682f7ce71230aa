/*
 * Contract for an object whose single selection of T can be replaced or cleared.
 */
package app.selection2

interface Selectable<T> {
    fun clearSelection()
    fun select(item: T)
}
