/*
 * Maps a JSON string to a CalendarLesson.Status by upper-casing it in the root locale and
 * matching the enum constant name.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.telralor.mes.api.model.lesson.CalendarLesson
import java.lang.reflect.Type
import java.util.Locale

class CalendarLessonStatusDeserializer : JsonDeserializer<CalendarLesson.Status> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CalendarLesson.Status {
        val jsonValue =
            json?.asString ?: throw IllegalArgumentException("Failed to deserialize calendar lesson status. JSON is null.")
        // If no constant matches, valueOf throws IllegalArgumentException; for example "abc" is
        // looked up as "ABC".
        return CalendarLesson.Status.valueOf(jsonValue.uppercase(Locale.ROOT))
    }
}
