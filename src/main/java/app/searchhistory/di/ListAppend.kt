/*
 * Appends a possibly null list to a mutable list; null or empty input returns false.
 */
package app.searchhistory.di

private fun <T> addAllNonNull(
    list: List<T>?,
    collection: MutableList<T>,
): Boolean {
    list ?: return false
    return collection.addAll(list)
}

/** Добавляет элементы списка в [collection], если список не null. */
fun <T> List<T>?.appendList(collection: MutableList<T>): Boolean {
    return addAllNonNull(this, collection)
}
