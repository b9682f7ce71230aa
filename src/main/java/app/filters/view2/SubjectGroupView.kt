/*
 * Declares the Moxy view commands a presenter issues for subjects, groups, lesson settings and the
 * launch button; the annotations decide which commands the view state keeps and replays to a
 * reattached view.
 */
package app.filters.view2

import app.mvp.strategy.ReplaceByTagStrategy
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel

/**
 * By default each command is kept once, a newer call replacing the older one of the same method,
 * and replayed when a view attaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SubjectGroupView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeWithResult(group: GroupViewModel?, settings: EvraLinModel)

    fun showGroup(group: GroupViewModel)

    fun showSubject(subject: SubjectViewModel)

    /**
     * The selector dialogs run once and are not replayed, so a recreated view never opens the same
     * dialog twice.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSubjectDialog(subjects: List<SubjectViewModel>, position: Int)

    /**
     * Shares the launch_button tag with enableLaunchButton, so ReplaceByTagStrategy handles the
     * enable and disable pair under one tag.
     */
    @StateStrategyType(ReplaceByTagStrategy::class, tag = "launch_button")
    fun disableLaunchButton()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "launch_button")
    fun enableLaunchButton()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGroupDialog(groups: List<GroupViewModel>, position: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "loading")
    fun hideLoading()
}
