/*
 * Writes a ControlFromBoard as one bare JSON boolean taken from its data field, with no object
 * wrapper.
 */
package ru.telralor.mes.api2.jabber.muc.jackson

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import java.io.IOException
import ru.telralor.mes.model.muc.commands.ControlFromBoard

/**
 * Сериализатор ControlFromBoard
 */
class ControlFromBoardSerializer : JsonSerializer<ControlFromBoard>() {

    @Throws(IOException::class)
    override fun serialize(controlFromBoard: ControlFromBoard, jsonGenerator: JsonGenerator, serializerProvider: SerializerProvider) {
        // For example, data = true emits just true, so the boolean is the whole JSON value at that
        // position.
        jsonGenerator.writeBoolean(controlFromBoard.data)
    }
}
