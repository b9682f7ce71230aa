/*
 * Reads, saves and trims per-account search history through the DAO from SearchHistoryDatabase,
 * mapping stored entities to history suggestions.
 */
package app.searchhistory.di

import app.feed.data.FeedRepository
import app.search.history.SearchHistoryEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import ru.telralor.mes.library.search_history.database.SearchHistoryDatabase
import suggestion.Suggestion

class SearchHistoryRepository(private val searchHistoryDatabase: SearchHistoryDatabase) {
    /**
     * The DAO is fetched from the database on first use and then reused.
     */
    private val searchHistoryDao: FeedRepository by lazy { searchHistoryDatabase.searchHistoryDao() }

    fun observeHistory(accountId: Int): Flowable<List<Suggestion.HistorySuggestion>> {
        return searchHistoryDao.loadItems(accountId).map { it.map { item -> item.transform() } }
    }

    fun searchHistory(accountId: Int, query: String): Flowable<List<Suggestion.HistorySuggestion>> {
        // Works like observeHistory, but maps only what loadSection returns for query.
        return searchHistoryDao.loadSection(accountId, query).map { it.map { item -> item.transform() } }
    }

    fun saveItem(item: SearchHistoryEntity): Completable {
        return searchHistoryDao.saveItem(item)
    }

    /**
     * Removes one entry of the account: the DAO's setRating binds the account and the entry id.
     */
    fun deleteItem(accountId: Int, itemId: Int): Completable {
        return searchHistoryDao.setRating(accountId, itemId)
    }

    /**
     * Keeps only the account's newest entries: the DAO's deleteItem runs the trim statement.
     */
    fun trimHistory(accountId: Int): Completable {
        return searchHistoryDao.deleteItem(accountId)
    }

    /**
     * Only id, query and timestamp are carried over.
     */
    private fun SearchHistoryEntity.transform(): Suggestion.HistorySuggestion {
        return Suggestion.HistorySuggestion(id, query, timestamp)
    }
}
