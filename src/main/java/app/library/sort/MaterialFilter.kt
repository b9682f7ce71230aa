/*
 * Decides whether one material meets every criterion of a materials request. matches chains one
 * check per criterion with short-circuit &&, so the first failing check ends the evaluation, and
 * each check passes when its criterion is absent. Search text is tokenized once and compared with
 * the words the caller supplies for each material. The init block only logs arguments it lists as
 * unsupported and filters nothing.
 */
package app.library.sort

import app.logging.AppLogger
import book.contributor.MaterialsRequest
import ru.telralor.mes.library.core.repository.model.MaterialDTO
import java.text.SimpleDateFormat
import java.util.Locale

class MaterialFilter(
    private val request: MaterialsRequest
) {

    /**
     * Built on first use and reused for every material, so search "Math  Book" becomes [math,
     * book] just once.
     */
    private val tags by lazy { tokenize(request.search) }

    init {
        // Filters which are not supported:
        if (request.logicalTypeIds != null ||
            request.moderationStatus != null ||
            request.publishingHouseIds != null ||
            request.userId != null ||
            request.rejectedById != null ||
            request.acceptedById != null ||
            request.genreIds != null ||
            request.studyingLevelIds != null
        ) {
            AppLogger.warn("Try to search by not supported arguments")
        }
    }

    /**
     * materialTags runs last, only for materials that passed every other check, so word extraction
     * is paid only for those.
     */
    fun matches(material: MaterialDTO, materialTags: (material: MaterialDTO) -> List<String>): Boolean {
        return matchesAny(material) &&
                matchesBookType(material) &&
                matchesAny(material) &&
                matchesContentType(material) &&
                matchesCreatedDate(material) &&
                matchesAny(material) &&
                matchesAny(material) &&
                matchesFolder(material) &&
                matchesStudyingLevel(material) &&
                matchesClassLevel(material) &&
                matchesEducationLevel(material) &&
                matchesSubject(material) &&
                matchesIds(material) &&
                matchesModerationStatus(material) &&
                matchesTypes(material) &&
                matchesTags(materialTags(material))
    }

    private fun matchesAny(dto: MaterialDTO): Boolean {
        return true
    }

    private fun matchesBookType(dto: MaterialDTO): Boolean {
        return if (request.bookTypeIds.isNullOrEmpty()) true else {
            request.bookTypeIds.contains(dto.bookTypeId)
        }
    }

    /**
     * Passes when no levels are requested or the material has no range; otherwise some requested
     * level must lie in the range, with a null bound left open. E.g. range 5..9 passes request [3,
     * 7] on 7 but fails [3, 10].
     */
    private fun matchesClassLevel(dto: MaterialDTO): Boolean {
        return when {
            request.classLevelIds.isNullOrEmpty() -> true
            dto.classLevelFrom == null && dto.classLevelTo == null -> true
            else -> request.classLevelIds.any { from ->
                when {
                    dto.classLevelFrom != null && dto.classLevelFrom > from -> false
                    dto.classLevelTo   != null && dto.classLevelTo < from -> false
                    else -> true
                }
            }
        }
    }

    private fun matchesContentType(dto: MaterialDTO): Boolean {
        return when {
            request.contentType.isNullOrEmpty() -> true
            else -> request.contentType == dto.contentType
        }
    }

    private fun matchesCreatedDate(dto: MaterialDTO): Boolean {
        when {
            // With both bounds null or zero the date filter is off and createdAt is never parsed.
            request.createdAtTo == null || request.createdAtTo == 0L -> {
                if (request.createdAtFrom == null || request.createdAtFrom == 0L) {
                    return true
                }
            }
        }

        // createdAt becomes local midnight in the default time zone as epoch milliseconds; text in
        // another form makes parse throw ParseException.
        val date = with(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) {
            parse(dto.createdAt).time
        }

        // A null or zero bound is not applied
        return when {
            // Both bounds are inclusive. E.g. with from=2000 and to=5000, 1000 fails the lower
            // check and 6000 the upper one.
            request.createdAtTo != null && request.createdAtTo != 0L
                    && date > request.createdAtTo -> false
            else -> {
                when{
                    request.createdAtFrom == null || request.createdAtFrom == 0L -> true
                    request.createdAtFrom != null && request.createdAtFrom != 0L
                            && date < request.createdAtFrom -> false
                    else -> true
                }
            }
        }
    }

    /**
     * The material's single educationLevelId is tried first, then its educationLevelIds list,
     * where null counts as no match.
     */
    private fun matchesEducationLevel(dto: MaterialDTO): Boolean {
        when {
            request.educationLevelIds.isNullOrEmpty() -> return true
        }
        return when {
            request.educationLevelIds.contains(dto.educationLevelId) -> true
            else -> dto.educationLevelIds?.any { levelId ->
                request.educationLevelIds.contains(levelId)
            } ?: false
        }
    }

    private fun matchesFolder(dto: MaterialDTO): Boolean {
       return when {
            // Otherwise the material must list a folder with that id; null folders fail.
            request.folderId == null || request.folderId == 0L -> true
            else -> dto.folders?.any { folder -> folder.id == request.folderId } ?: false
        }
    }

    private fun matchesIds(dto: MaterialDTO): Boolean {
        return if (request.ids.isNullOrEmpty()) true else request.ids.contains(dto.id)
    }

    private fun matchesModerationStatus(dto: MaterialDTO): Boolean {
        return when {
            request.moderationStatus.isNullOrEmpty() -> true
            else -> dto.moderationStatus == request.moderationStatus
        }
    }

    private fun matchesStudyingLevel(dto: MaterialDTO): Boolean {
        return if (request.studyingLevelIds.isNullOrEmpty()) true else request.studyingLevelIds.contains(
            dto.studyingLevelId
        )
    }

    /**
     * Case is ignored; a null material type fails whenever types are requested.
     */
    private fun matchesTypes(dto: MaterialDTO): Boolean {
        return when {
            request.types.isNullOrEmpty() -> true
            else -> request.types
                .map { it.lowercase(Locale.getDefault()) }
                .contains(dto.type?.lowercase(Locale.getDefault()))
        }
    }

    private fun matchesTags(bookTags: List<String>): Boolean {
        // Each search word must appear whole among the material's words; repeats need appear once.
        return tags.isEmpty() || bookTags.containsAll(tags)
    }

    /**
     * Only null disables this filter; an empty list matches no material.
     */
    private fun matchesSubject(dto: MaterialDTO): Boolean {
        return request.subjectIds == null || request.subjectIds.contains(dto.subjectId)
    }

}
