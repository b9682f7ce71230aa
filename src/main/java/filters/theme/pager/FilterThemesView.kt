/*
 * Moxy view contract for the theme filter page: through the interface-level AddToEndSingleStrategy
 * each command keeps only its latest call in the view state, and that call is replayed when a view
 * reattaches.
 */
package filters.theme.pager

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.filter2.EducationLevelViewModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface FilterThemesView : MvpView {
    /**
     * Errors run once and are not replayed on reattach.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(errorMessage: String)
    fun showSubjects(subjectList: List<SubjectViewModel>, count: Int)
    fun showThemes(themesList: List<ThemeViewModel>)
    fun showEducationLevels(educationLevels: List<EducationLevelViewModel>)
    fun showSelectEducationPrompt()
    fun showSelectSubjectPrompt()
}
