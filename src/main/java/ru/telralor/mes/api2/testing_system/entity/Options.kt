/*
 * One answer option with id, text and nested content elements; content falls back to an empty
 * list, never absent.
 */
package ru.telralor.mes.api2.testing_system.entity

import com.google.gson.annotations.SerializedName

data class Options(
  @SerializedName("id")
  val id: String? = null,
  @SerializedName("text")
  val text: String? = null,
  @SerializedName("content")
  val content: List<QuestionElementsItem?> = emptyList()
)
