/*
 * Root of the answers payload: variants lead to TasksItem, then to Task and Answer; elements may
 * be null.
 */
package ru.telralor.mes.api2.testing_system.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AnswersResponse(
  @SerializedName("variants")
  val variants: List<VariantsItem?> = emptyList()
)
