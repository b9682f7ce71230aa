/*
 * Holds one nullable integer that Gson maps from the JSON key id, and implements
 * java.io.Serializable.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ProfileSubjectDataDTO(
    @SerializedName("id") val id: Int?,
) : Serializable
