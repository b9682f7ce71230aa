/*
 * Moxy view for a materials folders screen covering folders, a card page, loading and empty
 * states.
 */
package materials4

import library.card.LibraryCardViewModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.ui.view.StatusView
import ru.telralor.mes.library.in_folders.core.view.model.my_materials.ValdaLorFolderViewModel
import androidx.paging.PagedList

/**
 * Each command replaces earlier calls to the same method, so a reattached view gets only the
 * latest one.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MaterialsFoldersView : MvpView, StatusView {

    fun setLoading(loading: Boolean)

    fun showEmptyState()

    fun showPage(page: PagedList<LibraryCardViewModel>)


    fun showFolders(foldersResult: List<ValdaLorFolderViewModel>)
}
