/*
 * Describes equipment by ratio, name, description, display type and restricted roles; every field
 * except id may be null.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2

/**
 * id falls back to -1 when no value is passed to the constructor.
 */
@Keep
data class EquipmentDTO (
    @c_2("id")
    val id: Long = -1,
    @c_2("ratio")
    val ratio: Double?,
    @c_2("name")
    val name: String?,
    @c_2("description")
    val description: String?,
    @c_2("display_type")
    val displayType: DisplayType?,
    @c_2("restricted")
    val restricted: List<Restricted>?,
) {
    enum class DisplayType{
        dashboard, teacher_pad, student_pad,
    }
    @Keep
    enum class Restricted{
        teacher, student, content_developer, parent, unknown, admin, author, demo,
    }
}
