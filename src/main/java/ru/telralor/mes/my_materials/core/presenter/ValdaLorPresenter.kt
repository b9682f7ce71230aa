/*
 * Presenter for the materials screen that builds a ValdaLorState adjusted to the current user's
 * role and hands it to the view once, on first attach. Every attach also selects the materials
 * item in the navigation menu. The public open methods all go through showOrRun: if the caller
 * passes true, the view only hides its content; otherwise the router opens that method's
 * destination.
 */
package ru.telralor.mes.my_materials.core.presenter

import app.content3.ProfileManager
import app.injection.context.ResourceStrings
import app.lesson.view.LessonView
import materials.ValdaLorState
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import navigation3.NavigationMenuStore
import ru.telralor.mes.R
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.model.UserProfile

@InjectViewState
class ValdaLorPresenter(
    private val resourceStrings: ResourceStrings,
    private val router: AppRouter,
    private val profileManager: ProfileManager,
    private val menuController: NavigationMenuStore
) : MvpPresenter<LessonView>() {

    /**
     * Если флаг установлен, вызываем hideContent у view, иначе выполняем block
     */
    private fun showOrRun(filterValue: Boolean, block: () -> Unit) {
        // A true flag skips navigation entirely, so block never runs in that case.
        if (filterValue) {
            viewState.hideContent()
        } else {
            block()
        }
    }

    /**
     * Применяем фильтры в зависимости от профиля пользователя
     */
    private fun applyProfileFilters() {
        val filters = ValdaLorState()
        val user: UserProfile? = ProfileManager.currentProfile
        if (user != null) {
            // The guest check comes first, so a guest gets all four locks whatever other roles the
            // profile reports, and the parent and pupil branches are never reached.
            if (user.isGuest()) {
                showFilters(
                    filters.copy(
                        lockHistory = true,
                        lockFavourites = true,
                        lockMaterials = true,
                        lockCollections = true
                    )
                )
            } else if (user.isParent()) {
                showFilters(filters.copy(showDownloads = false, showMaterials = false))
            } else if (user.isPupil()) {
                // A pupil keeps shared items visible and loses only drafts, unlike a parent, who
                // loses both.
                showFilters(filters.copy(showDownloads = false))
            } else {
                showFilters(filters)
            }
        } else {
            // A missing profile gets the same default state as a user with no recognised role.
            showFilters(filters)
        }
    }

    /**
     * This runs on every attach, not only the first, so the menu selection is reapplied each time.
     * The filters are sent only from onFirstViewAttach.
     */
    override fun attachView(view: LessonView?) {
        super.attachView(view)
        menuController.select(NavigationMenuStore.NavigationMenuItem.MATERIALS)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        applyProfileFilters()
    }

    /**
     * показываем фильтры
     */
    private fun showFilters(filters: ValdaLorState) {
        viewState.showDetails(filters)
    }

    fun openMaterials(hasFilter: Boolean) {
        showOrRun(hasFilter) {
            router.openMaterialsList()
        }
    }

    fun openDrafts(hasFilter: Boolean) {
        showOrRun(hasFilter) {
            router.openMainScreen()
        }
    }

    fun openFavourites(hasFilter: Boolean) {
        showOrRun(hasFilter) {
            // The favourites query text comes from a string resource, so the preset filter depends
            // on what that resource holds.
            val filter = PresetFilter(query = resourceStrings.getString(R.string.query_in_favourites))
            router.openPresetFilter(filter)
        }
    }

    fun openRecent(hasFilter: Boolean) {
        showOrRun(hasFilter) {
            router.openHistory()
        }
    }

    fun openShared(hasFilter: Boolean) {
        showOrRun(hasFilter) {
            router.openSortOptions(false)
        }
    }
}
