/*
 * A user's data as getUser returns it: id, names, date of birth and the user's profiles.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserDataDTO(
    @SerializedName("id")
    val id: Long,

    @SerializedName("first_name")
    val firstName: String? = null,

    @SerializedName("last_name")
    val lastName: String? = null,

    @SerializedName("middle_name")
    val middleName: String? = null,

    @SerializedName("date_of_birth")
    val dateOfBirth: String? = null,

    @SerializedName("profiles")
    val profiles: List<ProfileDataDTO> = emptyList(),
)
