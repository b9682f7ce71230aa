/*
 * Drives a profile screen: it loads the signed-in user's profiles over RxJava, shapes them by user
 * type, and publishes the result as Kotlin StateFlows that a UI collects. A single mutable state,
 * uiState, is the source of truth. Every load, error and follow-up request writes into it with
 * update and copy, and profileState maps it into ProfileState. Nothing loads until reload() is
 * called, and a profile that shows the children item triggers a second request for the children
 * count once the first succeeds. Launching another app goes through launchIntents, which the UI
 * must acknowledge with eventLaunched so the intent is not delivered twice.
 */
package app.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.avatar.model.FullName
import app.fragments.ChildrenFragmentProvider
import io.reactivex.rxkotlin.addTo
import app.injection.context.ResourceStrings
import app.logging.AppLogger
import app.profile.ProfileViewModel
import app.school.SchoolInfo
import auth2.OAuthFlow
import di.session.NetworkErrorMapper
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppRouter
import navigation3.NavigationMenuStore
import profileinfo.ProfileInfoProvider
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import schedulers.SchedulerProvider
import updates.AppLaunchIntentProvider

/**
 * Holds the collaborators for profile data, navigation, auth and app launching; every Rx
 * subscription it starts is added to disposables.
 */
class ProfileScreenViewModel(
    private val router: AppRouter,
    private val interactor: ProfileInfoProvider,
    private val errorMessagesFactory: NetworkErrorMapper,
    private val launchInteractor: AppLaunchIntentProvider,
    private val menuController: NavigationMenuStore,
    private val schedulerProvider: SchedulerProvider,
    private val mosRuAuthInteractor: OAuthFlow,
    private val context: Context,
    private val resourceStrings: ResourceStrings
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Seeded with only the app version so the screen can render before any load. Later steps
     * change it only through update with copy, so writers on the computation and main threads each
     * apply their change to the latest value.
     */
    private val uiState = MutableStateFlow(ViewModelState.create(interactor.versionName))

    /**
     * Holds at most one pending intent; null means there is nothing to launch.
     */
    private val launchIntentChannel = MutableStateFlow<Intent?>(null)
    /**
     * Started eagerly so the value is kept even with no collector. Because a StateFlow replays its
     * current value, a new collector receives the same intent again until eventLaunched clears it.
     */
    val launchIntents: StateFlow<Intent?> = launchIntentChannel.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    /**
     * Eager start plus an initial value computed from the current uiState lets readers get a value
     * synchronously, before the map coroutine has run.
     */
    val profileState: StateFlow<ProfileState> = uiState
        .map { it.toUiState() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = uiState.value.toUiState()
        )

    /**
     * Each call starts a fresh request and adds another subscription. Overlapping calls may finish
     * in any order, and the last one to finish writes the state.
     */
    fun reload() {
        loadProfiles()
    }

    fun navigateToHelp() {
        router.openAbout()
    }

    fun navigateToSupport() {
        router.openProfile()
    }

    fun navigateToChildren() {
        router.navigate(ChildrenFragmentProvider())
    }

    fun openSettings() {
        router.openSettings()
    }

    fun navigateToMessages() {
        router.openReader()
    }

    fun navigateToNotifications() {
        router.openStart()
    }

    fun openProfileMenu() {
        menuController.select(NavigationMenuStore.NavigationMenuItem.PROFILE)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Every branch ends in router.showProgress(). When registered with the OAuth flow, the remote
     * logout runs first; if it fails, the local session is cleared before continuing, so a failed
     * request still leaves the user signed out locally.
     */
    fun logout() {
        AppLogger.debug("Разлогиниваемся при клике на выход в кабинете", "APP_TAG")
        if (mosRuAuthInteractor.isRegistered()) {
            val disposable = mosRuAuthInteractor
                .logout()
                .observeOn(schedulerProvider.getMainThreadScheduler())
                .subscribe(
                    {
                        router.showProgress()
                    },
                    {
                        mosRuAuthInteractor.clearSession()
                        router.showProgress()
                    }
                )
            disposable.addTo(disposables)
        } else {
            router.showProgress()
        }
    }

    /**
     * Prefers the installed app's launch intent. When there is none, it falls back to viewing the
     * app's store page by package name.
     */
    fun openDiaryApp() {
        val intent = findAppIntent(DIARY_APP_PACKAGE) ?: Intent(Intent.ACTION_VIEW).setData(
            Uri.parse("https://play.google.com/store/apps/details?id=$DIARY_APP_PACKAGE")
        )
        // resolveActivity returns null when no installed activity can handle the intent, for
        // example no app that opens the store page. In that case a generic error is shown instead
        // of emitting an intent that could not start.
        if (intent.resolveActivity(context.packageManager) != null) {
            launchIntentChannel.value = intent
        } else {
            uiState.update { it.copy(errorMessage = resourceStrings.getString(R.string.unknown_error)) }
        }
    }

    /**
     * Clears the pending intent after the UI has started it, so a re-collecting UI does not launch
     * it again.
     */
    fun eventLaunched(intent: Intent?) {
        viewModelScope.launch { launchIntentChannel.emit(null) }
    }

    /**
     * Profiles are fetched on the IO scheduler, then buildProfile and both subscribe callbacks run
     * on the computation scheduler. StateFlow.update is atomic, so writing from that thread is
     * allowed.
     */
    private fun loadProfiles() {
        interactor.parents
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getComputationScheduler())
            .flatMap { profiles -> buildProfile(profiles) }
            .doOnSuccess { profile ->
                if (profile.showChildrenItem) {
                    // doOnSuccess runs before the subscriber below, so the children-count request
                    // starts before the loaded profile is written. Its result arrives on the main
                    // thread and sets only childrenCount, so either order of arrival gives the
                    // same final state.
                    loadChildrenCount()
                }
            }
            .subscribe(
                { profile ->
                    uiState.update {
                        // Copies every profile field and clears any earlier error message. It
                        // leaves childrenCount untouched, so a count that arrived first is kept.
                        it.copy(
                            isLoading = false,
                            profileType = profile.profileType,
                            profileName = profile.profileName,
                            fullName = profile.fullName,
                            profiles = profile.profiles,
                            schoolName = profile.schoolName,
                            avatarInfo = profile.avatarInfo,
                            appVersion = profile.appVersion,
                            mentorNames = profile.mentorNames,
                            canChangeProfile = profile.canChangeProfile,
                            installedDiaryApp = profile.installedDiaryApp,
                            showChildrenItem = profile.showChildrenItem,
                            showLogout = profile.showLogout,
                            showDiaryBanner = profile.showDiaryBanner,
                            errorMessage = null
                        )
                    }
                },
                { throwable ->
                    val message = errorMessagesFactory.toMessage(throwable)
                    // On failure the screen still gets a usable profile built from locally
                    // available data, with an empty profile list, logout shown, and the mapped
                    // error message.
                    val defaultProfile = buildDefaultProfile()
                    uiState.update {
                        it.copy(
                            isLoading = false,
                            profileType = defaultProfile.profileType,
                            profileName = defaultProfile.profileName,
                            fullName = defaultProfile.fullName,
                            profiles = defaultProfile.profiles,
                            schoolName = defaultProfile.schoolName,
                            avatarInfo = defaultProfile.avatarInfo,
                            appVersion = defaultProfile.appVersion,
                            mentorNames = defaultProfile.mentorNames,
                            canChangeProfile = defaultProfile.canChangeProfile,
                            installedDiaryApp = defaultProfile.installedDiaryApp,
                            showChildrenItem = defaultProfile.showChildrenItem,
                            showLogout = defaultProfile.showLogout,
                            showDiaryBanner = defaultProfile.showDiaryBanner,
                            errorMessage = message
                        )
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * Called only for profiles with showChildrenItem, which buildProfile sets for parents. A
     * failure sets errorMessage without discarding the profile that is already loaded.
     */
    private fun loadChildrenCount() {
        interactor
            .childrenCount
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe(
                { count ->
                    uiState.update { it.copy(childrenCount = count) }
                },
                { throwable ->
                    val message = errorMessagesFactory.toMessage(throwable)
                    uiState.update { it.copy(errorMessage = message) }
                }
            )
            .addTo(disposables)
    }

    /**
     * Reads the synchronous profile fields from the interactor, then hands the base model to a
     * per-type step that may add data or flags. Only the pupil step does further async work; the
     * others wrap their result in Single.just.
     */
    private fun buildProfile(profiles: List<SchoolInfo>): Single<ProfileViewModel> {
        val profileType = interactor.userType
        val profileName = profileType.getUserFriendlyName()
        val fullName = interactor.profileData
        val schoolName = interactor.profileTitle
        val avatarInfo = interactor.avatar
        val appVersion = interactor.versionName
        val profile = ProfileViewModel(
            profileType = profileType,
            profileName = profileName,
            fullName = fullName,
            profiles = profiles,
            schoolName = schoolName,
            avatarInfo = avatarInfo,
            appVersion = appVersion
        )
        // Types not listed fall through to toDefaultProfile and keep the base model unchanged.
        return when (profileType) {
            Profiles.UserType.PUPIL -> profile.toPupilProfile()
            Profiles.UserType.TEACHER -> profile.toTeacherProfile()
            Profiles.UserType.AUTHOR -> profile.toAuthorProfile()
            Profiles.UserType.CONTENT_DEVELOPER -> profile.toContentDeveloperProfile()
            Profiles.UserType.PARENT -> profile.mapParentProfile()
            Profiles.UserType.GUEST -> profile.toGuestProfile()
            else -> profile.toDefaultProfile()
        }
    }

    /**
     * Waits for the mentor names request. If that request fails, the whole profile load fails and
     * the error branch in loadProfiles builds the default profile.
     */
    private fun ProfileViewModel.toPupilProfile(): Single<ProfileViewModel> =
        interactor.studentClasses
            .map { mentors ->
                copy(
                    mentorNames = mentors,
                    installedDiaryApp = findAppIntent(DIARY_APP_PACKAGE) != null,
                    showDiaryBanner = true
                )
            }

    private fun ProfileViewModel.toTeacherProfile(): Single<ProfileViewModel> =
        Single.just(copy(canChangeProfile = true))

    /**
     * Switching is offered only when there is another profile to switch to: with two profiles,
     * size > 1 is true; with one, it is false.
     */
    private fun ProfileViewModel.toAuthorProfile(): Single<ProfileViewModel> =
        Single.just(copy(canChangeProfile = profiles.size > 1))

    /**
     * Same rule as for authors: more than one profile enables switching.
     */
    private fun ProfileViewModel.toContentDeveloperProfile(): Single<ProfileViewModel> =
        Single.just(copy(canChangeProfile = profiles.size > 1))

    /**
     * Setting showChildrenItem here is what makes loadProfiles request the children count.
     */
    private fun ProfileViewModel.mapParentProfile(): Single<ProfileViewModel> =
        Single.just(
            copy(
                showChildrenItem = true,
                installedDiaryApp = findAppIntent(DIARY_APP_PACKAGE) != null,
                showDiaryBanner = true
            )
        )

    /**
     * Shows the no-role label as the profile name, puts the user type's friendly name into the
     * first-name field, and hides logout.
     */
    private fun ProfileViewModel.toGuestProfile(): Single<ProfileViewModel> {
        val guestLabel = resourceStrings.getString(R.string.profile_no_role)
        return Single.just(
            copy(
                profileName = guestLabel,
                fullName = FullName(firstName = profileType.getUserFriendlyName()),
                showLogout = false
            )
        )
    }

    private fun ProfileViewModel.toDefaultProfile(): Single<ProfileViewModel> =
        Single.just(this)

    /**
     * Built synchronously without network calls, so it can stand in when parents or a per-type
     * step fails. The schedule item is off and logout is on.
     */
    private fun buildDefaultProfile(): ProfileViewModel {
        val profileType = interactor.userType
        return ProfileViewModel(
            profileType = profileType,
            profileName = profileType.getUserFriendlyName(),
            fullName = interactor.profileData,
            profiles = emptyList(),
            schoolName = interactor.profileTitle,
            showScheduleItem = false,
            showLogout = true,
            avatarInfo = interactor.avatar,
            appVersion = interactor.versionName
        )
    }

    /**
     * Returns null when the launcher has no launch intent for the package, which callers treat as
     * the app not being installed.
     */
    private fun findAppIntent(packageName: String): Intent? =
        launchInteractor.getLaunchIntent(packageName)

    companion object {
        private const val DIARY_APP_PACKAGE = "ru.mes.dnevnik"
    }
}
