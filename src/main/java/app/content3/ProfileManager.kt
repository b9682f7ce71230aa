/*
 * Holds the logged-in session state. login builds a ContactHolder from the session provider and
 * user data and stores it in sessionData. logout clears that state under the companion lock and
 * also resets settings, notifications, caches and topic subscriptions. Entity and request-queue
 * callbacks pass loaded lists to EntityCacheWriter and turn task results into notifications, and
 * both drop their work when there is no profile. The role, token and status getters read
 * sessionData or currentProfile, so they give null or default values before login and after
 * logout.
 */
package app.content3

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import app.auth.AuthController
import app.auth.AuthState
import app.model.book.TextbookComponent
import app.notification.NotificationEvent
import app.presenter.CalendarLessonInitDelegate
import app.scheduling.SessionComponentHolder
import java.util.concurrent.Executor
import melsano.LrsStatisticsSender
import messaging.TopicSubscriptionManager
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.queue.RequestQueue
import ru.telralor.mes.api2.queue.TaskType
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.report.LessonStatisticsProvider
import ru.telralor.mes.model.EntityType
import ru.telralor.mes.model.Subject
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.Profile
import ru.telralor.mes.user.model.UserInfo
import ru.telralor.mes.utils.CollectionUtils
import ru.telralor.mes.utils.LessonContentTypes
import session.SessionProvider

/**
 * modifyAutoLoginUseCase is used only by logout. backgroundWorker is public and used by
 * entityCallbacks before list updates are posted back.
 */
class ProfileManager(
        private val lessonStatisticsProvider: LessonStatisticsProvider,
        private val modifyAutoLoginUseCase: AuthController,
        private val lrsStatisticsProvider: LrsStatisticsSender,
        val backgroundWorker: Executor,
        private val sessionComponentHolder: SessionComponentHolder,
        private val mainSessionProvider: SessionProvider,
        private val cloudMessagingInteractor: TopicSubscriptionManager
) {

    companion object ProfileAccessor {

        /**
         * The monitor that logout holds for its whole sequence. It is public, so other code can
         * serialize against logout.
         */
        val lock = Any()
        /**
         * Gives the notification event that handleTaskResult posts for each request-queue task
         * type.
         */
        private val taskEvents = HashMap<TaskType, NotificationEvent>()

        // Every task type must have an event mapped
        init {
            taskEvents[TaskType.SEND_BOOKMARK] = NotificationEvent.SEND_BOOKMARK_RESULT_RECEIVED
            taskEvents[TaskType.TESTING_SYSTEM_SEND_STOP_TEST] = NotificationEvent.TESTING_SYSTEM_SEND_STOP_TEST_RESULT_RECEIVED
            taskEvents[TaskType.TESTING_SYSTEM_SEND_TEST_ANSWER] = NotificationEvent.TESTING_SYSTEM_SEND_TEST_ANSWER_RESULT_RECEIVED
            // A size comparison is enough because the keys are distinct enum constants. If a
            // TaskType is added without a mapping above, this throws from the static initializer,
            // and the first use of ProfileManager fails.
            if (taskEvents.size != TaskType.values().size) {
                // Holds all TaskType values minus the mapped keys. For example, with four values
                // and three mapped, only the fourth is left to report.
                val notMapped: MutableList<TaskType> = ArrayList(listOf(*TaskType.values()))
                notMapped.removeAll(taskEvents.keys)
                app.logging.AppLogger.warn("It seems, you have forgotten to map the following task types on events: $notMapped", "MY_TEXTBOOKS")
                throw RuntimeException("It seems, you have forgotten to map the following task types on events: $notMapped")
            }
        }

        @JvmStatic
        val currentProfile: UserProfile?
            get() {
                // Resolves instance on every access, so it follows whatever sessionData holds now.
                // It logs a warning with a stack trace but still returns null.
                val profile = instance.sessionData?.userProfile
                if (profile == null) {
                    app.logging.AppLogger.warn(
                            "getProfile returned null",
                            Throwable(),
                            ProfileManager::class.java.simpleName
                    )
                }
                return profile
            }

        @JvmStatic
        val instance: ProfileManager
            get() = app.di4.AppComponentHolder.appComponent.provider

        /**
         * Makes sure the app component has built the ProfileManager before a caller relies on the
         * state it holds.
         */
        @JvmStatic
        fun ensureLoaded(): ProfileManager = instance

        private fun findSubjects(): List<Subject> {
            // Gives an empty list when no profile is set.
            return currentProfile?.subjects ?: emptyList()
        }
    }

    /**
     * Volatile, so threads such as the worker and request-queue callers see what login and logout
     * write. Only those two methods assign it.
     */
    @Volatile var sessionData: ContactHolder? = null
        private set
    /**
     * One shared writer. Its synchronized update serializes all list writes from both callback
     * paths.
     */
    private val entityCache = EntityCacheWriter()
    /**
     * Set only by a login that has userInfo. logout passes it to finishOpenReport when it is
     * non-null.
     */
    private var sessionKey: String? = null

    val entityCallbacks = object : CalendarLessonInitDelegate.EntityCallback {
        override fun onEntityUpdated(entityType: EntityType) {
            // Marks the web copy unavailable first. The event is posted in both branches; only the
            // log level depends on cache availability.
            entityType.setAvailableFromWeb(false, null)

            if (entityType.isAvailableFromCache) {
                app.logging.AppLogger.debug("$entityType is taken from cache, while web version is not available", "ENTITY_TYPE")
                app.notification.NotificationCenter.postNotification(EntityType.eventsMap[entityType])
            } else {
                app.logging.AppLogger.error("$entityType is not available (neither cache version, nor web).", "ENTITY_TYPE")
                app.notification.NotificationCenter.postNotification(EntityType.eventsMap[entityType])
            }
        }

        override fun <T> onListUpdated(updateResult: List<T>, entityType: EntityType) {
            // Passes true as loadedFromCache, so update skips entities that are already available
            // and records cache availability.
            if (entityType.requiresBackgroundPreprocessingOnLoaded()) {
                // Handler() binds to the calling thread's Looper, so it must be called on such a
                // thread. The worker only posts the update back there, so update still runs on the
                // calling thread.
                val handler = Handler()
                backgroundWorker.execute { handler.post { entityCache.update(updateResult, entityType, true) } }
            } else {
                entityCache.update(updateResult, entityType, true)
            }
        }

        override fun <T> onListLoaded(items: List<T>, entityType: EntityType) {
            // Passes false as loadedFromCache, so the result always applies and records web
            // availability.
            if (entityType.requiresBackgroundPreprocessingOnLoaded()) {
                val handler = Handler()
                backgroundWorker.execute { handler.post { entityCache.update(items, entityType, false) } }
            } else {
                entityCache.update(items, entityType, false)
            }
        }
    }

    /**
     * Logs with a Throwable to capture the call stack, then hands the result to postToMainThread
     * instead of handling it inline.
     */
    val requestQueueCallbacks = RequestQueue.RequestQueueCallbacks { taskResult, callbackInfo -> app.logging.AppLogger.debug("onTaskResult: $taskResult", Throwable(), "REQUEST_QUEUE"); App.getInstance().postToMainThread { handleTaskResult(taskResult, callbackInfo) } }

    private fun handleTaskResult(taskResult: RequestQueue.TaskResult, callbackInfo: Any?) {
        val userProfile = currentProfile
        // A result can arrive after logout has cleared sessionData. It is then dropped without
        // posting anything.
        if (userProfile == null) {
            app.logging.AppLogger.error("onPostResult: getProfile() == null; Похоже, что пришел результат с сервера, но мы успели разлогиниться", "SIMPLE_DATA_PROVIDER")
            return
        }
        // The init check ensures every task type has an entry, so the event looked up here is
        // present.
        app.notification.NotificationCenter.postNotification(taskEvents[taskResult.type], taskResult, *listOfNotNull(callbackInfo).toTypedArray())
    }

    /**
     * Creates a fresh ContactHolder and assigns it to sessionData after filling its fields. Then
     * it sets statistics profiles, posts LOGIN and subscribes to messaging topics.
     */
    fun login(userProfile: UserProfile, userInfo: UserInfo?) {
        app.logging.AppLogger.debug("Инициализируем профиль при логине", "LESSON_LIFECYCLE", "COMPONENT_STATUSES", "MATERIAL_LIBRARY")
        val session = this.mainSessionProvider.session
        this.sessionData = ContactHolder().apply {
            this.userProfile = userProfile
            val sessionProviderContact = session.contact
            // A parent whose session has a contact gets a legacy Contact copied from it. Everyone
            // else uses userProfile itself.
            if (userProfile.isParent && sessionProviderContact != null) {
                legacyContact = ru.telralor.mes.model.Contact(sessionProviderContact)
            } else {
                this.legacyContact = userProfile
            }
            EntityType.onLogin()
            // title and subtitle both receive the authentication token, so accessToken and
            // refreshToken return the same string.
            title = session.authenticationToken
            subtitle = session.authenticationToken
            // Without userInfo, default Parent and Student contacts are used and no login report
            // is started, so sessionKey keeps its previous value.
            if (userInfo == null) {
                this.primaryContact = Contact.Parent()
                this.secondaryContact = Contact.Student()
            } else {
                this.primaryContact = userInfo.contact
                if (userProfile.isParent) {
                    try {
                        // A parent's secondary contact is the role of the first session profile.
                        // Any exception, such as an empty list or a failed cast, falls back to a
                        // default Student.
                        this.secondaryContact = (session.profiles[0] as Profile).role
                    } catch (e: Exception) {
                        app.logging.AppLogger.error("Ошибка при извлечении контакта ученика для родителя", e, "LOGIN")
                        this.secondaryContact = Contact.Student()
                    }

                } else {
                    // For non-parents both contact fields point to the same object.
                    this.secondaryContact = this.primaryContact
                }
            }
        }
        // Started once sessionData is set, since the report reads the current profile.
        if (userInfo != null) sessionKey = lrsStatisticsProvider.startLoginLogoutReport()
        val currentProfile = session.currentProfile
        // Statistics profiles are set only when the session has a current profile, whose school is
        // passed along.
        if (currentProfile != null) {
            lessonStatisticsProvider.setProfiles(userProfile, currentProfile.school)
        }
        app.notification.NotificationCenter.postNotification(NotificationEvent.LOGIN)
        cloudMessagingInteractor.subscribeTopics()
    }

    fun logout(preserveAutoLogin: Boolean, closeSession: Boolean) {
        // The whole teardown runs under the shared lock, so concurrent logout calls run one after
        // another.
        synchronized(ProfileManager.lock) {
            app.logging.AppLogger.infoBanner("LOGOUT", *app.logging.AppLogger.getTagNames() ?: arrayOf())
            app.logging.AppLogger.warn("LOGOUT", "APP_TAG")

            sessionKey?.let { lrsStatisticsProvider.finishOpenReport(it) }
            sessionKey = null
            // LOGOUT is posted while sessionData is still set; it is cleared further down.
            app.notification.NotificationCenter.postNotification(NotificationEvent.LOGOUT, preserveAutoLogin, closeSession)

            session.AppSettings.reset()

            // Unless preserveAutoLogin is set, the stored auto-login is reset and the auth state
            // becomes AFTER_LOGOUT.
            if (!preserveAutoLogin) {
                this.modifyAutoLoginUseCase.resetAutoLogin()
                this.modifyAutoLoginUseCase.setAuthState(AuthState.AFTER_LOGOUT)
            }

            (App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager).cancelAll()
            LessonContentTypes.contentTypeCache.clear()
            QuestionInfoCache.clearCache()

            app.logging.AppLogger.debug("Обнуляем профиль при логауте", "LESSON_LIFECYCLE")

            // From here on isLoggedIn is false and every profile-based getter returns its null or
            // default value.
            sessionData = null
            lessonStatisticsProvider.resetProfiles()

            if (closeSession) {
                // The session component is destroyed after a 1000 ms delay, and only when
                // closeSession is true.
                sessionComponentHolder.destroySessionWithDelay(1000L)
            }

            cloudMessagingInteractor.unsubscribeTopics()
        }
    }

    fun setComponentStatus(componentId: Long, status: TextbookComponent.LoadStatus): Boolean {
        // Missing login or a missing holder is only reported; execution goes on and the null-safe
        // chain below decides the result.
        return with(sessionData) {
            if (!isLoggedIn) app.error.report.ErrorReporter.logError("We must be logon to continue", "APP_TAG", "BASES_DOWNLOADING")
            else if (this == null) app.error.report.ErrorReporter.logError("Holder should not be null", "APP_TAG", "BASES_DOWNLOADING")
            app.logging.AppLogger.debug("statusesComponents.put($componentId, $status)", "BASES_DOWNLOADING", "COMPONENT_STATUSES")
            // put returns the previous status. With previous LOADED and new LOADED the result is
            // false; with a different previous value it is true. An absent key or a null holder or
            // map gives null, which becomes true.
            val res = this?.entriesById?.put(componentId, status)?.let { it != status }
            res ?: true
        }

    }

    /**
     * Returns null when logged out or when there is no entry. shouldLog false suppresses both
     * warnings, which otherwise capture a stack trace.
     */
    fun findComponentStatus(componentId: Long, shouldLog: Boolean = true): TextbookComponent.LoadStatus? {
        val holder = sessionData ?: run {
            if (shouldLog)
                app.logging.AppLogger.warn("holder is null, returning null for getComponentStatus($componentId)", Throwable(), "COMPONENT_STATUSES")
            return null
        }

        val statusesComponents = holder.entriesById
        val res = statusesComponents?.get(componentId)
        if (res == null && shouldLog) {
            app.logging.AppLogger.warn("holder.statusesComponents doesnt contain key " + componentId + " (returning null): " + sessionData?.entriesById, Throwable(), "COMPONENT_STATUSES")
        }
        return res
    }

    /**
     * Always uses the default shouldLog, so misses are logged.
     */
    fun getComponentStatus2(componentId: Long): app.model.book.TextbookComponent.LoadStatus? = findComponentStatus(componentId)

    fun hasUserType(vararg types: Profiles.UserType): Boolean =
            CollectionUtils.containsEnum(userType, *types)

    val profile2: UserProfile?
        get() = currentProfile

    val accessToken: String?
        get() = sessionData?.title

    val refreshToken: String?
        get() = sessionData?.subtitle

    val role2: Contact?
        get() = sessionData?.secondaryContact

    val subjects: List<Subject>
        get() = ArrayList(findSubjects())

    val userType: Profiles.UserType
        get() = currentProfile?.type ?: Profiles.UserType.UNKNOWN

    val isContentDeveloper: Boolean
        get() = userType == Profiles.UserType.CONTENT_DEVELOPER

    val isGuest: Boolean
        get() = userType == Profiles.UserType.GUEST

    val isGuestOrContentDeveloper: Boolean
        get() = isGuest || isContentDeveloper

    /**
     * Whether a lesson template's textbook materials must be checked against their book versions
     * before use: a guest may open only fiction (HudLit) versions, so LessonRepository marks the
     * others invalid for a guest.
     */
    fun needsBookVersions(): Boolean = isGuest

    val isLoggedIn: Boolean
        get() = sessionData != null

    val isParent: Boolean
        get() = profile2?.isParent ?: false

    val isPupil: Boolean
        get() = profile2?.isPupil ?: false

    val isParentOrPupil: Boolean
        get() = isPupil || isParent

    val isTeacher: Boolean
        get() = userType == Profiles.UserType.TEACHER

    val isTeacherOrContentDeveloper: Boolean
        get() = isTeacher || isContentDeveloper

    /**
     * Pupils and parents get stubs in place of teacher-tablet items, so the teacher screen is off
     * for them.
     */
    fun isTeacherScreenDisabled(): Boolean = isParentOrPupil

    /**
     * A guest works in demo mode, where no teacher tablet takes part in the lesson.
     */
    fun isTeacherScreenRestricted(): Boolean = isGuest

    /**
     * Inner class, so it reads the outer sessionData and currentProfile at the time of each
     * update.
     */
    inner class EntityCacheWriter {
        @Synchronized
        fun <T> update(updatedData: List<T>?, entityType: EntityType, loadedFromCache: Boolean) {
            // A cache-flagged update is skipped once the entity is available. A web-flagged update
            // always proceeds.
            if (loadedFromCache && entityType.isAvailable) return
            val profile = currentProfile
            val holder = sessionData
            // With no profile or holder, such as after logout, the update is dropped without
            // changing availability or posting.
            if (profile == null || holder == null) return
            when (entityType) {
                // Only CALENDAR_LESSONS data is stored, through an unchecked cast. Other types
                // change only availability and notifications.
                EntityType.CALENDAR_LESSONS ->
                    profile.addCalendarLessons(updatedData as List<CalendarLesson>?)
                else -> {}
            }
            // A null list counts as a failure. For example, 12 lessons from the web lead to
            // setAvailableFromWeb(true, 12), and null leads to (false, null).
            val isDataUpdateSuccess = updatedData != null
            if (loadedFromCache) {
                entityType.setAvailableFromCache(isDataUpdateSuccess, updatedData?.size)
            } else {
                entityType.setAvailableFromWeb(isDataUpdateSuccess, updatedData?.size)
            }
            // Posted for every update that gets this far, whether or not the data was present.
            app.notification.NotificationCenter.postNotification(EntityType.eventsMap[entityType])
        }
    }
}
