/*
 * Holds a teacher profile that Gson fills from JSON by the @SerializedName keys, with two helpers
 * that turn group id lists into comma-separated strings. Every constructor parameter has a
 * default, so Kotlin also generates a no-arg constructor; with it, keys missing from the JSON
 * leave id at -1 and the other fields null.
 */
package ru.telralor.mes.journal.pick.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TeacherProfileDTO(
    @SerializedName("id")
    val id: Long = -1,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("assigned_group_ids")
    val assignedGroupIds: List<Long>? = null,

    @SerializedName("virtual")
    val virtual: Boolean? = null,

    @SerializedName("gusoev_login")
    val gusoevLogin: String? = null,

    @SerializedName("roles")
    val roles: List<String>? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("updated_at")
    val updatedAt: String? = null,

    @SerializedName("school_id")
    val schoolId: Long? = null,

    @SerializedName("group_ids")
    val groupIds: List<Long>? = null,

    @SerializedName("building_ids")
    val buildingIds: List<Long>? = null,

    @SerializedName("room_ids")
    val roomIds: List<Long>? = null,

    @SerializedName("class_unit_ids")
    val classUnitIds: List<Long>? = null,

    @SerializedName("is_gap_allowed")
    val isGapAllowed: Boolean? = null,

    @SerializedName("for_consideration")
    val forConsideration: Boolean? = null,

    @SerializedName("deleted")
    val deleted: Boolean? = null,

    @SerializedName("user_id")
    val userId: Long? = null,

    @SerializedName("subject_ids")
    val subjectIds: List<Long>? = null,

    @SerializedName("week_day_ids")
    val weekDayIds: List<Long>? = null,

    @SerializedName("gap_allowed")
    val gapAllowed: Boolean? = null,

    @SerializedName("is_newcomer")
    val isNewcomer: Boolean? = null,

    @SerializedName("replacement_groups_ids")
    val replacementGroupsIds: List<Long>? = null,
) {

    // Comma-separated ids without nulls, or an empty string when there are none
    private fun getGroupsStr(groups: List<Long>?): String = groups?.filterNotNull()?.takeIf { it.isNotEmpty() }?.joinToString(",") { "$it" } ?: ""

    // The assigned ids come first, and toSet keeps the order in which ids first appear while
    // dropping duplicates. For example, assigned [1, 2] and replacement [2, 3] give "1,2,3". If
    // both lists are null, the result is "".
    fun getAssignedWithReplacementGroups(): String = getGroupsStr((assignedGroupIds.orEmpty() + replacementGroupsIds.orEmpty()).toSet().toList())
    // Only the assigned ids are used, so a null or empty list gives "".
    fun getAssignedGroups(): String = getGroupsStr(assignedGroupIds)
}
