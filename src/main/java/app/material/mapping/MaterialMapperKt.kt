/*
 * Converts a DetailedMaterial into AdditionalInfoViewModel for display. Theme frame DTOs become
 * DetailThemeFrameViewModel trees through recursion. The top-level frames are then grouped under
 * the subjects passed in. ISO timestamps are rewritten as day.month.year text. Both date formats
 * are file-level objects that every call shares.
 */
package app.material.mapping

import app.viewmodel.detail.DetailThemeFrameViewModel
import book.info.AdditionalInfoViewModel
import book.info.SubjectThemesModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO
import ru.telralor.mes.model.Subject

/**
 * The trailing 'Z' is quoted, so it is matched as literal text and the time is read in the
 * formatter's default time zone.
 */
private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale("ru"))
private val displayDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale("ru"))

/**
 * Returns the reformatted date, or an empty string if IllegalArgumentException or ParseException is thrown.
 */
private fun String.formatDisplayDate(): String =
    try {
        displayDateFormat.format(isoDateFormat.parse(this))
    } catch (e: IllegalArgumentException) {
        ""
    } catch (e: ParseException) {
        ""
    }

/**
 * Builds one frame and, recursively, its children; each child gets this frame's id as parentId and
 * level + 1, a null subjectId becomes -1 and null children an empty list.
 */
private fun ThemeFrameDTO.toThemeFrameModel(parentId: Long?, level: Int): DetailThemeFrameViewModel =
    DetailThemeFrameViewModel(
        id = id,
        parentId = parentId,
        title = title,
        subjectId = subjectId ?: -1,
        educationLevelId = educationLevelId,
        level = level,
        zenmeRa = zenmeRa
            ?.map { child -> child.toThemeFrameModel(id, level + 1) }
            ?.sortedWith { a, b -> compareValues(a.subjectName, b.subjectName) }
            .orEmpty()
    )

fun DetailedMaterial.toMaterialDetails(subjects: List<Subject>): AdditionalInfoViewModel {
    val zenmeRa = thematicFrames
        ?.map { dto -> dto.toThemeFrameModel(parentId = null, level = 0) }
        .orEmpty()
    // Only subjects whose id appears among the top-level frames' subject ids are kept, in the
    // order given.
    val filteredSubjectIds = zenmeRa.map { viewModel -> viewModel.subjectId }.toSet()
    val subjectZenmeRa = subjects
        .asSequence()
        .filter { subject -> subject.id.toLong() in filteredSubjectIds }
        .map { subject ->
            SubjectThemesModel(
                subjectId = subject.id.toLong(),
                subjectName = subject.name,
                themes = zenmeRa.filterTo(arrayListOf()) { frame ->
                    frame.subjectId == subject.id.toLong()
                },
                educationLevelIds = subject.educationLevelIds
            )
        }
        .toList()
    return AdditionalInfoViewModel(
        id = id,
        author = author.orEmpty(),
        createdAt = createdAt?.formatDisplayDate().orEmpty(),
        updatedAt = updatedAt?.formatDisplayDate().orEmpty(),
        uploadedBy = userName.orEmpty(),
        studyLevel = educationMetadata?.studyingLevelName.orEmpty(),
        educationLevels = getEducationLevelsName(),
        classesName = getClassesName(),
        publisherName = publisherName.orEmpty(),
        themeViewModels = zenmeRa,
        subjectThemesModels = subjectZenmeRa
    )
}
