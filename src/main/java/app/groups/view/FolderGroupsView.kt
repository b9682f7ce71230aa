/*
 * Declares the screen contract for a folder's groups, replayed by Moxy after the view reattaches.
 * Commands default to AddToEndSingle, so only the latest call of each is kept. showInfoDialog
 * runs once and is not replayed.
 */
package app.groups.view

import app.ui.view.MessageView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface FolderGroupsView : MessageView {

    fun showFolder(folder: FolderViewModel)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInfoDialog()

    /**
     * This shares a tag with showGroups, so AddToEndSingle keeps only the newer of the two.
     * Showing groups drops a pending prompt, and a new prompt call drops the old list.
     */
    @StateStrategyType(tag = "loadingGroup", value = AddToEndSingleStrategy::class)
    fun showSelectGroupPrompt()

    @StateStrategyType(tag = "loadingGroup", value = AddToEndSingleStrategy::class)
    fun showGroups(groups: MutableList<GroupViewModel>)

    fun showGroupCount(count: Int)
}
