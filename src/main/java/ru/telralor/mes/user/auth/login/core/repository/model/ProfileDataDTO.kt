/*
 * Profile record read by Gson. It is Serializable, so it can be stored in a Bundle or Intent
 * extra.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import app.migration.mos.mes.mvp.models.SchoolDTO

@Keep
data class ProfileDataDTO(

    @SerializedName(value = "id")
    val profileId: Long = -1,

    @SerializedName(value = "type")
    val type: String?,

    @SerializedName(value = "agreement_accepted")
    val agreementAccepted: Boolean?,

    @SerializedName(value = "school")
    val school: SchoolDTO?,

    @SerializedName(value = "subjects")
    val subjects: List<ProfileSubjectDataDTO>?) : Serializable
