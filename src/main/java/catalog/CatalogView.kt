/*
 * Moxy view of the textbook-update dialog: TextBookUpdateDialogPresenter shows the textbooks that
 * have updates, enables the update button and closes the dialog; CatalogViewState replays the calls.
 */
package catalog

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import textbook.model.TextBookViewModel

interface CatalogView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderUpdateButton(enabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(items: List<TextBookViewModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeDialog()
}
