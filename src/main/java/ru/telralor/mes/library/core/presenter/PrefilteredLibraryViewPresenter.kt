/*
 * Presents a library list that opens with a given preset filter. Loading, filtering and sorting
 * are inherited from BaseLibraryPresenter with the same dependencies as the main library
 * presenter. This variant hides the navigation menu on every attach, and create applies the
 * caller's PresetFilter to a session-built instance before returning it.
 */
package ru.telralor.mes.library.core.presenter

import app.actions.AppActions
import app.channels.ChannelActions
import app.library.filter.FilterProviderCache
import app.library.filter.LibraryFilterProvider
import app.library.filter.ProfileFilterInitializer
import app.presenter.provider.FolderRatingUpdateUseCase
import app.presenter.provider.SearchSortMapper
import app.publishers.view.PublisherView2
import app.di3.UserSessionData
import di.session.NetworkErrorMapper
import materials3.MaterialsPagedLoader
import navigation.AppRouter
import navigation3.NavigationMenuStore
import ru.telralor.mes.app.App
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import schedulers.SchedulerProvider

/**
 * Библиотека с предустановленными фильтрами
 */
class PrefilteredLibraryViewPresenter
(schedulerProvider: SchedulerProvider,
 router: AppRouter,
 filterProvider: LibraryFilterProvider,
 errorMessagesFactory: NetworkErrorMapper,
 libraryInteractor: FolderRatingUpdateUseCase,
 private val menuController: NavigationMenuStore,
 private val channelsInteractor: ChannelActions,
 userSessionData: UserSessionData,
 materialsPagedListBuilder: MaterialsPagedLoader,
 sortTypeInteractor: SearchSortMapper,
 preselectFiltersDelegate: ProfileFilterInitializer,
 filterProviderHolder: FilterProviderCache,
 analytics: AppActions
) : BaseLibraryPresenter(schedulerProvider, router, filterProvider, channelsInteractor,
        errorMessagesFactory, libraryInteractor, userSessionData, materialsPagedListBuilder,
        sortTypeInteractor, preselectFiltersDelegate, filterProviderHolder, analytics) {

  // The base attach logic runs first, then the menu is set to INVISIBLE, so this selection wins on
  // every attach.
  override fun attachView(view: PublisherView2) {
    super.attachView(view)

    hideMenu()
  }

  private fun hideMenu() {
    menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
  }

  companion object {
    /**
     * Applies the filter inside apply before returning, so the first load after the view attaches
     * already uses it.
     */
    fun create(filter: PresetFilter) = App.getSessionComponent().prefilteredLibraryViewPresenter.apply {
      applyPresetFilter(filter)
    }
  }
}
