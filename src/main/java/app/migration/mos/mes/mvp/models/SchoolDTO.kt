/*
 * Holds a school record parsed from JSON by Gson; every property has a default, so a missing key
 * leaves -1 for the id, zero class levels or null text.
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Serializable, so a whole record can go through Java object serialization, such as an Intent
 * extra.
 */
@Keep
data class SchoolDTO @JvmOverloads constructor(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("min_class_level") val minClassLevel: Int = 0,
    @SerializedName("max_class_level") val maxClassLevel: Int = 0,
    @SerializedName("guid") val guid: String? = null,
    @SerializedName("academic_year_start") val academicYearStart: Date? = null,
    @SerializedName("short_name") val shortName: String? = null
) : Serializable
