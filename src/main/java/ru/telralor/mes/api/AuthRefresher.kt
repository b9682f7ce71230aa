/*
 * Refreshes the current user's auth token while requests that call waitForRefresh wait for it to
 * finish. refreshSession claims a flag under a shared monitor, gets a demo session for guests or a
 * new session from stored login data for other users, and stores the token in both the user
 * session data and the main session. doFinally clears the flag and wakes all waiters whether the
 * refresh succeeds or fails, and stored login data that already has a session is deleted and leads
 * to logout.
 */
package ru.telralor.mes.api

import android.annotation.SuppressLint
import api.MesApiService
import app.di5.PresenterComponent
import concurrency.MonitorUtils
import app.scheduling.SessionComponentHolder
import io.reactivex.Single
import javax.inject.Provider
import login2.LoginDataDao
import login2.LoginDataEntity
import okhttp3.Request
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.database.AppDatabase
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import ru.telralor.mes.user.auth.session.Session
import schedulers.SchedulerProvider
import session.SessionProvider
import app.di3.UserSessionData

class AuthRefresher constructor(
    private val etBookServiceProvider: Provider<MesApiService>,
    private val sessionComponentHolder: SessionComponentHolder,
    schedulerProvider: SchedulerProvider,
    appDatabase: AppDatabase,
    mainSessionProvider: SessionProvider
) {
    private val schedulerProvider: SchedulerProvider

    private val etBookServiceLazy: Lazy<MesApiService>
    private val sessionApiLazy: Lazy<LoginDataDao>

    /**
     * Монитор, под которым меняются флаги обновления сессии.
     * [waitForRefresh] ждет на нем окончания текущего обновления.
     */
    private val lock: Any
    private val mainSessionProvider: SessionProvider

    @Volatile
    var isTokenUpdated: Boolean = false
        private set
    /**
     * Guarded by lock; true from tryStartRefresh until resetRefreshState.
     */
    private var refreshInProgress: Boolean = false

    init {
        this.schedulerProvider = schedulerProvider
        this.etBookServiceLazy = lazy { etBookServiceProvider.get() }
        this.sessionApiLazy = lazy { appDatabase.attachmentDao }
        this.lock = Any() // Used as a monitor
        this.mainSessionProvider = mainSessionProvider
    }

    private val sessionComponent: PresenterComponent?
        get() = sessionComponentHolder.getSessionComponent()

    private val etBookService: MesApiService
        get() = etBookServiceLazy.value

    private val sessionApi: LoginDataDao
        get() = sessionApiLazy.value

    /**
     * notifyAll wakes every thread parked in waitForRefresh so each one rechecks the flag.
     */
    private fun resetRefreshState() {
        synchronized(lock) {
            refreshInProgress = false
            (lock as Object).notifyAll()
        }
    }

    /**
     * Check and set happen in one synchronized block, so only one of several concurrent callers
     * gets true and starts a refresh.
     */
    private fun tryStartRefresh(): Boolean {
        synchronized(lock) {
            if (!refreshInProgress) {
                refreshInProgress = true
                isTokenUpdated = false
                return true
            }
        }
        return false
    }

    /**
     * For example, a URL containing /api/sessions/5 matches, while one containing /api/profile
     * does not.
     */
    fun isSessionRequest(request: Request): Boolean {
        val url = request.url.toString()
        return url.contains("/api/sessions") || url.contains("/api/sudir/oauth")
    }

    @SuppressLint("CheckResult")
    fun refreshSession() {
        // A refresh already running absorbs this call; nothing is queued.
        if (!tryStartRefresh()) return

        val sessionComponent = sessionComponent
        val userSession = sessionComponent?.userSessionData
        // Without preferences there is nothing to refresh, but the flag must still be cleared, or
        // waitForRefresh would loop forever.
        if (userSession == null) {
            // Нет зависимостей для обновления сессии
            resetRefreshState()
            return
        }

        // Read before the asynchronous work starts, so the token goes to the session that is
        // current at this moment.
        val mainSession = mainSessionProvider.session

        val refreshSingle: Single<SessionDTO>
        if (userSession.type == Profiles.UserType.GUEST) {
            refreshSingle = etBookService.createDemoSession()
        } else {
            val profileId = userSession.profileId
            // Loads login data on the io scheduler, fails if that data already has a session, and
            // otherwise sends the login and both password hashes to createSession.
            refreshSingle = sessionApi.getLoginData(profileId)
                .subscribeOn(schedulerProvider.ioScheduler).flatMap<LoginDataEntity?> { loginData: LoginDataEntity? ->
                    this.handleSessionError(
                        profileId,
                        loginData!!
                    )
                }.map<RequestSessionDTO?> { loginData: LoginDataEntity? ->
                    this.toRequestSessionDTO(
                        loginData!!
                    )
                }
                .flatMap<SessionDTO> { requestSession: RequestSessionDTO? ->
                    this.requestNewSession(
                        requestSession!!
                    )
                }
        }

        // doFinally clears the flag after success, error or disposal, so waiters are released once
        // the chain ends.
        refreshSingle.doFinally { this.resetRefreshState() }
            .subscribe(
                { sessionDTO: SessionDTO? ->
                    saveAuthToken(
                        userSession,
                        mainSession,
                        sessionDTO!!
                    )
                },
                { e: Throwable -> this.handleRefreshError(e) })
    }

    /**
     * Requests to session endpoints return at once; the others wait in a loop, so a spurious
     * wakeup only rechecks the flag.
     */
    fun waitForRefresh(request: Request) {
        if (isSessionRequest(request)) return

        synchronized(lock) {
            while (refreshInProgress && !Thread.currentThread().isInterrupted) {
                MonitorUtils.waitOn(lock)
            }
        }
    }

    private fun handleSessionError(
        profileId: Int,
        loginData: LoginDataEntity
    ): Single<LoginDataEntity> {
        // Deletes the stored login data first, then fails with SudirSessionException so that
        // handleRefreshError logs out.
        if (loginData.hasSession()) {
            return sessionApi.deleteLoginData(profileId)
                .andThen(
                    Single.error<LoginDataEntity>(SudirSessionException())
                )
        }
        return Single.just(loginData)
    }

    private fun toRequestSessionDTO(loginData: LoginDataEntity): RequestSessionDTO {
        return RequestSessionDTO(
            loginData.login,
            loginData.passwordHash,
            loginData.passwordHashNoSalt
        )
    }

    private fun requestNewSession(sessionDTO: RequestSessionDTO): Single<SessionDTO> {
        return etBookService.createSession(sessionDTO)
    }

    private fun saveAuthToken(
        userSession: UserSessionData,
        mainSession: Session,
        sessionDTO: SessionDTO
    ) {
        // The same token is set on the user session data and on the main session, and the flag is
        // raised only after both.
        val token = sessionDTO.authenticationToken
        userSession.authToken = token
        // Сохраняем токен и в основную сессию
        mainSession.setAuthToken(token)
        isTokenUpdated = true
    }

    private fun handleRefreshError(e: Throwable) {
        // Other errors are dropped, leaving the token unchanged and isTokenUpdated false.
        if (e is SudirSessionException) {
            // Сессия умерла, разлогиниваемся
            val component = sessionComponent
            val forceLogout = component?.forceLogout
            forceLogout?.logout()
        }
    }

    class SudirSessionException : Exception()

    companion object
}
