package app.data.json

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Хранилище JSON-записей по типам.
 */
interface DataSource {
    /**
     * Сохраняет [DataRecord].
     */
    fun save(record: DataRecord): Completable

    /**
     * Возвращает одну запись по `type`, `id`.
     */
    fun getById(type: DataJsonType, id: String): Single<DataRecord>

    /**
     * Возвращает записи указанного типа по списку идентификаторов.
     */
    fun getByIds(type: DataJsonType, ids: List<String>): Single<List<DataRecord>>

    /**
     * Возвращает все записи указанного типа.
     */
    fun getAll(type: DataJsonType): Single<List<DataRecord>>

    /**
     * Удаляет запись.
     */
    fun delete(record: DataRecord): Completable
}
