/*
 * Carries brief details of a lesson template material: a name plus numeric education level,
 * profile, subject and user ids from JSON.
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShortLessonTemplateMaterialInfoDTO(
    @SerializedName("id")
    val id: Long = -1L,
    @SerializedName("name")
    val name: String,
    @SerializedName("education_level_id")
    val educationLevelId: Int,
    @SerializedName("profile_id")
    val profileId: Int,
    @SerializedName("subject_id")
    val subjectId: Int,
    @SerializedName("user_id")
    val userId: Int
)
