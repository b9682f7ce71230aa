/*
 * Shows the history list by reusing BaseMaterialPresenter, which gets every injected dependency
 * unchanged. This subclass only overrides the filter factory and the enabled flag, and adds one
 * navigation action.
 */
package ru.telralor.mes.library.history_view.core.presenter

import app.error.ErrorMapper
import app.library.filter.LibraryFilterState
import privavex.PrivaVex
import materials3.MaterialsPagedLoader
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import navigation.AppRouter
import ru.telralor.mes.library.core.presenter.BaseMaterialPresenter
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import app.presenter.provider.SearchSortMapper

@InjectViewState
class HistoryPresenter(
        menuController: NavigationMenuStore,
        schedulerProvider: SchedulerProvider,
        errorMessageFactory: ErrorMapper,
        router: AppRouter,
        materialsPagedListBuilder: MaterialsPagedLoader,
        userSessionData: UserSessionData,
        sortTypeInteractor: SearchSortMapper
)
    : BaseMaterialPresenter<PrivaVex>(
    schedulerProvider,
    errorMessageFactory,
    router,
    menuController,
    materialsPagedListBuilder,
    userSessionData,
    sortTypeInteractor

) {

    private var wasLoaded = false

    override val isEnabled: Boolean
        get() = wasLoaded

    /**
     * Each call returns a new filter state with mode set to 5; all other fields keep their
     * LibraryFilterState defaults.
     */
    override fun createFilter(): LibraryFilterState {
        return LibraryFilterState().apply {
            mode = 5
        }
    }

    /**
     * Only leaves the current screen through the router; nothing is reloaded in this class.
     */
    fun reloadHistory() {
        router.exit()
    }
}
