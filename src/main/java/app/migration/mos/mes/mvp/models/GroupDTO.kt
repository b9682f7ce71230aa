/*
 * Holds one group record read from JSON by Gson, each field filled from its SerializedName key or
 * left at its default, with id defaulting to -1 and the rest to null. Identity rests on id and
 * name alone, so records differing only in other fields compare equal and hash alike.
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.telralor.mes.journal.core.model.SubjectDTO

@Keep
data class GroupDTO(

  @field:SerializedName("id")
  var id: Int = -1,

  @field:SerializedName("name")
  var name: String? = null,

  @field:SerializedName("short_name")
  var shortName: String? = null,

  @field:SerializedName("subject_id")
  var subjectId: Int? = null,

  @field:SerializedName("subject")
  var subject: SubjectDTO? = null,

  @field:SerializedName("subject_name")
  var subjectName: String? = null,

  @field:SerializedName("parent_subject_id")
  var parentSubjectId: Int? = null,

  @field:SerializedName("periods_schedule_id")
  var periodsScheduleId: Int? = null,

  @field:SerializedName("class_level_id")
  var classLevelId: Int? = null,

  @field:SerializedName("class_unit_id")
  var classUnitId: Int? = null,

  @field:SerializedName("class_unit_ids")
  var classUnitIds: List<Int>? = null,

  @field:SerializedName("class_unit_name")
  var classUnitName: String? = null,

  @field:SerializedName("marker")
  var marker: Int? = null,

  @field:SerializedName("student_count")
  var studentCount: Int? = null,

  @field:SerializedName("subgroup_ids")
  var subgroupIds: List<Int>? = null,

  @field:SerializedName("student_ids")
  var studentIds: List<Int>? = null,

  @field:SerializedName("incompatible_group_ids")
  var incompatibleGroupIds: List<Int>? = null,

  @field:SerializedName("academic_year_id")
  var academicYearId: Int? = null,

  @field:SerializedName("teachers")
  var teachers: Any? = null,

  @field:SerializedName("attestation_periods_schedule_id")
  var attestationPeriodsScheduleId: Int? = null,

  @field:SerializedName("parallel_curriculum_id")
  var parallelCurriculumId: List<Int>? = null,

  @field:SerializedName("is_metagroup")
  private var isMetagroup: Boolean? = null,

  @field:SerializedName("is_final_by_periods")
  var isFinalByPeriods: Boolean? = null,

  @field:SerializedName("room_name")
  val roomName: String? = null,

  @field:SerializedName("study_ordinal")
  val studyOrdinal: Int? = null

) : Serializable {

  // Treats a missing or null is_metagroup as false, and getGroupAndMetaSubgroupIds below reads the
  // flag through this method.
  fun isMetagroup() = isMetagroup ?: false


  // Compares only id and name, matching hashCode below; fields such as subjectId or studentIds are
  // ignored.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GroupDTO) return false
    if (id != other.id) return false
    if (name != other.name) return false
    return true
  }

  // Uses the same two fields as equals, so equal records always hash alike; a null name adds 0, so
  // id 3 with no name hashes to 93.
  override fun hashCode(): Int {
    return 31 * id + (name?.hashCode() ?: 0)
  }


  // Group id, followed by ",id1,id2,..." of the subgroups when this is a metagroup
  fun getGroupAndMetaSubgroupIds(): String {
    // For id 5 as a metagroup with subgroupIds [7, 8] this yields "5,7,8"; a plain group, a null
    // list or an empty list yields just "5".
    return "${id}" + if (isMetagroup() && subgroupIds != null)
      if (subgroupIds!!.isEmpty())
        ""
      else
        subgroupIds!!.joinToString(separator = ",", prefix = ",")
    else
        ""
  }


}
