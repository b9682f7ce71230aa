/*
 * Commands for a dialog-driven screen. showDialog, dismissDialog and close run once, and setTitle
 * keeps its latest value for replay. The four specific dialogs share one tag under the app's
 * ReplaceByTagStrategy.
 */
package app.material.view

import androidx.annotation.StringRes
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.mvp.strategy.ReplaceByTagStrategy

@StateStrategyType(AddToEndSingleStrategy::class)
interface DialogView : MvpView {

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showDialog()
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun dismissDialog()
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun close()

	/**
	 * Takes a string resource id, not literal text.
	 */
	fun setTitle(@StringRes title: Int)

	/**
	 * Delete, edit, exit and confirm dialogs all use this exact tag string, so they act as one
	 * command slot for the strategy.
	 */
	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showDeleteDialog()

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showEditDialog()

	/**
	 * isHoldsUserData travels with the command, so it is replayed along with it.
	 */
	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showExitDialog(isHoldsUserData: Boolean)

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showConfirmDialog()

	// Lesson start commands, named and tagged as the committed LessonStartViewState records them.

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showStartDialog()

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showRetryDialog()

	@StateStrategyType(value = ReplaceByTagStrategy::class, tag = "Command to show dialog")
	fun showDialogFlag(showDialog: Boolean)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showWrongRole()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showUnableToStartLesson()

	fun updateProgress(progress: Int)

}
