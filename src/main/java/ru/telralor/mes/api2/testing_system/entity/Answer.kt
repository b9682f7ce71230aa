/*
 * Holds one result for a task, linked by userId (-1 when absent), with isRight null when unknown
 * and answerStatus defaulting to UNKNOWN.
 */
package ru.telralor.mes.api2.testing_system.entity

import com.google.gson.annotations.SerializedName
import ru.telralor.mes.model.QuestionStatus

data class Answer(
  @SerializedName("user_id")
  val userId: Int = -1,
  @SerializedName("is_right")
  val isRight: Boolean? = null,
  @SerializedName("answer_status")
  val answerStatus: QuestionStatus? = QuestionStatus.UNKNOWN
)
