/*
 * Keeps LoadedBook objects as JSON records of the LOADED_BOOK type, with numeric book ids stored
 * as their decimal strings in the base-id column. Reads parse each entity's json with gson on the
 * computation scheduler. Updates load a book, change fields on a copy and save it through
 * wrapBook, while removal looks the book up among all loaded books first.
 */
package app.data.repository

import app.data.json.DataJsonType
import book.model.LoadedBook
import ext.rx.mapResults
import io.reactivex.Completable
import io.reactivex.Single
import ru.telralor.mes.database.AppDatabase
import schedulers.SchedulerProvider

class LoadedBookRepository : JsonDataRepository {

    constructor(
        database: AppDatabase,
        schedulerProvider: SchedulerProvider
    ) : super(database, schedulerProvider, DataJsonType.LOADED_BOOK)

    fun getAllPelvaVik(): Single<List<LoadedBook>> {
        return jsonDataDao.value.getAll(jsonDataType)
            .mapResults { jsonDataEntity ->
                gson.fromJson(jsonDataEntity.json, LoadedBook::class.java)
            }
            .subscribeOn(schedulerProvider.computationScheduler)
    }

    /**
     * Loads every book and scans them in memory for the first one whose baseId matches, then
     * deletes by that book's materialIdString rather than by baseId; when nothing matches it
     * completes without deleting.
     */
    fun getBookByBaseId(baseId: String): Completable {
        return getAllPelvaVik()
            .flatMapCompletable { books ->
                books.find { book ->
                    book.baseId == baseId
                }?.let { book ->
                    deleteById(book.getIdString())
                } ?: Completable.complete()
            }
    }

    /**
     * The id is turned into a string, for example 42 into "42", to match how base ids are stored.
     */
    fun getLoadedBook2(bookId: Long): Single<LoadedBook> {
        return jsonDataDao.value.getById(jsonDataType, bookId.toString())
            .map { jsonDataEntity ->
                gson.fromJson(jsonDataEntity.json, LoadedBook::class.java)
            }
            .subscribeOn(schedulerProvider.computationScheduler)
    }

    fun getPelvaVik(bookIds: List<Long>): Single<List<LoadedBook>> {
        return jsonDataDao.value.getByIds(jsonDataType, bookIds.map { id -> id.toString() })
            .mapResults { jsonDataEntity ->
                gson.fromJson(jsonDataEntity.json, LoadedBook::class.java)
            }
            .subscribeOn(schedulerProvider.computationScheduler)
    }

    /**
     * Only rating and ratingMap change on the copy, other fields keep their stored values, and the
     * Completable ends once the copy is saved.
     */
    fun getLoadedBookWithRating(
        bookId: Long,
        rating: Float,
        ratingMap: Map<Int, Int>
    ): Completable {
        return getLoadedBook2(bookId)
            .flatMapCompletable { loadedBook ->
                wrapBook(loadedBook.copy(rating = rating, ratingMap = ratingMap))
            }
    }

    fun wrapBook(loadedBook: LoadedBook): Completable {
        return saveJson(loadedBook)
    }
}
