/*
 * Request body for variant generation. Every property carries a_2 and c_2, and the c_2 string is
 * the snake_case form of the property name. Only generationById and variantsCount lack defaults. A
 * minimal instance therefore gets the control_test type, the spec context, all permission flags
 * false and no study context.
 */
package ru.telralor.mes.api2.model

import e9.a_2
import e9.c_2

data class VariantGenBody(
    @a_2
    @c_2("generation_by_id")
    val generationById: Int,

    @a_2
    @c_2("variants_count")
    val variantsCount: Int,

    @a_2
    @c_2("can_see_result")
    val canSeeResult: Boolean = false,

    @a_2
    @c_2("can_reanswer")
    val canReanswer: Boolean = false,

    @a_2
    @c_2("can_switch")
    val canSwitch: Boolean = false,

    @a_2
    @c_2("immediate_result")
    val immediateResult: Boolean = false,

    @a_2
    @c_2("test_type")
    val testType: String = TEST_TYPE_CONTROL,

    @a_2
    @c_2("generation_context_type")
    val generationContextType: String = CONTEXT_TYPE_SPEC,

    @a_2
    @c_2("study_context")
    val studyContext: StudyContext? = null
) {
    /**
     * StudyContext has no defaults, so both ids must be supplied whenever a context is attached.
     */
    data class StudyContext(
        @a_2
        @c_2("schedule_item_id")
        val scheduleItemId: Int,

        @a_2
        @c_2("homework_entry_id")
        val homeworkEntryId: Int,
    )

    companion object {
        const val TEST_TYPE_CONTROL = "control_test"
        const val CONTEXT_TYPE_SPEC = "spec"
    }
}
