/*
 * Moxy view contract for a folder screen; showFolder and showMessage run once and are not replayed
 * to a re-attached view.
 */
package app.view3

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import app.ui.view.MessageView

import ru.telralor.mes.library.core.repository.model.FolderDTO

/**
 * This is the default for commands without their own strategy: only the latest call of each is
 * kept for replay.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface FolderView : MessageView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFolder(folderDTO: FolderDTO)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
}
