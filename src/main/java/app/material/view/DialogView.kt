/*
 * Commands for the lesson-components loading dialog (LessonLoadingComponentsPresenter drives it,
 * LessonStartViewState replays its commands). close, showWrongRole and showUnableToStartLesson run
 * once, and updateProgress keeps its latest value for replay. The start, confirm, retry and flag
 * dialogs share one tag under the app's ReplaceByTagStrategy.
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
	fun showUnableToStartLesson()
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showWrongRole()
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun close()

	/**
	 * Download progress in percent.
	 */
	fun updateProgress(progress: Int)

	/**
	 * Start, confirm, retry and flag dialogs all use this exact tag string, so they act as one
	 * command slot for the strategy.
	 */
	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showStartDialog()

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showConfirmDialog()

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showRetryDialog()

	/**
	 * flag travels with the command, so it is replayed along with it.
	 */
	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showDialogFlag(flag: Boolean)

}
