/*
 * Gson deserializer that reads a JSON string into a QuestionStatus via QuestionStatus.fromString,
 * logging any failure and returning UNKNOWN so a bad value never aborts parsing.
 */
package ru.telralor.mes.api2.testing_system.entity.adapter

import app.logging.AppLogger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.telralor.mes.model.QuestionStatus
import java.lang.reflect.Type

class QuestionStatusTypeAdapter : JsonDeserializer<QuestionStatus> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): QuestionStatus {
        try {
            // A null element fails the !! check and a non-string element fails asString; both land
            // in the catch below.
            return QuestionStatus.fromString(json!!.asString)
        } catch (e: Exception) {
            AppLogger.error("Incorrect answer_status", e, QuestionStatusTypeAdapter::class.java.simpleName)
        }

        return QuestionStatus.UNKNOWN
    }
}
