/*
 * Describes an attached file by its relative URL and type string, both null when absent.
 */
package ru.telralor.mes.api2.testing_system.entity

import com.google.gson.annotations.SerializedName

data class File(
  @SerializedName("relative_url")
  val relativeUrl: String? = null,
  @SerializedName("type")
  val type: String? = null
)
