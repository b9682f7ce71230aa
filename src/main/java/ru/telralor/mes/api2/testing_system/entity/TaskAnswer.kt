/*
 * Describes how a task is answered: a type string, its selectable options, and the RightAnswer
 * wrapper holding the correct number.
 */
package ru.telralor.mes.api2.testing_system.entity

import com.google.gson.annotations.SerializedName

data class TaskAnswer(
  @SerializedName("right_answer")
  val rightAnswer: RightAnswer? = null,
  @SerializedName("type")
  val type: String? = null,
  @SerializedName("options")
  val options: List<Options?> = emptyList()
)
