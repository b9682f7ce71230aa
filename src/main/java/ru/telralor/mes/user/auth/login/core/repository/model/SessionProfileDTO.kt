/*
 * One profile listed in a SessionDTO: its id and role type, and the class level and subject ids that
 * the session adds to the profile's own data.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class SessionProfileDTO(
    @SerializedName("id")
    val profileId: Long = -1,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("class_level_id")
    val classLevelId: Int? = null,

    @SerializedName("subject_ids")
    val subjectIds: List<Int>? = null,
) : Serializable
