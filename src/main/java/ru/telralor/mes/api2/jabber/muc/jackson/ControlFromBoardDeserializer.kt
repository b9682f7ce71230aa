/*
 * Reads the current JSON token as a boolean and wraps it in ControlFromBoard, which mirrors how
 * ControlFromBoardSerializer writes it.
 */
package ru.telralor.mes.api2.jabber.muc.jackson

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException
import ru.telralor.mes.model.muc.commands.ControlFromBoard

/**
 * Десериализатор ControlFromBoard
 */
class ControlFromBoardDeserializer : JsonDeserializer<ControlFromBoard>() {

    /**
     * booleanValue needs the current token to be a JSON true or false. A string "true" or the
     * number 1 makes Jackson throw.
     */
    @Throws(IOException::class)
    override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): ControlFromBoard =
        ControlFromBoard(jsonParser.booleanValue)
}
