/*
 * Snapshot of the theme filter page: education levels and whether one is selected, how many
 * subjects are available, and the selected subjects and themes.
 */
package filters.theme.pager

import app.filter2.EducationLevelViewModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel

data class FilterThemeViewModel(
    val educationLevels: List<EducationLevelViewModel>,
    val educationLevelsSelected: Boolean,
    val countAvailableSubject: Int,
    val selectedSubject: List<SubjectViewModel>,
    val selectedThemes: List<ThemeViewModel>
)
