/*
 * Carries education metadata parsed by Gson; timeToStudyHuman is typed Any, so its JSON shape is
 * not fixed and readers must check it first.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EducationMetadataDTO(

	@SerializedName("material_education_areas")
	val materialEducationAreas: List<MaterialEducationAreaDTO>? = null,

	@SerializedName("studying_level_name")
	val studyingLevelName: String? = null,

	@SerializedName("time_to_study_human")
	val timeToStudyHuman: Any? = null
)
