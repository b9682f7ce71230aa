package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Subject and education level for one area of a material.
 */
@Keep
data class MaterialEducationAreaDTO(
    @SerializedName("id") var id: Long = -1L,
    @SerializedName("subject_id") var subjectId: Int? = null,
    @SerializedName("subject_name") var subjectName: String = "",
    @SerializedName("education_level_id") var educationLevelId: Int? = null,
    @SerializedName("education_level_name") var educationLevelName: String = "",
)
