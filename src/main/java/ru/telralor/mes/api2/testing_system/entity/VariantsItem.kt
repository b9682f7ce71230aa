/*
 * One variant, identified by variantId (-1 when absent), listing its TasksItem entries, which may
 * be null.
 */
package ru.telralor.mes.api2.testing_system.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VariantsItem(
  @SerializedName("variant_id")
  val variantId: Int = -1,
  @SerializedName("tasks")
  val tasks: List<TasksItem?> = emptyList()
)
