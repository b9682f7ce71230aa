/*
 * Pairs a subject education level id with an optional name, and defaults the id to -1.
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class SubjectEducationLevelDTO(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("name") val name: String? = null
) : Serializable
