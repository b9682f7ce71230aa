/*
 * Loads the staff's school profiles on first attach and turns them into a ProfileSelectorViewModel
 * whose selected index comes from the source. It shows that model on the main thread and then
 * hides the loading indicator. Errors are shown as mapped messages and also hide the indicator.
 * Choosing a profile leaves the indicator up and asks the router to switch to that school's id.
 * The subscription is held in a CompositeDisposable that onDestroy disposes.
 */
package ru.telralor.mes.profile.schools.core.presenter

import di.session.NetworkErrorMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.logging.AppLogger
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import profiles.StaffProfileSource
import profileselector.ProfileSelectorView
import app.profile.selector.ProfileSelectorModel
import app.profile.selector.ProfileSelectorViewModel
import schedulers.SchedulerProvider
import app.school.SchoolInfo

@InjectViewState
class ProfileSelectorScreenPresenter(
    private val interactor: StaffProfileSource,
    private val errorMessagesFactory: NetworkErrorMapper,
    private val router: AppRouter,
    private val menuController: NavigationMenuStore,
    private val schedulerProvider: SchedulerProvider
) : MvpPresenter<ProfileSelectorView>() {


    private val disposables = CompositeDisposable()

    private fun loadProfiles() {
        viewState.showLoading()

        interactor.getStaffProfiles()
            .map(::getProfilesState)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doOnSuccess(viewState::render)
            .subscribe(
                ::onProfilesLoaded,
                ::onProfilesLoadError
            )
            .addTo(disposables)
    }

    private fun getProfilesState(profiles: List<SchoolInfo>): ProfileSelectorViewModel {
        return buildProfilesState(
            profiles = profiles,
            selectedIndex = interactor.getProfileCount() ?: -1,
        )
    }

    private fun onProfilesLoaded(profilesState: ProfileSelectorViewModel) {
        viewState.hideLoading()
    }

    private fun onProfilesLoadError(error: Throwable) {
        viewState.showError(errorMessagesFactory.toMessage(error))
        viewState.hideLoading()
    }

    private fun reloadProfiles() {
        viewState.showLoading()
        loadProfiles()
    }

    private fun buildProfilesState(
        profiles: List<SchoolInfo>,
        selectedIndex: Int
    ): ProfileSelectorViewModel {
        // Each school is paired with its own schoolShortName, and the order is kept, so
        // selectedIndex still refers to positions in profiles.
        val profileInfo = profiles.map {
            ProfileSelectorModel(it, it.schoolShortName)
        }
        return ProfileSelectorViewModel(profileInfo, selectedIndex)
    }

    override fun attachView(view: ProfileSelectorView) {
        super.attachView(view)

        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
    }

    fun onProfileSelected(profile: SchoolInfo) {
        AppLogger.info("Перелогиниваемся при смене профиля в кабинете (экран школ)", "APP_TAG")

        viewState.showLoading()
        router.selectSchool(profile.schoolId)
    }

    fun onBackClicked() {
        router.goBack()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        reloadProfiles()
    }

    override fun onDestroy() {
        disposables.dispose()
    }
}
