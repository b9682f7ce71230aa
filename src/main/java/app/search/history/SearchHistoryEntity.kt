/*
 * Holds one saved search query with its profile and time.
 */
package app.search.history

data class SearchHistoryEntity(
    val id: Int = 0,
    val profileId: Int = 0,
    val query: String = "",
    val timestamp: Long
) {
    companion object
}
