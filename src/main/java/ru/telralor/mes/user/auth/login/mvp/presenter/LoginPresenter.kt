/*
 * Runs the login screen. Typed credentials, saved login data, deep links, OAuth codes, fast-login
 * items and guest mode each become an authentication request through ProfileSessionManager. Most
 * paths go through startAuthentication, loginByDeepLink or loginByCode, then authorize and
 * completeLogin, and end in showSuccessAndFinish; guest login skips authorize and calls
 * completeLogin directly. The attempts share four pieces of state: the isInProgress guard, the
 * isLoginCancelled flag, loginDisposable (which lets a new attempt or cancelLogin dispose the
 * running chain), and the main session in AppSettings. That session is replaced when an attempt
 * starts and read back once authentication returns profiles.
 */
package ru.telralor.mes.user.auth.login.mvp.presenter

import app.actions.AppActions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.CookieManager
import login.AuthData
import login.ProfileSessionManager
import app.auth.AuthController
import app.auth.AuthState
import app.auth.UserType
import app.auth2.CodeType
import app.crashlytics.SessionListener
import app.error.ErrorMapper
import extensions.applyIoScheduler
import ext.rx.subscribeIgnoringResult
import app.deeplink.DeepLinkStorage
import app.deeplink.PromptState
import app.logging.AppLogger
import login2.LoginDataEntity
import app.startup.DataMigrationManager
import app.notifications3.NotificationChannelHelper
import auth2.FastLoginSubject
import auth2.OAuthFlow
import app.allalor.ProfileView
import app.presenter.CalendarLessonInitDelegate
import app.injection.context.ResourceStrings
import retry.RetryWhen
import retry.onRetry
import schedulers.SchedulerProvider
import app.network2.ServerTimeSync
import sessionmapping.applySessionDto
import session.AppSettings
import app.di2.SyncManager
import threading.runOnUi
import java.net.HttpURLConnection
import javax.net.ssl.SSLException
import kotlin.math.abs
import retrofit2.HttpException
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.queue.RequestQueue
import ru.telralor.mes.app.App
import ru.telralor.mes.database.AppDatabase
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.user.auth.login.core.repository.model.AccessMarkerDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import ru.telralor.mes.user.auth.login.mvp.exceptions.CommonLoginException
import ru.telralor.mes.user.auth.login.ui.activity.DeepLinkLaunchActivity.Companion.getBackUrl
import ru.telralor.mes.user.auth.session.Session
import ru.telralor.mes.user.model.FastLoginItem
import ru.telralor.mes.user.model.Profile
import ru.telralor.mes.user.model.UserInfo
import ru.telralor.mes.utils.DateUtils
import ru.telralor.mes.utils.session.AuthUtils
import moxy.InjectViewState
import moxy.MvpPresenter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

/**
 * Moxy presenter for ProfileView. Every screen command goes through viewState. debugAuthInteractor
 * is only used in init and is not kept as a field.
 */
@InjectViewState
class LoginPresenter(
    private val crashlyticsService: SessionListener,
    private val modifyAutoLoginUseCase: AuthController,
    private val loginInteractor: ProfileSessionManager,
    private val appContext: Context,
    private val resourceStrings: ResourceStrings,
    private val authUtils: AuthUtils,
    private val roleChangingHelper: PromptState,
    private val providerInitializer: CalendarLessonInitDelegate,
    private val propertiesManager: SyncManager,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    private val differenceWithServerManager: ServerTimeSync,
    private val database: AppDatabase,
    private val deepLinkStorage: DeepLinkStorage,
    debugAuthInteractor: FastLoginSubject,
    private val teacherPresenter: TeacherPresenter,
    private val analytics: AppActions,
    private val migrationInteractor: DataMigrationManager,
    private val mosRuInteractor: OAuthFlow
) : MvpPresenter<ProfileView>() {

    /**
     * Lazy, so the DAO is only taken from the database the first time loginWithAuthData runs.
     */
    private val loginDataDao by lazy { database.attachmentDao }
    /**
     * Every subscription made here is added to this container, so onDestroy can dispose all of
     * them in one call.
     */
    private val disposables = CompositeDisposable()
    /**
     * The authentication chain currently running. startAuthentication and loginByDeepLink dispose
     * it before starting, and cancelLogin disposes it too. startAuthentication, loginByDeepLink
     * and authorize replace it with their new chain.
     */
    private var loginDisposable: Disposable = Disposables.disposed()
    /**
     * Set from the back URL of the last deep link handled and passed on when the login completes.
     * It stays null when no link was processed.
     */
    private var deepLinkUserId: String? = null
    /**
     * Guards against overlapping attempts. setInProgress sets it; handleError clears it directly,
     * without touching the UI.
     */
    private var isInProgress = false
    /**
     * Set only by cancelLogin and cleared when an attempt starts. completeLogin reads it through
     * isCancelled so that a late result does not release a cancelled session.
     */
    private var isLoginCancelled = false
    /**
     * Makes the server-time warning appear at most once for the life of this presenter.
     */
    private var timeDifferenceShown = false
    /**
     * Set through setUserFlag. When true, onStartAutoLogin only shows the login form.
     */
    private var skipAutoLogin = false

    /**
     * These subscriptions last as long as the presenter. Both error handlers are empty, so a
     * failing stream ends silently.
     */
    init {
        debugAuthInteractor.fastLoginItems().subscribe({ fastLoginItem -> onFastLogin(fastLoginItem) }, { /* nothing */ }).addTo(disposables)
        loginInteractor.loadedSignal.subscribe({ openRegistration() }, { /* nothing */ }).addTo(disposables)
    }

    /**
     * Fills the login form from the item first. Token items log in with that token after
     * registering the app instance. All other items are hashed like typed credentials and go
     * through startAuthentication.
     */
    private fun onFastLogin(item: FastLoginItem?) {
        viewState.showCredentialsPage()
        teacherPresenter.fillCredentials(item?.login.orEmpty(), item?.password.orEmpty())
        if (item is FastLoginItem.TokenLoginItem) {
            val token = item.token.orEmpty()
            // Clears the main session before the token flow, so the flow starts without the
            // previous session. onFastLoginComplete later reads whatever session AppSettings holds
            // by then.
            AppSettings.setMainSession(null)
            val disposable = mosRuInteractor.registerAppInstance()
                .flatMap { loginInteractor.getMeshSessionProfiles(token) }
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainThreadScheduler())
                .subscribe({ onFastLoginComplete(it) }, { onFastLoginError(it) })
            disposable.addTo(disposables)
            return
        }

        // The true flag fills passwordHash and the false flag fills passwordHashNoSalt, the same
        // pair that authWithCredentials builds.
        val fastCredentials = AuthData.Credentials(
            item!!.login,
            authUtils.hashPassword(item.password, true),
            authUtils.hashPassword(item.password, false)
        )
        startAuthentication(fastCredentials)
    }

    /**
     * Shared ending for token fast login and for loginByCode. An empty profile list cancels the
     * attempt. Otherwise the returned DTO is wrapped as SessionAuth and authorize runs with
     * isFastLogin set to true.
     */
    private fun onFastLoginComplete(m: Pair<SessionDTO, List<Profile>>) {
        val (sessionDto, profiles) = m
        AppLogger.debug("Authenticate complete with profiles: $profiles", "LOGIN")
        if (profiles.isEmpty()) {
            viewState.showNoAvailableRoles()
            cancelLogin()
        } else {
            val session = AppSettings.getMainSession()
            authorize(session, AuthData.SessionAuth(sessionDto), selectProfile(profiles), true)
        }
    }

    /**
     * isSso is false here, so a 401 shows the mapped error rather than session-expired. The OAuth
     * state is reset so the next attempt starts from scratch.
     */
    private fun onFastLoginError(e: Throwable) {
        handleError(e, false)
        setInProgress(false)
        mosRuInteractor.resetAuth()
    }

    /**
     * When role change is enabled, returns the profile whose id equals getAttempts(), which
     * setCredentials stored. For example, ids [5, 9] with a target of 9 give 9, and a target of 7
     * falls back to 5. The list must not be empty; every caller checks this first.
     */
    private fun selectProfile(list: List<Profile>): Profile {
        if (roleChangingHelper.isEnabled) {
            val toSet = list
                .filter { it.profileId == roleChangingHelper.attempts }
                .firstOrNull()
            if (toSet != null) {
                return toSet
            }
        }

        return list[0]
    }

    /**
     * Warns only when the current server stand's scheme is https, the server time difference is excessive,
     * and no warning has been shown yet. The absolute difference is formatted and given a day
     * suffix.
     */
    private fun checkTimeDifference() {
        if ("https" == App.getAppComponent().updateChecker.serverConfig.scheme &&
            differenceWithServerManager.isDifferenceExcessive && !timeDifferenceShown
        ) {
            timeDifferenceShown = true
            val daysDiff = DateUtils.toDays(abs(differenceWithServerManager.difference)).toString() + " дн."
            val message = appContext.resources.getString(R.string.diff_with_server_time_is_much, daysDiff)
            viewState.showMessageWithArgs(message, R.string.date_settings, R.string.skip)
        }
    }

    /**
     * Takes the password before the login, the reverse of login() and onLoginClick.
     */
    private fun authWithCredentials(password: String, login: String) {
        val credentials = AuthData.Credentials(login, authUtils.hashPassword(password, true), authUtils.hashPassword(password, false))
        startAuthentication(credentials)
    }

    /**
     * The core attempt for credentials and saved sessions. It marks the attempt as in progress,
     * sends the request through loginInteractor, and hands the returned profiles to authorize
     * along with the same authData.
     */
    private fun startAuthentication(authData: AuthData) {
        // A second call during an attempt is only logged and dropped, so only one request runs at
        // a time.
        if (isInProgress) {
            AppLogger.warn("Мы и так уже логинимся, прерываем логин.", "LOGIN")
            return
        }
        isLoginCancelled = false
        // For credentials, the new main session is named after the login. authorize later reads it
        // back through getMainSession.
        if (authData is AuthData.Credentials) {
            AppSettings.setMainSession(authData.login)
        } else {
            AppSettings.setMainSession("")
        }
        setInProgress(true)
        viewState.showLoading()
        // Captured before the chain runs, so a 401 on a saved session is shown as an expired
        // session rather than a wrong password.
        val isSessionAuth = authData is AuthData.SessionAuth
        // Disposes any earlier chain so its result cannot reach authorize after this one starts.
        loginDisposable.dispose()
        // The when has no else branch, so any new AuthData subtype needs a branch here.
        val authentication = when (authData) {
            is AuthData.Credentials -> loginInteractor.loginByRequest(
                RequestSessionDTO(authData.login, authData.passwordHash, authData.passwordHashNoSalt)
            )
            is AuthData.SessionAuth -> loginInteractor.loginBySession(authData.session)
        }
        // Each SSLException retry is reported to the view with its attempt number. Any other error
        // goes to handleError, and the progress state is then cleared.
        val disposable = authentication
            .observeOn(schedulerProvider.getMainThreadScheduler())
            // Повтор запроса при ошибках SSL
            .retryWhen(RetryWhen.matches { it is SSLException }.onRetry { attempt, error -> viewState.showLoginAttempt(attempt!!, error) })
            .subscribe({ validProfiles ->
                AppLogger.debug("Authenticate complete with profiles: $validProfiles", "LOGIN")
                // Hides the loading indicator before the message. cancelLogin then closes the
                // session and resets auto-login.
                if (validProfiles.isEmpty()) {
                    viewState.hideLoading()
                    viewState.showNoAvailableRoles()
                    cancelLogin()
                } else {
                    val session = AppSettings.getMainSession()
                    authorize(session, authData, selectProfile(validProfiles))
                }
            }, { error ->
                handleError(error, isSessionAuth)
                setInProgress(false)
            })
        // Stores the chain so cancelLogin or the next attempt can dispose it.
        loginDisposable = disposable.addTo(disposables)
    }

    /**
     * Stores the login data under the profile id for later auto-login. Deep-link sessions and a
     * null authData are skipped.
     */
    private fun onSessionSaved(session: Session, credentials: AuthData?, info: UserInfo) {
        if (!session.isLoggedByDeepLink && credentials != null) {
            loginInteractor.loginWithAuthData(credentials, info.profileId)
        }
    }

    private fun onSessionAfterLogin() {
        crashlyticsService.onSessionChanged(AppSettings.getMainSession())
    }

    /**
     * Reads the user info and token from the main session, not from the arguments. If either is
     * missing, the attempt fails with CommonLoginException. Auto-login is saved only when the
     * session did not come from a deep link.
     */
    private fun onLoginSuccess(session: Session, isFastLogin: Boolean) {
        val userInfo = AppSettings.getMainSession().userInfo
        val token = AppSettings.getMainSession().authenticationToken
        if (token == null || userInfo == null) {
            handleError(CommonLoginException())
            return
        }

        completeLogin(userInfo, token, session.isLoggedByDeepLink, isFastLogin)
        if (!session.isLoggedByDeepLink) {
            modifyAutoLoginUseCase.login(session.profileId)
        }
    }

    private fun onLoginFailure(e: Throwable) {
        handleError(e)
        cancelLogin()
    }

    /**
     * Deletes the stored login data for the given profile id. Completion and errors are not
     * reported back.
     */
    private fun removeOtherSession(profileId: Int) {
        val completable = loginInteractor.deleteLoginData(profileId).subscribeOn(schedulerProvider.getComputationScheduler())
        completable.subscribeIgnoringResult().addTo(disposables)
    }

    /**
     * Copies every contact and all groups from the user info into the new profile before the
     * session is released.
     */
    private fun fillProfileContacts(userInfo: UserInfo, profile: UserProfile) {
        userInfo.contacts.forEach { contact ->
            profile.addContact(ru.telralor.mes.model.Contact(contact))
        }
        profile.addGroups(userInfo.groups)
    }

    /**
     * Final step for authorize and guest login. It builds the profile, releases the session,
     * refreshes settings and the request queue, loads calendar data from local storage and then
     * from the web, and closes the screen.
     */
    private fun completeLogin(
        userInfo: UserInfo,
        token: String,
        isLoggedByDeepLink: Boolean = false,
        isFastLogin: Boolean = false
    ) {
        // Checked both before and after the profile is built, so a cancelLogin that arrives in
        // between still stops releaseSession.
        if (isCancelled()) return

        val profile = UserProfile(userInfo, isFastLogin)
        fillProfileContacts(userInfo, profile)

        if (isCancelled()) return

        loginInteractor.saveUserProfile(profile, userInfo, token)

        propertiesManager.updateAll()
        RequestQueue.getInstance().onLogin(AppSettings.getMainSession(), userInfo.profileId)

        providerInitializer.updateProfile()
        providerInitializer.load()

        // A deep-link login replaces the session stored for this profile id (it saves none of its
        // own, see onSessionSaved); other logins keep the entry that onSessionSaved just stored.
        if (isLoggedByDeepLink) {
            removeOtherSession(userInfo.profileId)
        }

        showSuccessAndFinish()
    }

    /**
     * Logs with a new Throwable so the log records the stack that reached the cancelled check.
     */
    private fun isCancelled(): Boolean {
        return if (isLoginCancelled) {
            AppLogger.info("Логин отменен.", Throwable(), "LOGIN")
            true
        } else {
            false
        }
    }

    /**
     * Loads the stored login data for the profile. A missing entry is logged with its id and shown
     * through handleError.
     */
    private fun loginWithAuthData(profileId: Int) {
        val disposable = loginDataDao.getLoginData(profileId)
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ onLoginDataLoaded(it) }, { onLoginDataError(profileId, it) })
        disposable.addTo(disposables)
    }

    /**
     * Only the login goes into the form; the password field is left blank. A saved session DTO is
     * preferred over the stored hashes.
     */
    private fun onLoginDataLoaded(loginData: LoginDataEntity) {
        teacherPresenter.fillCredentials(loginData.login, "")
        val sessionDto = loginData.getSession()
        startAuthentication(
            if (sessionDto == null) {
                AuthData.Credentials(loginData.login, loginData.passwordHash, loginData.passwordHashNoSalt)
            } else {
                AuthData.SessionAuth(sessionDto)
            }
        )
    }

    private fun onLoginDataError(profileId: Int, e: Throwable) {
        AppLogger.warn(String.format("No entity in LoginDataSource with id: %d", profileId), "LOGIN")
        handleError(e)
    }

    /**
     * Stores the role-change switch and the target profile id. selectProfile and onStartAutoLogin
     * use both.
     */
    fun setCredentials(inProgress: Boolean, id: Int) {
        roleChangingHelper.isEnabled = inProgress
        roleChangingHelper.attempts = id
    }

    /**
     * roleChangingHelper.canShow decides whether the view is enabled for the given progress state.
     */
    private fun setInProgressUi(inProgress: Boolean) {
        teacherPresenter.setLoginEnabled(inProgress)
        viewState.setLoading(inProgress)
        val show = roleChangingHelper.canShow(inProgress)
        viewState.setChangingRoleProgressVisibility(show)
    }

    /**
     * Updates the flag at once and posts the UI change through runOnUi, so the method can be
     * called from any thread.
     */
    private fun setInProgress(inProgress: Boolean) {
        AppLogger.debug("setInProgress($inProgress)", "LOGIN")
        isInProgress = inProgress
        runOnUi { setInProgressUi(inProgress) }
    }

    /**
     * Refreshes the OAuth access marker and reuses the code login chain.
     */
    private fun loginOnRestart() {
        loginByCode(mosRuInteractor.refreshAccessMarker()).addTo(disposables)
    }

    /**
     * Notification channels exist only from Android 8.0 (API 26), so older devices skip this.
     */
    private fun setupPushChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.createNotificationBuilder(
                appContext,
                NotificationChannelHelper.NotificationCategory.CLOUD_MESSAGE
            )
        }
    }

    /**
     * The checks run in a fixed order: role change, then after-logout, then the skip flag, then
     * the stored auto-login type. Each early return skips analytics.pauseSync.
     */
    private fun onStartAutoLogin() {
        if (roleChangingHelper.isEnabled) {
            val current = AppSettings.getMainSession().profileId
            loginWithAuthData(current)
            viewState.showLoginContent()
            return
        }
        // Moves the state to NOT_AUTHORIZED, so this branch stops auto-login only for the first
        // start after a logout.
        if (modifyAutoLoginUseCase.getAuthState() === AuthState.AFTER_LOGOUT) {
            modifyAutoLoginUseCase.setAuthState(AuthState.NOT_AUTHORIZED)
            viewState.showLoginContent()
            return
        }
        val skipLogin = skipAutoLogin
        if (skipLogin) {
            viewState.showLoginContent()
            return
        }
        val data = modifyAutoLoginUseCase.getAutoLoginData()
        AppLogger.debug("Check autologin $data", Throwable(), "LOGIN")
        // USER logs in again through OAuth when the app is registered there, and otherwise with
        // the stored data. GUEST logs in anonymously. NONE only shows the form.
        when (data.type) {
            UserType.USER -> {
                viewState.showLoginContent()
                if (mosRuInteractor.isRegistered()) {
                    loginOnRestart()
                } else {
                    loginWithAuthData(data.profileId)
                }
            }
            UserType.GUEST -> loginAsGuest()
            UserType.NONE -> {
                viewState.showLoginContent()
            }
            else -> Unit
        }
        analytics.pauseSync()
    }

    fun setUserFlag(flag: Boolean) {
        skipAutoLogin = flag
    }

    /**
     * Disposes every subscription the presenter made, including the init subscriptions and any
     * running login.
     */
    override fun onDestroy() {
        disposables.dispose()
    }

    fun showDialog() {
        viewState.showNoAvailableRoles()
    }

    fun showRetry() {
        viewState.openLoginHelp()
    }

    /**
     * Opens the terms of use (the view's openTermsOfUse command).
     */
    fun onShowEmpty() {
        viewState.openTermsOfUse()
    }

    fun openRegistration() {
        viewState.openRegistrationView()
    }

    /**
     * Does nothing while no session component exists.
     */
    fun refreshNotifications() {
        App.getAppComponent().sessionCache.getSessionComponent()?.notificationMessagesViewModel?.requestLoad()
    }

    fun onLoginClick(login: String, password: String) {
        login(login, password)
    }

    /**
     * For credentials, updates the sync session with the login and the first half of the unsalted
     * hash; a 64-character hash gives its first 32 characters. Next, the user info is checked,
     * saved and reported to crash logging, and the attempt ends in onLoginSuccess or
     * onLoginFailure.
     */
    private fun authorize(session: Session, authData: AuthData?, profile: Profile, isFastLogin: Boolean = false) {
        if (authData is AuthData.Credentials) {
            propertiesManager.updateSession(
                authData.login,
                authData.passwordHashNoSalt.substring(0, authData.passwordHashNoSalt.length / 2)
            )
        }
        AppLogger.debug(AppLogger.getTagNames().joinToString(), "LOGIN")
        val disposable = loginInteractor.loadUserInfo(session, profile)
            .filter { onUserInfoComplete(it) }
            .doOnSuccess { onSessionSaved(session, authData, it) }
            .doOnSuccess { onSessionAfterLogin() }
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ onLoginSuccess(session, isFastLogin) }, { onLoginFailure(it) })
        loginDisposable = disposable.addTo(disposables)
    }

    /**
     * Returns false for a role that is not supported, after showing a validation error and
     * clearing the progress state. UNKNOWN gets a generic message; other roles are named in the
     * message.
     */
    private fun onUserInfoComplete(info: UserInfo): Boolean {
        AppLogger.debug("LoginActivity.getUserInfoListener.onComplete $info", "LOGIN")
        if (!info.contact.type.isSupported) {
            viewState.hideLoading()
            val type = info.contact.type
            val error =
                if (type == Profiles.UserType.UNKNOWN) {
                    resourceStrings.getString(R.string.unknown_user_role)
                } else {
                    resourceStrings.getString(R.string.not_supported_role, type.userFriendlyName)
                }
            viewState.showError4(error)
            setInProgress(false)
            return false
        } else {
            return true
        }
    }

    /**
     * Обработка ошибки авторизации
     *
     * @param throwable ошибка
     * @param isSso true, если авторизация выполнялась по сохранённой сессии
     */
    private fun handleError(throwable: Throwable, isSso: Boolean = false) {
        // The code is null for errors that are not HTTP errors, so they always take the branch
        // that checks for a missing internet connection.
        val code = (throwable as? HttpException)?.code()
        AppLogger.error("httpError: $throwable code=$code", throwable, "LOGIN")
        isInProgress = false
        viewState.hideLoading()
        viewState.showLoginContent()
        // A 401 clears the login field on the teacher presenter before the message is shown.
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            teacherPresenter.setLogin("")
            teacherPresenter.showProgress()
            if (isSso) {
                viewState.showSudirSessionExpired()
            } else {
                val errorMessage = errorMessageFactory.toMessage(throwable)
                viewState.showError(errorMessage)
            }
        } else {
            val errorInfo = errorMessageFactory.toErrorInfo(throwable)
            if (errorInfo.internetAbsent) {
                viewState.showError(resourceStrings.getString(R.string.no_internet_no_data))
            } else {
                viewState.showError(errorInfo.message)
            }
        }
    }

    /**
     * Clears the main session, registers the app instance and builds the OAuth URL from it. The
     * URL is opened only in the removeAllCookies callback, so the web page starts without earlier
     * cookies.
     */
    private fun registerDevice() {
        AppSettings.setMainSession(null)
        val disposable = mosRuInteractor.registerAppInstance()
            .map { mosRuInteractor.getAuthUrl(it) }
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ authUrl ->
                CookieManager.getInstance().removeAllCookies { viewState.openMosRuAuth(authUrl) }
            }, { error ->
                AppLogger.debug("Error mos ru $error", error, "LOGIN")
                viewState.showError(errorMessageFactory.toMessage(error))
            })
        disposable.addTo(disposables)
    }

    /**
     * If the app is already registered through OAuth, logs out there before registering again.
     */
    fun startRegistration() {
        isLoginCancelled = false
        if (mosRuInteractor.isRegistered()) {
            logoutBeforeAuth { registerDevice() }
        } else {
            registerDevice()
        }
    }

    fun checkDeepLink() {
        deepLinkStorage.getLink()?.let { showDeepLinkProgress(it) }
    }

    /**
     * Follows startAuthentication, but for a deep link. The chosen session is marked as opened by
     * deep link and gets empty credentials, so nothing about it is saved for auto-login.
     */
    private fun loginByDeepLink(userId: Int, profileId: Int, authToken: String) {
        if (isInProgress) {
            AppLogger.warn("Мы и так уже логинимся, прерываем логин.", "LOGIN")
            return
        }
        // Обнуляем флаг отмены логина
        isLoginCancelled = false
        AppSettings.setMainSession("G")
        setInProgress(true)
        viewState.showLoading()
        loginDisposable.dispose()
        val subscription = loginInteractor.loadProfilesForUser(userId, profileId, authToken)
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .retryWhen(RetryWhen.matches { it is SSLException }.onRetry { attempt, error -> viewState.showLoginAttempt(attempt!!, error) })
            .subscribe({ validProfiles ->
                AppLogger.debug("Authenticate complete with profiles: $validProfiles", "LOGIN")
                if (validProfiles.isEmpty()) {
                    viewState.showNoAvailableRoles()
                    cancelLogin()
                } else {
                    val session = AppSettings.getMainSession()
                    session.setLoggedByDeepLink(true)
                    authorize(session, AuthData.Credentials("", "", ""), selectProfile(validProfiles))
                }
            }, { error ->
                handleError(error)
                setInProgress(false)
            })
        loginDisposable = subscription.addTo(disposables)
    }

    /**
     * Removes the link before using it, so each link is handled once. An invalid link falls back
     * to auto-login for a stored USER, and otherwise shows the login form.
     */
    private fun showDeepLinkProgress(it: DeepLinkStorage.DeepLinkModel) {
        AppLogger.debug("Удаляем ссылку", "DEEP_LINK")
        deepLinkStorage.clearLink()
        deepLinkUserId = it.deepLinkBackUrl
        if (it.isValid) {
            AppLogger.debug("Авторизуемся по ссылке", "DEEP_LINK")
            loginByDeepLink(it.userId, it.profileId, it.authToken)
        } else {
            val data = modifyAutoLoginUseCase.getAutoLoginData()
            if (data.type == UserType.USER) {
                AppLogger.debug("Автологин под текущим пользователем", "DEEP_LINK")
                if (mosRuInteractor.isRegistered()) {
                    loginOnRestart()
                } else {
                    loginWithAuthData(data.profileId)
                }
            } else {
                AppLogger.debug("Ввод логина-пароля вручную", "DEEP_LINK")
                viewState.showLoginContent()
            }
        }
    }

    /**
     * Logs out of the OAuth flow before starting the given action. The outcome is only logged:
     * success as verbose, failure as a reported error.
     */
    private fun logoutBeforeAuth(action: () -> Unit) {
        val subscription = mosRuInteractor.logout()
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .doFinally { action() }
            .subscribe({ onLogoutSuccess() }, { error -> onLogoutError(error) })
        subscription.addTo(disposables)
    }

    private fun onLogoutSuccess() {
        AppLogger.debug("Success logout before auth", "LOGIN")
    }

    private fun onLogoutError(throwable: Throwable) {
        AppLogger.error("Error logout before auth", throwable, "LOGIN")
    }

    /**
     * Ignored while an attempt is running. The role-change reset makes selectProfile take the
     * first profile.
     */
    fun login(login: String, password: String) {
        if (isInProgress) return
        roleChangingHelper.reset()
        if (validateCredentials(login, password)) return

        if (mosRuInteractor.isRegistered()) {
            logoutBeforeAuth { authWithCredentials(password, login) }
        } else {
            authWithCredentials(password, login)
        }
    }

    /**
     * Returns true when the input is invalid. An empty login is checked first, so if both fields
     * are empty only the no-login message appears.
     */
    private fun validateCredentials(login: String, password: String): Boolean {
        if (login.isEmpty()) {
            viewState.showError4(resourceStrings.getString(R.string.no_login))
            teacherPresenter.hideProgress()
            return true
        }
        if (password.isEmpty()) {
            viewState.showError4(resourceStrings.getString(R.string.no_password))
            teacherPresenter.showProgress()
            return true
        }
        return false
    }

    /**
     * Logs in anonymously under a fixed session name and adds the subjects to the contact. It
     * saves login data for the contact id and finishes directly through completeLogin.
     * setInProgress is never called on this path.
     */
    fun loginAsGuest() {
        isLoginCancelled = false
        val authentication = loginInteractor.getSession()
            .map { session ->
                AppSettings.setMainSession("mresh_demo_user_develop")
                applySessionDto(AppSettings.getMainSession(), session)
            }
            .flatMap { sessionCompat ->
                loginInteractor.getSubjects()
                    .onErrorReturn { emptyList() }
                    .map { subjects ->
                        sessionCompat.userInfo?.contact?.addSubjects(subjects)
                        sessionCompat
                    }
            }
        val disposable = authentication.applyIoScheduler()
            .doOnSuccess { session ->
                val userInfo = session?.userInfo
                if (userInfo != null) {
                    loginInteractor.loginWithAuthData(
                        AuthData.Credentials("mresh_demo_user_develop", "", ""),
                        userInfo.contact.id
                    )
                }
            }
            .doOnSuccess { onSessionAfterLogin() }
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ session ->
                val userInfo = session.userInfo
                val authenticationToken = session.authenticationToken
                if (authenticationToken != null && userInfo != null) {
                    completeLogin(userInfo, authenticationToken)
                } else {
                    handleError(CommonLoginException())
                }
            }, { error ->
                AppLogger.error(
                    "Не удалось произвести анонимную авторизацию: " + errorMessageFactory.toMessage(error),
                    error,
                    "LOGIN"
                )
                handleError(error)
            })
        disposable.addTo(disposables)
    }

    /**
     * Deep-link intents go to checkDeepLink. Otherwise an auth code is taken from the intent URL.
     * A URL without a code shows the OAuth error, and an intent with no URL does nothing.
     */
    fun handleIntent(intent: Intent) {
        if (intent.getBackUrl() != null) {
            checkDeepLink()
        } else {
            intent.data?.toString()?.let { url ->
                mosRuInteractor.extractAuthCode(url)?.let { code ->
                    loginByCode(mosRuInteractor.exchangeAuthCode(code)).addTo(disposables)
                } ?: viewState.showError(resourceStrings.getString(R.string.auth_error_mos_ru))
            }
        }
    }

    /**
     * Exchanges the marker for a token, logs in with it, and ends in the fast-login handlers. The
     * returned subscription is kept only by the callers, in disposables, not in loginDisposable.
     */
    private fun loginByCode(exchangeAuthCode: Single<AccessMarkerDTO>): Disposable {
        roleChangingHelper.reset()
        setInProgress(true)
        viewState.showLoading()
        return exchangeAuthCode
            .flatMap { mosRuInteractor.requestToken(it.accessToken) }
            .flatMap { loginInteractor.getMeshSessionProfiles(it) }
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ onFastLoginComplete(it) }, { onFastLoginError(it) })
    }

    /**
     * The flag is set first so the completeLogin checks see it. The session is closed before the
     * main session is cleared, and auto-login data is reset.
     */
    fun cancelLogin() {
        AppLogger.debug("cancelLogin", Throwable(), "LOGIN")
        isLoginCancelled = true
        viewState.hideLoading()
        loginDisposable.dispose()
        AppSettings.getMainSession().close()
        AppSettings.setMainSession(null)
        modifyAutoLoginUseCase.resetAutoLogin()
        setInProgress(false)
    }

    /**
     * CHECK_CODE triggers an OAuth login again; any other mode closes the screen as a successful
     * login.
     */
    fun changeMode(mode: CodeType) {
        when (mode) {
            CodeType.CHECK_CODE -> loginOnRestart()
            else -> showSuccessAndFinish()
        }
    }

    /**
     * Reports the deep-link user id, closes the screen, and records the success in analytics.
     */
    private fun showSuccessAndFinish() {
        viewState.openMainScreen(deepLinkUserId)
        viewState.hideSoftInput()
        analytics.signIn()
    }

    /**
     * Creates the push channel, refreshes the profile properties, and restores the session from
     * its DTO before any login logic runs.
     */
    override fun onFirstViewAttach() {
        setupPushChannel()
        propertiesManager.updateProfile()
        loginInteractor.clearSession()
        checkAndLogin()
        // A pending deep link takes priority over auto-login, also one that handleIntent already
        // took from the launching intent (it set deepLinkUserId).
        if (deepLinkUserId == null) deepLinkStorage.getLink()?.let { showDeepLinkProgress(it) } ?: onStartAutoLogin()
    }

    /**
     * Asks the server's time only when no difference is known yet. Every later emission
     * re-runs checkTimeDifference, which shows its warning only once.
     */
    private fun checkAndLogin() {
        differenceWithServerManager.takeIf { !it.isHasDiff }?.fetchServerTime()
        differenceWithServerManager.observeDifference().observeOn(schedulerProvider.getMainThreadScheduler()).subscribe({
            checkTimeDifference()
        }, {}).addTo(disposables)
    }

    companion object
}
