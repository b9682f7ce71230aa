/*
 * Carries the time remaining for the lesson and for the current stage, as Jackson reads them from
 * JSON. The raw values are kept nullable, and the public getters turn a missing value into 0.
 */
package ru.telralor.mes.model.muc.commands

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import ru.telralor.mes.model.muc.MucCommandType

class SyncTime @JsonCreator constructor(
    @JsonProperty("lessonFinishesIn") lessonFinishesIn: Long?,
    @JsonProperty("stageFinishesIn") stageFinishesIn: Long?
) : MucCommand() {
    private val lessonFinishesInValue: Long? = lessonFinishesIn
    private val stageFinishesInValue: Long? = stageFinishesIn

    /**
     * Only the raw lesson value is printed, so a missing one shows as null rather than 0.
     */
    override fun toString(): String {
        return ("SyncTime{"
                + "lessonFinishesIn=" + lessonFinishesInValue
                + '}')
    }

    val lessonFinishesIn: Long
        get() = lessonFinishesInValue ?: 0

    val stageFinishesIn: Long
        get() = stageFinishesInValue ?: 0

    override fun getType(): MucCommandType = MucCommandType.SYNC_TIME
}
