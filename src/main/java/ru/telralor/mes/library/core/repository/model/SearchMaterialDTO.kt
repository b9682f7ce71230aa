/*
 * Holds one material from a search response, filled by Gson through the @SerializedName keys and
 * kept through code shrinking by @Keep. Beyond the raw fields, it offers a derived book content
 * type and getEducationLevelsName. That method builds a Russian class-level label from the first
 * source that has data: the class list, then the from/to bounds, then the education level list,
 * then the single education level, and otherwise returns an empty string.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.library.filter.EducationLevelCatalog
import ru.telralor.mes.channels.core.repository.model.PublisherDTO

/**
 * Класс-модель объекта Материал.
 *
 */
@Keep
data class SearchMaterialDTO(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("type") val type: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("icon_url") val iconUrl: String?,
    @SerializedName("full_cover_url") val fullCoverUrl: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("first_slide_url") val firstSlideUrl: String?,
     @SerializedName("litres_url")  val litresUrl: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("content_type") val contentType: String?,
    @SerializedName("logical_type_id") val logicalTypeId: Int?,
    @SerializedName("book_content_type_id") val bookContentTypeId: Long?,
    @SerializedName("book_type_id") val bookTypeId: Long?,
    @SerializedName("view_count") var viewCount: Int?,
    @SerializedName("start_lesson_count")  val startLessonCount: Int?,
    @SerializedName("studying_level_id") val studyingLevelId: Long?,
    @SerializedName("education_level_id") val educationLevelId: Int?,
    @SerializedName("education_level_ids") val educationLevelIds: List<Int>?,
    @SerializedName("moderation_status") val moderationStatus: String?,
    @SerializedName("rating") var rating: Float?,
    @SerializedName("user_votes") var userVotes: Map<Int, Int>?,
    @SerializedName("class_level_from") val classLevelFrom: Int?,
    @SerializedName("class_level_to") val classLevelTo: Int?,
    @SerializedName("ebook_id") val eBookId: String?,
    @SerializedName("publisher_name") val publisherName: String?,
    @SerializedName("publishing_house") val publishingHouse: PublisherDTO?,
    @SerializedName("version") val version: String?,
    @SerializedName("folders") val folders: List<FolderDTO>?,
    @SerializedName("subject_id") val subjectId: Long?,
    @SerializedName("subject_ids") val subjectIds: List<String>?,
    @SerializedName("class_level_ids")  val classLevelIds: List<String>?,
) {

    // Not stored; it is looked up again from bookContentTypeId on every access.
    val bookContentType
        get() = BookContentType.getById(bookContentTypeId)

    // isShort swaps both the singular and the plural word for "кл.". class_level_ids wins over
    // class_level_from/to even when both are present.
    fun getEducationLevelsName(isShort: Boolean = false): String {
        val classString = if (isShort) "кл." else "класс"
        val classesString = if (isShort) "кл." else "классы"
        // Non-integer entries are dropped, then the values are sorted and deduplicated, so
        // ["3","1","x","3"] becomes [1,3]. If nothing survives, the next source is tried.
        val classLevelIdsInt = classLevelIds?.mapNotNull {
            it.toIntOrNull()
        }?.sorted()?.distinct()
        val educationLevelIdsStringValue = educationLevelIds
        val educationLevelIdStringValue = educationLevelId
        return if (classLevelIdsInt.isNullOrEmpty().not()) {
            val levelRangeNameBuffer = StringBuffer()
            // activeRangeBeginIndex is the index just after the value already written. Comparing
            // it with rangeEndIndex tells whether a run has a middle element.
            var activeRangeBeginIndex: Int = -1
            var cursorIndex = 0
            // Collapse runs of consecutive levels into "from — to" ranges
            while (cursorIndex < classLevelIdsInt!!.size) {
                if (levelRangeNameBuffer.isNotEmpty()) {
                    levelRangeNameBuffer.append(",")
                }
                levelRangeNameBuffer.append(classLevelIdsInt[cursorIndex])
                activeRangeBeginIndex = cursorIndex + 1
                if (activeRangeBeginIndex < classLevelIdsInt.size) {
                    // The loop walks forward while each value is one more than the previous.
                    // rangeEndIndex stops on the last value of the run, or on cursorIndex itself
                    // when the next value is not adjacent.
                    var rangeEndIndex = activeRangeBeginIndex
                    while (rangeEndIndex < classLevelIdsInt.size) {
                        if (classLevelIdsInt[rangeEndIndex] != (classLevelIdsInt[rangeEndIndex - 1] + 1)) {
                            rangeEndIndex -= 1
                            break
                        }
                        if (rangeEndIndex != classLevelIdsInt.size - 1) {
                            ++rangeEndIndex
                        } else {
                            break
                        }
                    }
                    if (cursorIndex < rangeEndIndex) {
                        // Three or more adjacent values are joined by a dash, and exactly two by a
                        // comma: [1,2] gives "1,2", while [1,2,3,5] gives "1 — 3,5".
                        levelRangeNameBuffer.append(if (activeRangeBeginIndex < rangeEndIndex) " — " else ",")
                        levelRangeNameBuffer.append(classLevelIdsInt[rangeEndIndex])
                    }
                    // Jumping to the run end, followed by the increment below, resumes at the
                    // first value after the run.
                    cursorIndex = rangeEndIndex
                }
                cursorIndex++
            }
            // The plural depends on the count of distinct levels, so [7] reads "7 класс" and
            // [1,2,3] reads "1 — 3 классы".
            if (classLevelIdsInt.size > 1) "${levelRangeNameBuffer} $classesString" else "${levelRangeNameBuffer} ${classString}"
        } else if (classLevelFrom != null && classLevelTo != null) {
            // Equal bounds print one class in the singular, for example "5 класс".
            if (classLevelFrom == classLevelTo) "${classLevelFrom} ${classString}" else "${classLevelFrom} — ${classLevelTo} ${classesString}"
        } else if (educationLevelIdsStringValue.isNullOrEmpty().not()) {
             // Each id becomes its catalog classInterval. An id absent from the catalog leaves an
             // empty string between the commas.
             educationLevelIdsStringValue!!.sorted().distinct().joinToString(separator = ",") {
                 EducationLevelCatalog.getEducationLevels()[it]?.classInterval ?: ""
            } + " $classesString"
        } else if (educationLevelId != null) {
            val level = EducationLevelCatalog.getEducationLevels()[educationLevelIdStringValue!!]
            // An unknown single id yields an empty label.
            if (level != null) {
                "${level.classInterval} $classesString"
            } else ""
        } else ""
    }

}
