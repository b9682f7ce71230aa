/*
 * One question content element, typed by a string and optionally pointing at a File.
 */
package ru.telralor.mes.api2.testing_system.entity

import com.google.gson.annotations.SerializedName

data class QuestionElementsItem(
  @SerializedName("file")
  val file: File? = null,
  @SerializedName("type")
  val type: String? = null
)
