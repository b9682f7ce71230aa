/*
 * Request body for variant generation. Every property carries Expose and SerializedName, and the SerializedName string is
 * the snake_case form of the property name. Only generationById and variantsCount lack defaults. A
 * minimal instance therefore gets the control_test type, the spec context, all permission flags
 * false and no study context.
 */
package ru.telralor.mes.api2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VariantGenBody(
    @Expose
    @SerializedName("generation_by_id")
    val generationById: Int,

    @Expose
    @SerializedName("variants_count")
    val variantsCount: Int,

    @Expose
    @SerializedName("can_see_result")
    val canSeeResult: Boolean = false,

    @Expose
    @SerializedName("can_reanswer")
    val canReanswer: Boolean = false,

    @Expose
    @SerializedName("can_switch")
    val canSwitch: Boolean = false,

    @Expose
    @SerializedName("immediate_result")
    val immediateResult: Boolean = false,

    @Expose
    @SerializedName("test_type")
    val testType: String = TEST_TYPE_CONTROL,

    @Expose
    @SerializedName("generation_context_type")
    val generationContextType: String = CONTEXT_TYPE_SPEC,

    @Expose
    @SerializedName("study_context")
    val studyContext: StudyContext? = null
) {
    /**
     * StudyContext has no defaults, so both ids must be supplied whenever a context is attached.
     */
    data class StudyContext(
        @Expose
        @SerializedName("schedule_item_id")
        val scheduleItemId: Int,

        @Expose
        @SerializedName("homework_entry_id")
        val homeworkEntryId: Int,
    )

    companion object {
        const val TEST_TYPE_CONTROL = "control_test"
        const val CONTEXT_TYPE_SPEC = "spec"
    }
}
