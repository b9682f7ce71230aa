/*
 * Moxy view contract for the class filter page: subjects with a total count, class levels and
 * studying levels, each command using ReplaceByTagStrategy.
 */
package app.filters.pager

import app.mvp.strategy.ReplaceByTagStrategy
import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType
import app.filter2.ClassLevelViewModel
import app.filter2.StudyingLevelViewModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel

@StateStrategyType(ReplaceByTagStrategy::class)
interface FilterClassesView : MvpView {

    /**
     * allSubjectsCount is shown as text on its own and need not equal subjects.size.
     */
    fun showSubjects(subjects: List<SubjectViewModel>, allSubjectsCount: Int)

    fun showClassLevels(classLevels: List<ClassLevelViewModel>)

    fun showStudyingLevels(levels: List<StudyingLevelViewModel>)
}
