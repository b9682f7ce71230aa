/*
 * Declares the feed data source: sections and items arrive as flowables of SearchHistoryEntity
 * lists, while saving, deleting and rating finish as Completables.
 */
package app.feed.data

import app.search.history.SearchHistoryEntity
import reactive.Completable
import reactive.RxFlowable

interface FeedRepository {

    fun loadSection(sectionId: Int, title: String): RxFlowable<List<SearchHistoryEntity>>
    fun loadItems(id: Int): RxFlowable<List<SearchHistoryEntity>>

    fun saveItem(elemToSave: SearchHistoryEntity): Completable

    fun deleteItem(sectionId: Int): Completable
    fun setRating(idEntity: Int, userRating: Int): Completable

}
