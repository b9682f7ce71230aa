/*
 * Tells the receiver whether to show the lesson timer and the stage timer. Jackson fills the two
 * flags by name; they default to false when a Kotlin call omits them, and data class equality
 * compares both.
 */
package ru.telralor.mes.model.muc.commands

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import ru.telralor.mes.model.muc.MucCommandType

data class TimerControlCommand @JsonCreator constructor(
        @JsonProperty("showingLessonTimer") val showingLessonTimer: Boolean = false,
        @JsonProperty("showingStageTimer") val showingStageTimer: Boolean = false
) : MucCommand() {

    override fun getType(): MucCommandType = MucCommandType.TIMER_COMMAND
}
