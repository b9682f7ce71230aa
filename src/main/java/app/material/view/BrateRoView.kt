/*
 * Commands for a screen that lists a material's lesson stages, with preview and launch buttons and
 * a lesson status. Each button's show and hide share one tag, so a reattached view gets only the
 * last state of that button. Opening a group, showing a group and setting the title run once.
 */
package app.material.view

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.library.detail.core.view.model.DorreTroModel
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface BrateRoView : MaterialView {

	fun renderBrateRo(showProgress: Boolean, brateRo: List<DorreTroModel>)

	/**
	 * The preview_btn tag pairs this with hidePreviewButton, and launch_btn pairs the two launch
	 * button calls the same way.
	 */
	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "preview_btn")
	fun showPreviewButton()

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "launch_btn")
	fun showLaunchButton()

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "launch_btn")
	fun hideLaunchButton()

	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "preview_btn")
	fun hidePreviewButton()

	/**
	 * Shares lesson_status with showLessonStatus, so calling this after showLessonStatus leaves only
	 * this call for replay.
	 */
	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "lesson_status")
	fun hideLessonStatus()
	@StateStrategyType(value = AddToEndSingleStrategy::class, tag = "lesson_status")
	fun showLessonStatus(status: String)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openGroup(groupId: Int)

	/**
	 * One-shot, so the group and its date are delivered once and are not restored on reattach.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun openLaunchLessonParam(subjectGroup: SubjectGroupViewModel, group: GroupViewModel?)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showToast(res: Int)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showMessage(message: String)

	/**
	 * The title is not reapplied to a recreated view.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showTitle(materialTitle: String)
}
