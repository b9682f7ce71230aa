/*
 * Wraps the DataJsonType conversions in an instance: typeName writes a constant's name and
 * parseType reads it back, so calling typeName and then parseType returns the same constant.
 */
package app.data.json

/**
 * Преобразователь между строковыми именами и типом [DataJsonType].
 */
class DataJsonTypeMapper {
    /**
     * Преобразует строку в тип [DataJsonType], с безопасным fallback на [DataJsonType.UNKNOWN].
     */
    fun parseType(name: String): DataJsonType {
        return DataJsonType.fromName(name)
    }

    /**
     * Преобразует enum в строковое имя.
     */
    fun typeName(type: DataJsonType): String {
        return type.name
    }
}
