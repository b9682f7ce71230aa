/*
 * Declares the view commands for a test-specification screen: the stage index, the children's
 * answers and MessageView messages.
 */
package app.testspec.view

import app.child.ChildrenInfo
import app.ui.view.MessageView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each command replaces its earlier call in the saved view state.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface TestSpecView : MvpView, MessageView {

    fun showStageIndex(index: Int)
    fun showAnswers(success: ChildrenInfo)

}
