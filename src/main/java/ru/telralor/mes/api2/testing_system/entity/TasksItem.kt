/*
 * Pairs a task with the Answer records given for it; the list may hold null elements.
 */
package ru.telralor.mes.api2.testing_system.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TasksItem(
  @SerializedName("task")
  val task: Task? = null,
  @SerializedName("answer")
  val answer: List<Answer?> = emptyList()
)
