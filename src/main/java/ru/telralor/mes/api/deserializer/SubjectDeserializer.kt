/*
 * Accepts a subject as JSON null, a bare string or an object, and builds a Subject from each.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.telralor.mes.model.Subject
import java.lang.reflect.Type

class SubjectDeserializer: JsonDeserializer<Subject> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Subject? {
        return json?.let {
            when {
                json.isJsonNull -> Subject(Int.MIN_VALUE, null)
                // A bare string serves as the name and its hashCode as the id, so equal names
                // share an id.
                json.isJsonPrimitive -> Subject(json.asString.hashCode(), json.asString)
                else -> Gson().fromJson(json.asJsonObject, Subject::class.java)
            }
        }
    }
}
