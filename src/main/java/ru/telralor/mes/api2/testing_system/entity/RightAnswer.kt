/*
 * Wraps the number of the right answer; -1 marks it missing.
 */
package ru.telralor.mes.api2.testing_system.entity

import com.google.gson.annotations.SerializedName

data class RightAnswer(
  @SerializedName("number")
  val number: Int = -1
)
