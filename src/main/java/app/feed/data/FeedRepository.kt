/*
 * Declares the feed data source: sections and items arrive as flowables of SearchHistoryEntity
 * lists, while saving, deleting and rating finish as Completables.
 */
package app.feed.data

import app.search.history.SearchHistoryEntity
import io.reactivex.Completable
import io.reactivex.Flowable

interface FeedRepository {

    fun loadSection(sectionId: Int, title: String): Flowable<List<SearchHistoryEntity>>
    fun loadItems(id: Int): Flowable<List<SearchHistoryEntity>>

    fun saveItem(elemToSave: SearchHistoryEntity): Completable

    fun deleteItem(sectionId: Int): Completable
    fun setRating(idEntity: Int, userRating: Int): Completable

}
