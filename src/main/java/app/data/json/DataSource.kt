package app.data.json

import ja.b_2
import ja.v

/**
 * Хранилище JSON-записей по типам.
 */
interface DataSource {
    /**
     * Сохраняет [DataRecord].
     */
    fun save(record: DataRecord): b_2

    /**
     * Возвращает одну запись по `type`, `id`.
     */
    fun getById(type: DataJsonType, id: String): v<DataRecord>

    /**
     * Возвращает записи указанного типа по списку идентификаторов.
     */
    fun getByIds(type: DataJsonType, ids: List<String>): v<List<DataRecord>>

    /**
     * Возвращает все записи указанного типа.
     */
    fun getAll(type: DataJsonType): v<List<DataRecord>>

    /**
     * Удаляет запись.
     */
    fun delete(record: DataRecord): b_2
}
