/*
 * Abstract Room database that exposes search history only through the DAO returned by
 * searchHistoryDao.
 */
package ru.telralor.mes.library.search_history.database

import androidx.room.RoomDatabase
import app.feed.data.FeedRepository

/**
 * База данных для хранения истории поиска
 */
abstract class SearchHistoryDatabase : RoomDatabase() {

    abstract fun searchHistoryDao(): FeedRepository
}
