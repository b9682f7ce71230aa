/*
 * A task joins its question content elements with a TaskAnswer holding options and the right
 * answer; id stays -1 when absent, and @Keep stops shrinking from removing the class.
 */
package ru.telralor.mes.api2.testing_system.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Task(
  @SerializedName("question_elements")
  val questionElements: List<QuestionElementsItem?> = emptyList(),
  @SerializedName("answer")
  val answer: TaskAnswer? = null,
  @SerializedName("id")
  val id: Int = -1
)
