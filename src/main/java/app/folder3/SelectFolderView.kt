/*
 * Declares the Moxy view contract for a folder picker: a presenter drives folder lists, the apply
 * button, content, loading and error display through these methods, and Moxy replays queued
 * commands to a reattached view according to each method's strategy.
 */
package app.folder3

import app.mvp.strategy.ReplaceByTagStrategy
import app.ui.view.MessageView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel

/**
 * By default each method keeps one queued command, a newer call replacing the older.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SelectFolderView : MessageView {
    fun showFolderPath(path: List<FolderViewModel>)
    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "ENABLE_APPLY_BUTTON")
    fun enableApplyButton()
    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "ENABLE_APPLY_BUTTON")
    fun disableApplyButton()
    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "content")
    fun showFoldersWithSelection(folders: List<FolderViewModel>, selected: Boolean)
    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "content")
    fun showEmptyState()
    @StateStrategyType(ReplaceByTagStrategy::class)
    fun showSelectedCount(count: Int)
    fun showCancelButton()
    fun hideCancelButton()
}
