/*
 * Derives display values for library cards: content types from raw strings, subject names from a
 * lookup map, and placeholder drawables from a card's type and flags.
 */
package library.card

import book.contributor.ContentType2
import ru.telralor.mes.R
import ru.telralor.mes.model.Subject
import java.util.Locale

fun placeholderResId(viewModel: LibraryCardViewModel): Int {
    return placeholderFor(viewModel)
}

/**
 * Maps null to an empty string, so nullable DTO fields can be passed straight into non-null
 * constructor arguments.
 */
val String?.valueOrEmpty: String
    get() = this.emptyIfNull()

/**
 * A missing subject gives an empty name; otherwise the first letter is title-cased in the default
 * locale, so "math" becomes "Math".
 */
fun LibraryCardViewModel.fillSubjectName(subjectMap: Map<Long, Subject>) {
    val subject = subjectMap[subjectId]
    subjectName = subject?.name.orEmpty()
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}

/**
 * Matching ignores case; a null or unrecognised string returns null.
 */
fun contentTypeOf(contentType: String?, logicalTypeId: Int? = null): ContentType2? {
    return when {
        contentType.equals("laboratory", true) -> ContentType2.LABORATORY
        contentType.equals("image", true) -> ContentType2.IMAGE
        contentType.equals("text", true) -> ContentType2.TEXT
        // A video with logical type 54 is a video lesson
        contentType.equals(
            "video",
            true
        ) && logicalTypeId != null && logicalTypeId == 54 -> {
            ContentType2.VIDEO_LESSON
        }

        // Reached only when the video-lesson branch above did not match, so that branch must stay
        // before this one.
        contentType.equals("video", true) -> ContentType2.VIDEO
        contentType.equals("sound", true) -> ContentType2.SOUND
        contentType.equals("test", true) -> ContentType2.TEST
        contentType.equals("file", true) -> ContentType2.FILE
        else -> null
    }
}

private fun placeholderFor(viewModel: LibraryCardViewModel): Int {
    // Checks run in order and the first match wins, so AtomicObject videos get the video
    // placeholder before any Book flag is looked at.
    return when {
        viewModel.type == "AtomicObject" && (viewModel.contentType == ContentType2.VIDEO || viewModel.contentType == ContentType2.VIDEO_LESSON) -> {
            R.drawable.library_video_placeholder
        }
        viewModel.isFiction -> R.drawable.library_book_placeholder
        viewModel.isTextbook -> R.drawable.library_textbook_placeholder
        viewModel.type == "GameApp" -> R.drawable.library_apps_placeholder
        viewModel.type == "ComposedDocument" -> R.drawable.library_manual_placeholder
        viewModel.type == "LessonTemplate" -> R.drawable.library_lesson_placeholder
        viewModel.type == "TestSpecification" -> R.drawable.library_test_placeholder
        else -> R.drawable.library_other_placeholder
    }
}

private fun String?.emptyIfNull(): String {
    return this ?: ""
}

/**
 * The mapper functions in the call form LibraryCardMapper.fillSubjectName(model, subjectsById).
 */
object LibraryCardMapper {
    fun fillSubjectName(model: LibraryCardViewModel, subjectMap: Map<Long, Subject>) = model.fillSubjectName(subjectMap)

    fun contentTypeOf(contentType: String?, logicalTypeId: Int? = null): ContentType2? =
        library.card.contentTypeOf(contentType, logicalTypeId)
}
