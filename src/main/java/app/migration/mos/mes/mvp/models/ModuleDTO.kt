/*
 * Holds a module record read by Gson, turning its begin and end date lists into LocalDate values on each
 * read, and orders modules by end date.
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.threeten.bp.LocalDate

@Keep
data class ModuleDTO(

  @SerializedName("id")
  var id: Int? = null,

  @SerializedName("name")
  var name: String? = null,

  @SerializedName("ordinal")
  var ordinal: Int? = null,

  @SerializedName("topics")
  var topics: Any? = null,

  @SerializedName("begin_date")
  var beginDate: List<Int>? = null,

  @SerializedName("end_date")
  var endDate: List<Int>? = null

) : Comparable<ModuleDTO>, Serializable {
  /**
   * Built from the first three list items on every access; a shorter list throws
   * IndexOutOfBoundsException.
   */
  val dateFormatBeginDate: LocalDate?
    get() = beginDate?.let { LocalDate.of(it[0], it[1], it[2]) }

  val dateFormatEndDate: LocalDate?
    get() = endDate?.let { LocalDate.of(it[0], it[1], it[2]) }

  override fun compareTo(other: ModuleDTO): Int {

    val oneDate = dateFormatEndDate
    val otherDate = other.dateFormatEndDate

    // Modules with no end date sort after dated ones, so [undated, early, late] sorts to early,
    // late, undated.
    return when {
      (oneDate == null) && (otherDate == null) -> 0
      (oneDate == null) -> 1
      otherDate == null -> -1
      else -> oneDate.compareTo(otherDate)
    }
  }

  val isValid: Boolean
    get() = (beginDate != null) && (endDate != null)
}
