/*
 * Describes equipment by ratio, name, description, display type and restricted roles; every field
 * except id may be null.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * id falls back to -1 when no value is passed to the constructor.
 */
@Keep
data class EquipmentDTO (
    @SerializedName("id")
    val id: Long = -1,
    @SerializedName("ratio")
    val ratio: Double?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("display_type")
    val displayType: DisplayType?,
    @SerializedName("restricted")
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
