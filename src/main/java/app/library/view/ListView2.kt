/*
 * Declares the Moxy view contract for a screen that shows folder paragraphs or an empty state and
 * can report messages.
 */
package app.library.view

import app.ui.view.MessageView
import app.viewmodel.detail.ParagraphViewModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * AddToEndSingleStrategy keeps only the latest call of each command, so a reattached view replays
 * just that call.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ListView2 : MessageView {
    fun showFolders(folders: List<ParagraphViewModel>)

    fun showNoInternet()

    fun showEmpty()
}
