/*
 * Presents the main library screen. All loading, filtering and sorting come from
 * BaseLibraryPresenter, which gets every constructor dependency passed through. This class only
 * selects the LIBRARY navigation item on each attach. Instances are meant to come from create,
 * which builds one from the session component and applies the preset filter before returning it.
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
import schedulers.SchedulerProvider
import ru.telralor.mes.app.App

/**
 * Библиотека
 */
class LibraryViewPresenter(
        schedulerProvider: SchedulerProvider,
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

  /**
   * The base attach logic runs first, so selecting LIBRARY is the last menu change on each attach.
   */
  override fun attachView(view: PublisherView2) {
    super.attachView(view)

    showLibraryMenu()
  }

  private fun showLibraryMenu() {
    menuController.select(NavigationMenuStore.NavigationMenuItem.LIBRARY)
  }

  companion object {
    /**
     * Calls applyPresetFilter with no argument before any view attaches, so the first load already
     * uses that filter.
     */
    fun create(): LibraryViewPresenter {
      val presenter = App.getSessionComponent().libraryViewPresenter
      presenter.applyPresetFilter()
      return presenter
    }
  }
}
