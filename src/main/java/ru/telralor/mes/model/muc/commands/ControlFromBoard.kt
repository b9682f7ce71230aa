/*
 * Carries a single boolean flag for the control-from-board command; it defaults to false and is
 * read and written only through the custom Jackson serializer and deserializer classes.
 */
package ru.telralor.mes.model.muc.commands

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import ru.telralor.mes.api2.jabber.muc.jackson.ControlFromBoardDeserializer
import ru.telralor.mes.api2.jabber.muc.jackson.ControlFromBoardSerializer
import ru.telralor.mes.model.muc.MucCommandType

@JsonSerialize(using = ControlFromBoardSerializer::class)
@JsonDeserialize(using = ControlFromBoardDeserializer::class)
data class ControlFromBoard(val data: Boolean = false) : MucCommand() {

    override fun getType(): MucCommandType = MucCommandType.CONTROL_FROM_BOARD
}
