/*
 * Holds one stored JSON string together with its record type, id and creation time; all four
 * fields are read-only.
 */
package app.data.json

import java.util.Date

/**
 * Универсальная JSON-запись.
 *
 * @property type тип записи.
 * @property id идентификатор записи.
 * @property json JSON-строка.
 * @property createdAt момент создания записи.
 */
class DataRecord(
    val type: DataJsonType,
    val id: String,
    val json: String,
    val createdAt: Date,
) {
    companion object
}
