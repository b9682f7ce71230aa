/*
 * Keeps LoadedBookComponent objects as JSON records of the LOADED_BOOK_COMPONENT type, using the
 * inherited jsonDataDao, gson and saveJson. Reads fetch the stored entities, either all of them or
 * those matching base ids, and parse each entity's json with gson, subscribing on the computation
 * scheduler. Every write goes through wrapComponent to saveJson, whether it builds a component
 * from a textbook component or resizes a stored one.
 */
package app.data.repository

import app.data.json.DataJsonType
import app.model.book.TextbookComponent
import book.model.LoadedBookComponent
import ext.rx.mapResults
import io.reactivex.Completable
import io.reactivex.Single
import ru.telralor.mes.database.AppDatabase
import schedulers.SchedulerProvider

class LoadedBookComponentRepository : JsonDataRepository {

    constructor(
        database: AppDatabase,
        schedulerProvider: SchedulerProvider
    ) : super(database, schedulerProvider, DataJsonType.LOADED_BOOK_COMPONENT)

    fun getAllComponents(): Single<List<LoadedBookComponent>> {
        return jsonDataDao.value.getAll(jsonDataType)
            .mapResults { jsonDataEntity ->
                gson.fromJson(jsonDataEntity.json, LoadedBookComponent::class.java)
            }
            .subscribeOn(schedulerProvider.computationScheduler)
    }

    fun getComponentsByIds(baseIds: List<String>): Single<List<LoadedBookComponent>> {
        return jsonDataDao.value.getByIds(jsonDataType, baseIds)
            .mapResults { jsonDataEntity ->
                gson.fromJson(jsonDataEntity.json, LoadedBookComponent::class.java)
            }
            .subscribeOn(schedulerProvider.computationScheduler)
    }

    /**
     * Reads nothing: it returns the Completable from the inherited deleteById for the same baseId.
     */
    fun getComponentById(baseId: String): Completable {
        return deleteById(baseId)
    }

    /**
     * Read-modify-write: the stored component is parsed, copied with only sizeBytes replaced, and
     * saved again, so the Completable finishes after the save, and a lookup or parse error reaches
     * the caller instead.
     */
    fun getLoadedComponent(baseId: String, sizeBytes: Long): Completable {
        return jsonDataDao.value.getById(jsonDataType, baseId)
            .map { jsonDataEntity ->
                gson.fromJson(jsonDataEntity.json, LoadedBookComponent::class.java)
            }
            .subscribeOn(schedulerProvider.computationScheduler)
            .flatMapCompletable { loadedBookComponent ->
                wrapComponent(loadedBookComponent.copy(_sizeBytes = sizeBytes))
            }
    }

    fun fromTextbookComponent(
        textbookComponent: TextbookComponent,
        fileDir: String
    ): Completable {
        // The factory builds the component from the textbook component and the directory holding
        // its files, and the result is saved as a new JSON record.
        return wrapComponent(LoadedBookComponent.create(textbookComponent, fileDir))
    }

    fun wrapComponent(loadedBookComponent: LoadedBookComponent): Completable {
        return saveJson(loadedBookComponent)
    }
}
