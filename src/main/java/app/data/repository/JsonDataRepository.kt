/*
 * Abstract base for repositories that keep JSON-serialized models in the app database, each
 * subclass bound to one DataJsonType. Records are keyed by that type plus the model id, so
 * subclasses sharing the database do not collide. Subclasses call saveJson and deleteById and read
 * through jsonDataDao.
 */
package app.data.repository

import app.data.json.DataJsonType
import app.data.json.DataRecord
import app.data.json.DataSource
import com.google.gson.Gson
import io.reactivex.Completable
import book.model.BookIdentity
import java.util.Calendar
import schedulers.SchedulerProvider
import ru.telralor.mes.database.AppDatabase

/**
 * Репозиторий локального JSON-хранилища.
 */
abstract class JsonDataRepository(
    private val database: AppDatabase,
    val schedulerProvider: SchedulerProvider,
    val jsonDataType: DataJsonType
) {

    /**
     * The DAO is taken from the database only on first use.
     */
    val jsonDataDao: Lazy<DataSource> = lazy { database.itemDao }

    val gson = Gson()

    /**
     * Удаляет запись по идентификатору.
     *
     * @param jsonId идентификатор элемента
     */
    protected fun deleteById(jsonId: String): Completable {
        // Looks the record up by this repository's type and the id, then deletes what is found. An
        // exception thrown while building this chain is caught and returned as Completable.error(e) rather than
        // thrown.
        return try {
            jsonDataDao.value.getById(jsonDataType, jsonId).flatMapCompletable { jsonDataDao.value.delete(it) }
        } catch (e: Exception) {
            Completable.error(e)
        }
    }

    /**
     * Сохраняет JSON-модель в локальное хранилище.
     *
     * @param jsonData модель данных
     */
    protected fun saveJson(jsonData: BookIdentity): Completable {
        val jsonId = jsonData.getIdString()
        // The whole model, including its id, is serialized into the stored JSON text.
        val json = gson.toJson(jsonData)
        val recordDate = Calendar.getInstance().time
        // The record is stamped with the current time at the moment saveJson is called, not when
        // the insert actually runs.
        val dataRecord = DataRecord(jsonDataType, jsonId, json, recordDate)
        return jsonDataDao.value.save(dataRecord).subscribeOn(schedulerProvider.computationScheduler)
    }
}
