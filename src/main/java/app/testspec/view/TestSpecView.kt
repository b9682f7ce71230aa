/*
 * Declares the view commands for a test-specification screen: the selected profile id, the
 * children and MessageView messages.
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

    fun showSelectedProfileId(profileId: Int)
    fun showChildren(childrenInfo: ChildrenInfo)

}
