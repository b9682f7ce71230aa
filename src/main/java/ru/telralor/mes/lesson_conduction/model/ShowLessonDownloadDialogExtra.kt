/*
 * Immutable bundle of a lesson template id, group id, loading component data and preview flag.
 * Student conduction defaults to false and lesson settings to null, and @Keep retains the class
 * under code shrinking.
 */
package ru.telralor.mes.lesson_conduction.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData

@Keep
@StabilityInferred(parameters = 0)
data class ShowLessonDownloadDialogExtra(
    val lessonTemplateId: Int,
    val components: DefaultLoadingComponentsData,
    val isPreview: Boolean,
    val groupId: Int,
    val forStudentConduction: Boolean = false,
    val lessonParam: EvraLinModel? = null,
)
