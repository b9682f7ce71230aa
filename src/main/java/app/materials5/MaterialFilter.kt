/*
 * Decides whether one material satisfies a MaterialsRequest by checking it against each request
 * field in turn. matches joins the field checks with &&, so the first failing check stops
 * evaluation and later ones, including the tag callback and date parsing, are skipped. Most fields
 * treat null or empty as no restriction. The search text is split into lowercase words once,
 * lazily, and each word must be among the material's tags.
 */
package app.materials5

import app.logging.AppLogger
import book.contributor.MaterialsRequest
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.core.repository.model.SearchMaterialDTO
import java.text.SimpleDateFormat
import java.util.Locale

class MaterialFilter(private val request: MaterialsRequest) {

    /**
     * Parsed only on first use, then reused for every material this filter checks.
     */
    private val tags: Lazy<List<String>> = lazy {
        splitTags(request.search)
    }

    /**
     * Logs a warning when any of these fields is set; filtering still goes on with the checks
     * below.
     */
    init {
        if (request.logicalTypeIds != null
            || request.moderationStatus != null
            || request.publishingHouseIds != null
            || request.userId != null
            || request.rejectedById != null
            || request.acceptedById != null
            || request.genreIds != null
            || request.studyingLevelIds != null
        ) {
            AppLogger.warn("Try to search by not supported arguments")
        }
    }

    private fun matchesBookType(material: SearchMaterialDTO): Boolean {
        return when {
            // A null or empty id list means no book-type restriction.
            request.bookTypeIds.isNullOrEmpty() -> true
            else -> material.bookTypeId in request.bookTypeIds!!
        }
    }

    private fun matchesClassLevel(material: SearchMaterialDTO): Boolean {
        return when {
            request.classLevelIds.isNullOrEmpty() -> true
            else -> {
                val classLevelFrom = material.classLevelFrom
                val classLevelTo = material.classLevelTo
                when {
                    // A material with no class range matches any request, and an open end is
                    // unbounded. A range of 5..7 fails for request [8, 9] and passes for [3, 6]
                    // through 6.
                    classLevelFrom == null && classLevelTo == null -> true
                    else -> request.classLevelIds!!.find {
                        (classLevelFrom == null || classLevelFrom <= it) && (classLevelTo == null || classLevelTo >= it)
                    } != null
                }
            }
        }
    }

    private fun matchesContentType(material: SearchMaterialDTO): Boolean {
        return request.contentType.isNullOrEmpty() || material.contentType == request.contentType
    }

    private fun matchesDateRange(material: SearchMaterialDTO): Boolean {
        val createdAtTo = request.createdAtTo
        val createdAtFrom = request.createdAtFrom
        // Null and zero both mean an unset bound; when both are unset the date is never parsed.
        return if ((createdAtTo == null || createdAtTo == 0L) && (createdAtFrom == null || createdAtFrom == 0L)) {
            true
        } else {
            // createdAt is read as a yyyy-MM-dd date at midnight in the default time zone and
            // compared in milliseconds with the bounds, which are inclusive; a string that does
            // not parse makes parse throw ParseException.
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .parse(material.createdAt).time
            when {
                (createdAtTo != null && createdAtTo != 0L) && date > createdAtTo -> false
                (createdAtFrom != null && createdAtFrom != 0L) && date < createdAtFrom -> false
                else -> true
            }
        }
    }

    private fun matchesEducationLevel(material: SearchMaterialDTO): Boolean {
        // Passes if the single educationLevelId or any id in educationLevelIds is among the
        // requested ids.
        return request.educationLevelIds.isNullOrEmpty() ||
                material.educationLevelId in request.educationLevelIds!! ||
                material.educationLevelIds.orEmpty()
                    .find { it in request.educationLevelIds!! } != null
    }

    private fun matchesFolder(material: SearchMaterialDTO): Boolean {
        // A folderId of null or 0 disables the check; otherwise one of the material's folders must
        // have that id.
        return request.folderId == null || request.folderId == 0L || material.folders.orEmpty()
            .find { it.id == request.folderId } != null
    }

    private fun matchesIds(material: SearchMaterialDTO): Boolean {
        return if (request.ids.isNullOrEmpty()) true else material.id in request.ids!!
    }

    private fun matchesModerationStatus(material: SearchMaterialDTO): Boolean {
        // Statuses must match exactly, including case.
        return if (request.moderationStatus.isNullOrEmpty()) true else material.moderationStatus == request.moderationStatus
    }

    private fun matchesStudyingLevel(material: SearchMaterialDTO): Boolean {
        return when {
            request.studyingLevelIds.isNullOrEmpty() -> true
            else -> material.studyingLevelId in request.studyingLevelIds!!
        }
    }

    private fun matchesTypes(material: SearchMaterialDTO): Boolean {
        return when {
            // Comparison ignores case in the default locale; a material with a null type never
            // matches a non-empty list.
            request.types.isNullOrEmpty() -> true
            else -> request.types!!.map { it.lowercase(Locale.getDefault()) }
                .contains(material.type?.lowercase(Locale.getDefault()))
        }
    }


    @Suppress("UNUSED_PARAMETER")
    private fun matchesSource(material: SearchMaterialDTO): Boolean {
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    private fun matchesLanguage(material: SearchMaterialDTO): Boolean {
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    private fun matchesPublisher(material: SearchMaterialDTO): Boolean {
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    private fun matchesAccess(material: SearchMaterialDTO): Boolean {
        return true
    }

    private fun getTags(): List<String> = tags.value

    /**
     * Every query word must be among the material's tags, in any order: the query "algebra 7"
     * needs both "algebra" and "7". An empty query matches all materials.
     */
    private fun matchesTagList(materialTags: List<String>): Boolean {
        return when {
            getTags().isEmpty() -> true
            else -> materialTags.containsAll(getTags())
        }
    }

    private fun matchesSubject(material: SearchMaterialDTO): Boolean {
        // Unlike the other id filters, only null disables this one; an empty subjectIds list
        // rejects every material.
        return request.subjectIds == null || material.subjectId in request.subjectIds!!
    }

    fun matches(
        material: SearchMaterialDTO,
        materialTags: (SearchMaterialDTO) -> List<String>
    ): Boolean {
        return matchesSource(material) &&
                matchesBookType(material) &&
                matchesLanguage(material) &&
                matchesContentType(material) &&
                matchesDateRange(material) &&
                matchesPublisher(material) &&
                matchesAccess(material) &&
                matchesFolder(material) &&
                matchesStudyingLevel(material) &&
                matchesClassLevel(material) &&
                matchesEducationLevel(material) &&
                matchesSubject(material) &&
                matchesIds(material) &&
                matchesModerationStatus(material) &&
                matchesTypes(material) &&
                matchesTagList(materialTags(material))
    }
}
