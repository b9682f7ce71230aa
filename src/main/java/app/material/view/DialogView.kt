/*
 * Commands for the lesson-components loading dialog (LessonLoadingComponentsPresenter drives it,
 * LessonStartViewState replays them and implements exactly these). close, showWrongRole and
 * showUnableToStartLesson run once, and updateProgress keeps its latest value for replay. The
 * hide, confirm, retry and load-error dialog commands share one tag under the app's
 * ReplaceByTagStrategy.
 */
package app.material.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.mvp.strategy.ReplaceByTagStrategy

@StateStrategyType(AddToEndSingleStrategy::class)
interface DialogView : MvpView {

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun close()

	/**
	 * Confirm, hide, retry and load-error dialogs all use this exact tag string, so they act as one
	 * command slot for the strategy.
	 */
	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showConfirmDialog()

	// Lesson start commands, tagged as LessonStartViewState records them.

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun hideDialog()

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showRetryDialog()

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showLoadErrorDialog(cancelable: Boolean)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showWrongRole()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showUnableToStartLesson()

	fun updateProgress(progress: Int)

}
