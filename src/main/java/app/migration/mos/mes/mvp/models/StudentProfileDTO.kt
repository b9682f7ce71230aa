/*
 * Gson-mapped model of a student profile JSON object, with nested types for curricula, mentors and
 * groups and one helper that flattens group ids into a string. Every class carries @Keep so that
 * shrinking does not rename or strip the classes and fields that Gson fills by reflection. All
 * types are Serializable, so a profile can be passed whole through Java serialization.
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import ru.telralor.mes.journal.core.model.ClassUnitDTO
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can use it,
 * so keys missing from the JSON keep these defaults: id stays -1, and the other fields stay null.
 * Fields typed Any? hold whatever generic values Gson builds for that JSON.
 */
@Keep
data class StudentProfileDTO(
    @SerializedName("id") var id: Int = -1,
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("updated_at") var updatedAt: String? = null,
    @SerializedName("deleted_at") var deletedAt: Any? = null,
    @SerializedName("transferred") var transferred: Boolean? = null,
    @SerializedName("school_id") var schoolId: Int? = null,
    @SerializedName("user_id") var userId: Int? = null,
    @SerializedName("user_name") var userName: String? = null,
    @SerializedName("short_name") var shortName: String? = null,
    @SerializedName("change_password_required") var changePasswordRequired: Boolean? = null,
    @SerializedName("birth_date") var birthDate: String? = null,
    @SerializedName("left_on") var leftOn: Any? = null,
    @SerializedName("enlisted_on") var enlistedOn: Any? = null,
    @SerializedName("gusoev_login") var gusoevLogin: String? = null,
    @SerializedName("age") var age: Int? = null,
    @SerializedName("sex") var sex: String? = null,
    @SerializedName("deleted") var deleted: Boolean? = null,
    @SerializedName("email") var email: Any? = null,
    @SerializedName("phone_number") var phoneNumber: Any? = null,
    @SerializedName("class_unit") var classUnit: ClassUnitDTO? = null,
    @SerializedName("curricula") var curricula: CurriculaDTO? = null,
    @SerializedName("non_attendance") var nonAttendance: Int? = null,
    @SerializedName("mentors") var mentors: List<MentorDTO>? = null,
    @SerializedName("ispp_account") var isppAccount: Any? = null,
    @SerializedName("last_sign_in_at") var lastSignInAt: String? = null,
    @SerializedName("groups") var groups: List<StudentProfileGroupDTO>? = null,
    @SerializedName("parents") var parents: List<Any?>? = null,
    @SerializedName("marks") var marks: List<Any?>? = null,
    @SerializedName("lesson_comments") var lessonComments: List<Any?>? = null,
    @SerializedName("home_based_periods") var homeBasedPeriods: List<Any?>? = null,
    @SerializedName("subjects") var subjects: List<Any?>? = null,
    @SerializedName("ae_attendances") var aeAttendances: List<Any?>? = null,
    @SerializedName("ec_attendances") var ecAttendances: List<Any?>? = null,
) : Serializable {

    // Both fields are nullable with defaults, so an empty or partial JSON object still maps.
    @Keep
    data class CurriculaDTO(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
    ) : Serializable

    @Keep
    data class MentorDTO(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
    ) : Serializable

    // Unlike its siblings, this type has no defaults and a non-null Long id. extractGroupIds reads
    // these ids in list order, so groups with ids 3 and 7 give "3,7".
    @Keep
    data class StudentProfileGroupDTO(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String?,
    ) : Serializable

    // Comma-separated group ids, or null when there are no groups.
    fun extractGroupIds(): String? =
        groups?.map { it.id }?.takeIf { it.isNotEmpty() }?.joinToString(",") { it.toString() }
}
