/*
 * Turns a JSON value into a BookType by reading it as a string and handing it to
 * BookType.fromString; a Kotlin-null element yields null.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.telralor.mes.model.BookType
import java.lang.reflect.Type

class BookTypeDeserializer : JsonDeserializer<BookType?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): BookType? {
        return json?.let {
            BookType.fromString(it.asString)
        }
    }

}
