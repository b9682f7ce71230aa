/*
 * One row of the search screen's suggestion list: a section header, a saved or local query, or a
 * material, subject, theme, theme frame or user found by the suggestion API. Every row but the
 * header carries the query it answers, so the adapters can highlight the match in its text.
 */
package suggestion

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import book.contributor.ContentType2
import ru.telralor.mes.R
import ru.telralor.mes.ui.widget.MaterialTypeView

sealed class Suggestion {

    /** The query this suggestion answers; empty for a header. */
    abstract val query: String

    /** The text shown for this suggestion. */
    abstract val suggestion: String

    /** Section title with its icon ("Недавние", "Результаты поиска"). */
    data class HeaderSuggestion(
        @StringRes val title: Int,
        @DrawableRes val icon: Int,
    ) : Suggestion() {
        override val query: String get() = ""
        override val suggestion: String get() = ""
    }

    /** A query saved in the search history; [id] is the history entity's id. */
    data class HistorySuggestion(
        val id: Int,
        override val query: String,
        val timestamp: Long,
    ) : Suggestion() {
        override val suggestion: String get() = query

        /** The saved query text, put back into the search field when the row is chosen. */
        val option: String get() = query
    }

    /** A query completed on the device (e.g. a class level added to the typed text). */
    data class LocalSuggestion(
        override val query: String,
        val text: String,
    ) : Suggestion() {
        override val suggestion: String get() = text
    }

    /** "Search for ..." row repeating the query when nothing else was found. */
    data class SearchSuggestion(
        override val query: String,
        val text: String,
    ) : Suggestion() {
        override val suggestion: String get() = text
    }

    /** A material of the library found by the suggestion API. */
    data class MaterialSuggestion(
        override val query: String,
        val iconUrl: String?,
        val fullCoverUrl: String?,
        val contentType: ContentType2?,
        val subjectIds: List<String>?,
        val subjectNames: List<String>,
        val name: String?,
        val bookTypeId: String?,
        val id: String?,
        val type: String?,
        val classLevelIds: List<String>?,
        val classLevelsText: String?,
    ) : Suggestion() {
        override val suggestion: String get() = name ?: ""

        /** Names of the material's subjects, in the order of [subjectIds]. */
        val subjectsStrings: List<String> get() = subjectNames

        /** Class levels as shown under the title ("5 — 7 классы"). */
        val classLevelString: String? get() = classLevelsText

        /** A textbook: a Book of book type 2. */
        val isBookTwo: Boolean get() = type == "Book" && bookTypeId == "2"

        /** Fiction: a Book of book type 5. */
        val isBookFive: Boolean get() = type == "Book" && bookTypeId == "5"

        /** Badge of the material's type, decided as on the material's detail screen. */
        val materialType: MaterialTypeView.MaterialTypeIdentify
            get() = MaterialTypeView.MaterialTypeIdentify.create(
                type == "AtomicObject",
                contentType,
                type,
                isBookFive,
                isBookTwo
            )
    }

    /** A subject; choosing it opens the library filtered by the subject. */
    data class SubjectSuggestion(
        override val query: String,
        val id: String?,
        val name: String?,
    ) : Suggestion() {
        override val suggestion: String get() = name ?: ""

        @StringRes
        val subTitle: Int = R.string.suggestion_subject

        @DrawableRes
        val icon: Int = R.drawable.ic_search_subject
    }

    /** A theme of a subject; choosing it opens the theme. */
    data class ThemeSuggestion(
        override val query: String,
        val id: String?,
        val name: String?,
    ) : Suggestion() {
        override val suggestion: String get() = name ?: ""

        @StringRes
        val subTitle: Int = R.string.suggestion_theme

        @DrawableRes
        val icon: Int = R.drawable.ic_search_theme
    }

    /** A theme frame (a group of themes); choosing it opens the frame. */
    data class ThemeFrameSuggestion(
        override val query: String,
        val id: String?,
        val name: String?,
    ) : Suggestion() {
        override val suggestion: String get() = name ?: ""

        @StringRes
        val subTitle: Int = R.string.suggestion_theme_frame

        @DrawableRes
        val icon: Int = R.drawable.ic_search_theme
    }

    /** An author; shown as a round picture of [avatarColor] with [initials]. */
    data class UserSuggestion(
        val id: String?,
        val name: String?,
        val avatarColor: Int,
        val initials: String,
        override val query: String,
    ) : Suggestion() {
        override val suggestion: String get() = name ?: ""

        /** Colour resource of the avatar. */
        val color: Int get() = avatarColor

        /** Letters drawn on the avatar. */
        val letter: String get() = initials
    }
}
