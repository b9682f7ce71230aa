/*
 * Tracks one conduction of a lesson in a chat room: it holds the lesson identifiers, flags and the
 * current MelsaNo, and it routes incoming room commands to registered MucCommandListener
 * objects. Every state change goes through setState, which swaps the state and passes the previous
 * and new state to a ConductionStateController. Timeout Runnables posted on one shared main-thread
 * Handler move the conduction to a failed, broken or finished state when an expected event does
 * not arrive in time. Commands that arrive before the LISTENING_MESSAGES status are parked and
 * replayed later, with an AlreadyHandledCommandsManager skipping commands already processed.
 * Notification events drive the entity-loading, teacher-presence and disconnect transitions.
 */
package ru.telralor.mes.lesson_conduction.model

import android.os.Handler
import android.util.Log
import android.util.Pair
import app.database.cursor.GalriViaDao
import app.database.cursor.LessonSavedStateStore
import app.database.cursor.LessonSavedStateStore2
import app.database.cursor.MucCommandDao
import app.error.report.ErrorReporter
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import app.melsano.MelsaNoListener
import app.logging.AppLogger
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import app.content3.ProfileManager
import user.roles.UserTypeChecks
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.api2.jabber.JabberMessageParser
import ru.telralor.mes.api2.jabber.MucCommandListener
import ru.telralor.mes.api2.jabber.messages.RoomRoster
import ru.telralor.mes.api2.jabber.muc.AlreadyHandledCommandsManager
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.api2.util.JabberUtils
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.states.CheckingLessonComponentsState
import ru.telralor.mes.lesson_conduction.states.CheckingLessonInProgressState
import ru.telralor.mes.lesson_conduction.states.EnteringRoomState
import ru.telralor.mes.lesson_conduction.states.FailedToPerformOperationState
import ru.telralor.mes.lesson_conduction.states.FailedToPerformOperationState.OperationKind
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.lesson_conduction.states.ListeningMessagesState
import ru.telralor.mes.lesson_conduction.states.NotEnteredYetState
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState
import ru.telralor.mes.lesson_conduction.states.UpdatingLessonStatusWaitingInviteState
import ru.telralor.mes.lesson_conduction.states.WaitingEntitiesInitializedState
import ru.telralor.mes.lesson_conduction.states.WaitingEntitiesInitializedState.EntitiesInitPoint
import ru.telralor.mes.lesson_conduction.states.WaitingStartMelsaNo
import ru.telralor.mes.lesson_conduction.states.WaitingTeacherOnlineState
import ru.telralor.mes.lesson_conduction.states.WrecklyBrokenState
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.model.muc.MucCommandExtended
import ru.telralor.mes.model.muc.MucCommandType
import ru.telralor.mes.model.muc.commands.TimerControlCommand
import ru.telralor.mes.utils.CollectionUtils
import ru.telralor.mes.utils.GalriViaController
import app.di3.UserSessionData
import strings.StringUtils
import app.network.MainThreadHandler

/**
 * Объект, содержащий информацию о конкретном проведении урока.
 *
 */
class GalriVia : NotificationObserver {
    /**
     * How this conduction was started. The constructor uses it to pick a saved-state store for
     * teacher-side roles, and addCommand uses the two pupil values to recognise the start of the
     * lesson while waiting for it.
     */
    enum class Scenario {
        START_LESSON_BUTTON,
        RECEIVED_INVITE_TEACHER,
        RECEIVED_INVITE_PUPIL,
        RECONNECTING_AFTER_RELOGIN_TEACHER,
        RECONNECTING_AFTER_RELOGIN_PUPIL
    }

    /**
     * Filled by App.getAppComponent().injectGalriVia(this) in the primary constructor. The persisting
     * setters for the wreckly-broken, start-lesson-received and received-invite flags write
     * through it, so they must not run before injection.
     */
    protected lateinit var lcmDataSource: GalriViaDao

    // флаг указывает, что пользователь уже разлогинился
    var isLogoutPerformed : Boolean = false
        /**
         * Becomes true only through setLogoutPerformed; nothing here sets it back to false.
         */
        private set

    /**
     * An explicitly assigned name wins. Otherwise the getter tries the lesson template's name, and
     * if that is null or empty, the calendar lesson's name. Both lookups return null while logged
     * out, so the result can still be null.
     */
    var lessonName: String? = null
        get() {
            val lessonName = field
            if (lessonName != null) {
                return lessonName
            }

            // canBeNull = true keeps the lookup from reporting a missing entity, because the name
            // is optional here.
            var name = getLessonTemplate(true)?.name
            if (name.isNullOrEmpty()) {
                name = getCalendarLesson(true)?.name
            }
            return name
        }

    var lessonEndTime: Long = 0
    /**
     * Set from the sendTime of each START_LESSON command passed to addCommand, so the most
     * recently added one wins.
     */
    var lessonStartTime: Long = 0
        private set
    private var initiatedLessonStart: Boolean = false

    /**
     * Milliseconds since the epoch. turnOnWaitingTeacherTimeout and isTeacherWaitingOverdue both
     * measure a 900000 ms window from this point.
     */
    var becameWrecklyBrokenDueToNoTeacherTimestamp: Long = 0

    private var cl: CalendarLesson? = null
    /**
     * Zero means "not known yet". The getter then parses the id from the room name and caches it
     * on success. On failure it reports an error and returns 0, so the next call tries again.
     * setRoom resets it to 0 so the new room is parsed, and equals/hashCode depend on it.
     */
    var calendarLessonId: Int = 0
        get() {
            if (field != 0) {
                return field
            }

            val calendarLessonIdVal = JabberMessageParser.parseCalendarLessonIdFromRoom(room)
            if (calendarLessonIdVal == null) {
                ErrorReporter.logError("calendarLessonId is null", "LESSON_LIFECYCLE")
            } else {
                field = calendarLessonIdVal
            }

            return field
        }
    var isWrecklyBrokenDueToNoTeacher: Boolean = false
        set(isWrecklyBrokenDueToNoTeacher) {
            val prev = field
            field = isWrecklyBrokenDueToNoTeacher
            if (prev != isWrecklyBrokenDueToNoTeacher) {
                lcmDataSource.setWrecklyBrokenAsync(
                    this.userSessionData.profileId,
                    this.room,
                    isWrecklyBrokenDueToNoTeacher
                )
            }
        }
    /**
     * Zero makes isMono true, and it makes getGroupId fall back to the calendar lesson's group.
     */
    private var groupId: Int = 0
    /**
     * Идентификатор UUID проведения урока.
     */
    var uuid: String
        /**
         * Generated fresh in the primary constructor. The restoring constructor then replaces it
         * with the saved uuid, so a restored conduction keeps its identity.
         */
        private set
    var lessonTemplateId: Int = 0
        /**
         * Can be replaced by onRequiredEntitiesAvailable with the calendar lesson's template id.
         */
        private set
    private val userProfile: UserProfile
    private val userSessionData: UserSessionData
    private val jabberUtils: JabberUtils
    private val lessonActivityOpener: GalriViaController
    val evraLinModel: EvraLinModel
    /**
     * Serves as the key for the persisted flags and the roster, and as the source for
     * calendarLessonId. Change it only through setRoom so those stay consistent.
     */
    private var room: String

    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed while another thread
     * iterates. Adding the same listener twice keeps a single entry.
     */
    val conductionListeners: MutableSet<MelsaNoListener> = Collections.newSetFromMap(ConcurrentHashMap())
    val isPreview: Boolean

    /**
     * Each entry pairs a state with a Throwable that captures the call stack at the moment it was
     * recorded. The constructor records the initial NotEnteredYetState.
     */
    val stateHistory: MutableList<Pair<MelsaNo, Throwable>> = ArrayList()

    /**
     * Starts as NotEnteredYetState. It can only be changed through setState.
     */
    var state: MelsaNo = NotEnteredYetState()
        private set
    var showStageTime: Boolean = true
    var showLessonTime: Boolean = true
    private var alreadyHandledCommandsManager: AlreadyHandledCommandsManager? = null
    /**
     * A TreeSet, so commands stay in MucCommandExtended's natural order, and a command that
     * compares equal to one already stored is rejected. Iteration must hold the set's own lock, as
     * every method here does.
     */
    private val commands: MutableSet<MucCommandExtended> = Collections.synchronizedSet(TreeSet())
    // команды, отложенные до перехода в состояние LISTENING_MESSAGES
    private val preListeningCommands: MutableList<MucCommandExtended> = Collections.synchronizedList(ArrayList())
    /**
     * A plain HashSet with no locking of its own. Listeners are called in its iteration order by
     * addCommand and propagateLastDisplayCommandAndOtherCommands.
     */
    private val mucCommandListeners: HashSet<MucCommandListener> = HashSet()
    val scenario: Scenario
    var dataSource: MucCommandDao? = null
        private set
    @Volatile
    var isChangingState: Boolean = false
        private set
    /**
     * A retry counter for each OperationKind, set to RETRIES_LEFT_DEFAULT_VALUE for every kind in
     * the constructor, so canRetry always finds an entry. Example: starting at 3, three
     * decrementRetriesLeft calls reach 0 and canRetry returns false until resetRetriesLeft
     * restores 3.
     */
    private val retriesLeft = HashMap<OperationKind, Int>()
    var isStartedInsteadOfWrecklyBrokenLesson: Boolean = false
        private set
    var markToFinish: Boolean = false
    var isReceivedInvite: Boolean = false    // получили ли invite
        private set
    var isStartLessonReceived: Boolean = false
        private set

    /**
     * Built from the room in the constructor and retargeted by setRoom. isTeacherOnline and
     * getOtherMUCUserIds read it.
     */
    val roster: RoomRoster
    var isReconnectingOrWaitingReconnect: Boolean = false
        set(isReconnectingOrWaitingReconnect) {
            if (field != isReconnectingOrWaitingReconnect) {
                AppLogger.debug(
                    getLtIdClId() + ", isReconnectingOrWaitingReconnect: " + field + " -> " + isReconnectingOrWaitingReconnect,
                    "LESSON_LIFECYCLE"
                )
            }
            field = isReconnectingOrWaitingReconnect
        }
    var isReconnectingAfterRelogin: Boolean = false
    var isSwitchingTo: Boolean = false
    var isCollapsed: Boolean = false
    var isWaitingTeacherTimeoutAssignedToHandler: Boolean = false
        /**
         * Set by turnOnWaitingTeacherTimeout and cleared only by turnOffWaitingTeacherTimeout. It
         * stays true if the posted Runnable fires on its own.
         */
        private set

    /**
     * Posted from outside, since it is public. If the state has already left EnteringRoomState it
     * reports an error but still moves to FailedToPerformOperationState for ENTERING_ROOM, logged
     * at Log.WARN.
     */
    val enterRoomTimeoutRunnable: Runnable = Runnable {
        if (this.state !is EnteringRoomState) {
            ErrorReporter.logError(
                "enteringRoomTimeoutRunnable должен выполняться только в состоянии EnteringRoom",
                "LESSON_LIFECYCLE"
            )
        }
        this.setState(
            FailedToPerformOperationState(OperationKind.ENTERING_ROOM,  /*reason =*/null),
            "Не удалось войти в комнату, таймаут.",
            Log.WARN
        )
    }

    /**
     * Posted by turnOnWaitingInviteTimeout after WAITING_INVITE_TIMEOUT and removed by
     * turnOffWaitingInviteTimeout. Unlike the enter-room runnable, it returns without touching the
     * state if the conduction is no longer waiting for an invite.
     */
    private val waitingInviteTimeoutRunnable: Runnable = Runnable {
        if (state !is UpdatingLessonStatusWaitingInviteState) {
            ErrorReporter.logError(
                "waitingInviteTimeoutRunnable должен выполняться только в состоянии UpdatingLessonStatusWaitingInvite",
                "LESSON_LIFECYCLE"
            )
            return@Runnable
        }

        this.setState(
            LifecycleFinishedState(
                LifecycleFinishedState.FinishReason.WAITING_INVITE_TIMEOUT
            ),
            "Не додждались получения инвайта, таймаут, завершаем проведение урока.",
            Log.WARN
        )
    }

    /**
     * Posted by turnOnWaitingTeacherTimeout. While the profile is logged out it only reports an
     * error. Otherwise it ends the lifecycle with WAITING_TEACHER_ONLINE_TIMEOUT.
     */
    private val waitingTeacherTimeout: Runnable = Runnable {
        if (!ProfileManager.instance.isLoggedIn) {
            ErrorReporter.logError(
                RuntimeException("GalriVia.WaitingTeacherTimeout: Этот метод не должен вызываться, когда мы вылогинены, урок " + this),
                "LESSON_LIFECYCLE"
            )
            return@Runnable
        }

        this.setState(
            LifecycleFinishedState(
                LifecycleFinishedState.FinishReason.WAITING_TEACHER_ONLINE_TIMEOUT
            ),
            "Не дождались появления учителя в комнате, завершаем ведение урока на планшете ученика (выходим из комнаты и затираем все состояние, связанное с проведением этого урока).",
            Log.WARN
        )
    }

    /**
     * Public so it can be posted from outside. If a moderator is already in the roster, it reruns
     * onEnteredRoom instead of failing. Otherwise it moves to WrecklyBrokenState with reason
     * TEACHER_LEFT_THE_ROOM.
     */
    val waitingTeacherOnlineTimeoutRunnable: Runnable = Runnable {
        if (this.state !is WaitingTeacherOnlineState) {
            ErrorReporter.logError(
                "waitingTeacherOnlineTimeoutRunnable должен выполняться только в состоянии WaitingTeacherOnline",
                "LESSON_LIFECYCLE"
            )
        }

        if (isTeacherOnline()) {
            AppLogger.warn(
                "Вызов обработчика на таймаут появления учителя в комнате, когда учитель в комнате. Это странно.",
                Throwable(), "LESSON_LIFECYCLE"
            )
            this.lessonActivityOpener.onEnteredRoom(this)
        } else {
            setState(
                WrecklyBrokenState(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM),
                "Не дождались появления учителя в комнате, ставим статус уроку \"Аварийно прерван\".",
                Log.WARN
            )
        }
    }

    /**
     * The events observed from construction until unregisterAllListeners. onNotification also
     * handles the entity-checker events it receives while in WaitingEntitiesInitializedState.
     */
    private val subscriptionEvents: Set<NotificationEvent> = setOf(
        NotificationEvent.JABBER_USER_ENTERED_ROOM,
        NotificationEvent.JABBER_USER_ENTERED_ROOM_WITH_1_MORE_RESOURCE,
        NotificationEvent.WRECK_DISCONNECT_FROM_JABBER
    )

    /**
     * Taken from the static counter, so each instance in the process gets the next number: the
     * first gets 0, the second 1.
     */
    val instantiationIndex: Int

    /**
     * Receives every accepted transition as (conduction, previous, new). It is assigned last in
     * the primary constructor.
     */
    private var stateController: ConductionStateController

    constructor(
        room: String,
        lessonTemplateId: Int,
        isPreview: Boolean,
        scenario: Scenario,
        groupId: Int,
        userProfile: UserProfile,
        userSessionData: UserSessionData,
        jabberUtils: JabberUtils,
        lessonActivityOpener: GalriViaController
    ) {
        // Plain assignment of constructor arguments. Injection, retry counters, roster and
        // saved-state store follow, and their order matters for what reads lcmDataSource,
        // retriesLeft and room.
        this.room = room
        this.lessonTemplateId = lessonTemplateId
        this.isPreview = isPreview
        this.scenario = scenario
        this.groupId = groupId

        this.userProfile = userProfile
        this.userSessionData = userSessionData
        this.jabberUtils = jabberUtils
        this.lessonActivityOpener = lessonActivityOpener
        this.evraLinModel = EvraLinModel()

        uuid = java.util.UUID.randomUUID().toString()

        // Must happen before anything touches lcmDataSource; the restoring constructor relies on
        // it having already run.
        App.getAppComponent().injectGalriVia(this)
        for (operationKind in OperationKind.values()) {
            retriesLeft.put(operationKind, RETRIES_LEFT_DEFAULT_VALUE)
        }

        this.roster = RoomRoster(this.room)
        // initiatedLessonStart already defaults to false, so for a preview it simply stays false.
        if (isPreview) {
            this.initiatedLessonStart = false
        }
        // Choosing the store by role: a user who is neither teacher/content developer nor author
        // gets LessonSavedStateStore with an empty record scheduled. Teacher-side users get
        // LessonSavedStateStore2 only for START_LESSON_BUTTON or
        // RECONNECTING_AFTER_RELOGIN_TEACHER. In any other case dataSource and
        // alreadyHandledCommandsManager stay null until onRequiredEntitiesAvailable.
        if (!UserTypeChecks.isTeacherOrContentDeveloper(this.userSessionData) && !UserTypeChecks.isAuthor(this.userSessionData)) {
            val dataSource = LessonSavedStateStore(lessonTemplateId)
            alreadyHandledCommandsManager = AlreadyHandledCommandsManager(dataSource)
            dataSource.scheduleEmptyRecord()
            this.dataSource = dataSource
        } else if (CollectionUtils.containsEnum<Scenario?>(
                this.scenario,
                Scenario.START_LESSON_BUTTON,
                Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER
            )
        ) {
            val dataSource = LessonSavedStateStore2(lessonTemplateId)
            this.dataSource = dataSource
            alreadyHandledCommandsManager = AlreadyHandledCommandsManager(dataSource)
        }
        // The Throwable records where this conduction was created.
        stateHistory.add(Pair(this.state, Throwable()))
        this.instantiationIndex = nextInstantiationIndex.getAndIncrement()

        // The object registers itself with NotificationCenter here. unregisterAllListeners is the
        // matching removal.
        NotificationCenter.addObservers(this, subscriptionEvents)
        stateController = DefaultConductionStateController()
    }

    /**
     * Создание проведения урока с восстановлением сохранённого состояния.
     */
    constructor(
        room: String,
        lessonTemplateId: Int,
        scenario: Scenario,
        groupId: Int,
        savedState: RestoredConduction,
        userProfile: UserProfile,
        userSessionData: UserSessionData,
        jabberUtils: JabberUtils,
        lessonActivityOpener: GalriViaController
    ) : this(room, lessonTemplateId, false, scenario, groupId, userProfile, userSessionData, jabberUtils, lessonActivityOpener) {
        // Runs after the primary constructor, so lcmDataSource is injected. Restoring true here
        // counts as a change from false and is written back through lcmDataSource. The
        // start-lesson and invite flags go through their private setters directly and are not
        // written again.
        this.isWrecklyBrokenDueToNoTeacher = savedState.isWrecklyBrokenDueToNoTeacher()
        this.isStartLessonReceived = savedState.isStartLessonReceived()
        this.isReceivedInvite = savedState.isReceivedInvite()
        this.becameWrecklyBrokenDueToNoTeacherTimestamp = savedState.becameWrecklyBrokenDueToNoTeacherTimestamp
        // Replaces the freshly generated uuid so statistics keep using the saved conduction's id.
        this.uuid = savedState.uuid
    }

    /**
     * Persists only on the first false-to-true change. Later calls do nothing beyond assigning
     * true again.
     */
    private fun setIsStartLessonReceived() {
        val changed = !isStartLessonReceived
        isStartLessonReceived = true
        if (changed) {
            lcmDataSource.setStartLessonReceivedAsync(userSessionData.profileId, room, true)
        }
    }

    /**
     * The entry point for every received room command. It stores the command, notes the lesson
     * start time and timer visibility, then either re-triggers onEnteredRoom for a pupil's start
     * of lesson, or defers, skips or forwards the command to the MUC listeners.
     */
    fun addCommand(command: MucCommandExtended) {
        // add returns false when an equal command is already stored. The duplicate is logged and
        // not processed again.
        if (!commands.add(command)) {
            AppLogger.error(
                "Не удалось добавить команду в комнату: " + command,
                Throwable(), "LESSON_LIFECYCLE"
            )
            return
        }

        // Evaluated before anything else changes. Example: a pupil in WaitingStartMelsaNo with
        // scenario RECEIVED_INVITE_PUPIL gets a START_LESSON, so this is true and the command is
        // not forwarded to listeners.
        val isPupilStartLesson =
            ((state is WaitingStartMelsaNo) && (scenario == Scenario.RECEIVED_INVITE_PUPIL || scenario == Scenario.RECONNECTING_AFTER_RELOGIN_PUPIL))
                    && (command.type == MucCommandType.START_LESSON)

        // запоминаем время начала урока
        if (command.type == MucCommandType.START_LESSON) {
            this.lessonStartTime = command.sendTime
        }

        // разбираем таймер
        if ((command.type == MucCommandType.TIMER_COMMAND)) {
            // A TIMER_COMMAND whose payload is not a TimerControlCommand is ignored.
            val timerCommandData = command.mucCommand as? TimerControlCommand
            if (timerCommandData != null) {
                val timerCommandShowingLessonTimer = timerCommandData.showingLessonTimer
                val timerCommandShowingStageTimer = timerCommandData.showingStageTimer

                // A timer setting applies only when the sending device matches the user's role. A
                // teacher follows teacher-tablet commands and a pupil or parent follows
                // pupil-tablet ones; every other combination leaves both flags unchanged.
                if ((command.deviceType == DorreTroBookItem.DeviceType.TEACHER_TABLET) && UserTypeChecks.isTeacherOrContentDeveloper(
                        this.userSessionData
                    )
                ) {
                    this.showLessonTime = timerCommandShowingLessonTimer
                    this.showStageTime = timerCommandShowingStageTimer
                } else if ((command.deviceType == DorreTroBookItem.DeviceType.PUPIL_TABLET) && UserTypeChecks.isPupilOrParent(
                        this.userSessionData
                    )
                ) {
                    this.showLessonTime = timerCommandShowingLessonTimer
                    this.showStageTime = timerCommandShowingStageTimer
                }
            }
        }

        // The command stays in commands, so a later propagateLastDisplayCommandAndOtherCommands
        // can still deliver it if it is not marked handled.
        if (isPupilStartLesson) {
            setIsStartLessonReceived()
            AppLogger.debug(
                "Получили startLesson, вызываем onEnteredRoom еще раз.",
                "LESSON_LIFECYCLE"
            )
            this.lessonActivityOpener.onEnteredRoom(this)
        } else {
            // The deferral decision, the removal from preListeningCommands and the listener calls
            // all happen while holding the list's lock.
            synchronized(this.preListeningCommands) {
                // Commands that allow deferral for a wrong conduction state are parked until the
                // status becomes LISTENING_MESSAGES. The others are forwarded immediately in any
                // status.
                if (((this.state.state != MelsaNoType.LISTENING_MESSAGES))
                    && (command.canBeDeferredBy(MucCommandExtended.DeferringReason.WRONG_CONTUCTION_STATE))
                ) {
                    AppLogger.warn(
                        "Не форвардим слушателям в статусе " + this.state.state + " команду + " + command + ". Откладываем в список " + this.preListeningCommands,
                        "LESSON_LIFECYCLE",
                        "IN_LESSON"
                    )
                    this.preListeningCommands.add(command)
                } else {
                    val dataSource = this.alreadyHandledCommandsManager
                    if (dataSource != null) {
                        // если команда не взята из списка команд,
                        // полученных во время работы,
                        // то она могла быть уже обработана,
                        // то есть попасть в этот список два раза.
                        if (!preListeningCommands.remove(command)) {
                            if (dataSource.isAlreadyHandled(command)) {
                                AppLogger.info(
                                    "Никак не обрабатываем команду, потому что уже обрабатывали: " + command + ", время отправки " + dataSource.lastCommandSendTime + ", обработали до " + dataSource.lastHandledCommandsTill + ", senderNick " + dataSource.lastSenderNick,
                                    "LESSON_LIFECYCLE"
                                )
                                return
                            }
                        }
                    } else {
                        // Without a manager no duplicate check is possible. The command is still
                        // forwarded after the error is logged.
                        AppLogger.error(
                            "alreadyHandledCommandsManager == null",
                            "IN_LESSON"
                        )
                    }

                    // Listeners run synchronously on the caller's thread while the lock is held.
                    for (mucCommandListener in mucCommandListeners) {
                        mucCommandListener.onMucCommand(command)
                    }
                }
            }
        }
    }

    /**
     * Identity is the calendar lesson id. Two conductions whose ids both resolve to 0 count as
     * equal. Reading the id may parse the room name and report an error.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is GalriVia) return false
        val calendarLessonId = this.calendarLessonId

        return if (calendarLessonId != 0) (calendarLessonId == obj.calendarLessonId) else (obj.calendarLessonId == 0)
    }

    /**
     * Consistent with equals, since both use only calendarLessonId.
     */
    override fun hashCode(): Int {
        return calendarLessonId
    }

    /**
     * Returns null while logged out. Otherwise it looks up by calendarLessonId once and caches any
     * non-null result. A null result is looked up again on the next call. canBeNull only controls
     * whether a miss is reported.
     */
    fun getCalendarLesson(canBeNull: Boolean): CalendarLesson? {
        if (!ProfileManager.instance.isLoggedIn) {
            ErrorReporter.logError("Must be online to call this method.", "LESSON_LIFECYCLE")
            return null
        }


        if (this.cl == null) {
            this.cl = userProfile.getCalendarLessonByCalendarLessonId(this.calendarLessonId)
        }
        if (this.cl == null && !canBeNull) {
            ErrorReporter.logError(
                "No calendar lesson found for id " + this.lessonTemplateId,
                "LESSON_LIFECYCLE"
            )
        }
        return cl
    }

    /**
     * A stored non-zero id wins. Example: groupId 0 and a calendar lesson with group 12 give 12.
     * If there is no calendar lesson, the result is 0.
     */
    fun getGroupId(): Int {
        if (groupId != 0) {
            return groupId
        }

        val cl: CalendarLesson? = getCalendarLesson(true)
        return cl?.groupId ?: this.groupId
    }

    /**
     * Not cached: every call asks userProfile again, and it returns null while logged out.
     */
    fun getLessonTemplate(canBeNull: Boolean = false): LessonTemplate? {
        if (!ProfileManager.instance.isLoggedIn) {
            ErrorReporter.logError("Must be online to call this method.", "LESSON_LIFECYCLE")
            return null
        }

        val lessonTemplate = userProfile.getLessonTemplateById(this.lessonTemplateId)
        if ((lessonTemplate == null) && !canBeNull) {
            ErrorReporter.logError("No lesson found for id " + this.lessonTemplateId)
        }
        return lessonTemplate
    }

    fun getOtherMUCUserIds(): Set<Int> {
        // Excludes this user's own id together with the current resource id.
        return roster.getOtherMUCUserIds(this.userSessionData.userId, jabberUtils.resourceId, true)
    }

    /**
     * Prefers the calendar lesson's subject. It falls back to the template's subject when that is
     * missing or 0, and returns 0 when neither is known.
     */
    fun getSubjectId(): Int {
        var subjectId = getCalendarLesson(true)?.subjectId ?: 0
        if (subjectId == 0) {
            subjectId = this.getLessonTemplate(true)?.subjectId ?: 0
        }

        return subjectId
    }

    /**
     * Scans all stored commands, not only parked ones, for a display command that is not yet
     * handled. It requires alreadyHandledCommandsManager to be non-null.
     */
    fun hasDisplayCommandsInDeferredCommands(): Boolean {
        synchronized(this.commands) {
            for (mucCommand in this.commands) {
                if (isDisplayCommandAndNotHandled(mucCommand)) {
                    return true
                }
            }

            return false
        }
    }

    /**
     * @return true, если в списке команд есть хотя бы одна команда start_lesson
     */
    fun hasStartLesson(): Boolean {
        // Scans under the set's lock because the TreeSet is wrapped by synchronizedSet, which does
        // not protect iteration.
        synchronized(this.commands) {
            return this.commands.any {
                it.type == MucCommandType.START_LESSON
            }
        }
    }

    /**
     * Отправлена ли команда старта урока.
     */
    val isStartLessonSent: Boolean
        get() {
            synchronized(commands) {
                return commands.any { it.type == MucCommandType.START_LESSON }
            }
        }

    /**
     * Handles notifications in two parts. The first resumes the entity-waiting state once the
     * checker for its init point is satisfied. The second reacts to teacher presence and to a
     * broken jabber connection.
     */
    override fun onNotification(event: NotificationEvent, vararg extra: Any) {
        if (this.state is WaitingEntitiesInitializedState) {
            val waitingAtPoint = (this.state as WaitingEntitiesInitializedState).where
            val checker = waitingAtPoint.getCorrespondingChecker()
            if (checker.correspondingEvents.contains(event)) {
                if (checker.isAvailable) {
                    // Unsubscribing from the checker's events before transitioning keeps a later
                    // event of the same kind from triggering the transition again.
                    NotificationCenter.removeObservers(this, checker.correspondingEvents)

                    when (waitingAtPoint) {
                        EntitiesInitPoint.TEACHER_BEFORE_CHECKING_COMPONENTS -> setState(
                            CheckingLessonComponentsState(),
                            "Загрузили необходимые сущности для проверки компонентов, теперь проверим сами компоненты."
                        )

                        EntitiesInitPoint.ENTERED_ROOM -> {
                            AppLogger.debug(
                                "Загрузили необходимые сущности для входа в activity урока, вызываем onEnteredRoom еще раз.",
                                "LESSON_LIFECYCLE"
                            )
                            this.lessonActivityOpener.onEnteredRoom(this)
                        }

                        EntitiesInitPoint.BEFORE_CHECKING_LESSON_IN_PROGRESS -> setState(
                            CheckingLessonInProgressState(CheckingLessonInProgressState.LessonCheckStage.DEFAULT),
                            "Загрузили необходимые сущности для проверки того, идет ли урок. Теперь выполним эту проверку."
                        )

                        else -> ErrorReporter.logError(
                            "Unsupported constant " + waitingAtPoint,
                            "LESSON_LIFECYCLE"
                        )
                    }
                } else {
                    // If any required entity is reported unavailable, the conduction ends.
                    // Otherwise it keeps waiting, and a later event re-checks.
                    if (checker.hasUnavailable()) {
                        NotificationCenter.removeObservers(this, checker.correspondingEvents)

                        // The finish is posted to the main thread rather than applied on the
                        // notifying thread.
                        App.getInstance().postToMainThread(Runnable {
                            setState(
                                LifecycleFinishedState(LifecycleFinishedState.FinishReason.ENTITIES_UNAVAILABLE),
                                "Завершаем урок, т.к. сущности недоступны: " + checker.getUnavailableTypes(),
                                Log.WARN
                            )
                        })
                    } else {
                        AppLogger.debug(
                            "Ожидаем загрузки сущностей: " + checker.getPendingTypes(),
                            "LESSON_LIFECYCLE"
                        )
                    }
                }
            }
        }

        when (event) {
            NotificationEvent.JABBER_USER_ENTERED_ROOM, NotificationEvent.JABBER_USER_ENTERED_ROOM_WITH_1_MORE_RESOURCE -> {
                // Only acts in WAITING_TEACHER_ONLINE, and only for this room. extra[1] must be
                // the room name as a String, compared ignoring case.
                if ((this.status == MelsaNoType.WAITING_TEACHER_ONLINE)
                    && (StringUtils.equals(this.room, extra[1] as String, true))
                ) {
                    if (this.isTeacherOnline()) {
                        AppLogger.debug(
                            "Дождались появления учителя в комнате, вызываем onEnteredRoom еще раз.",
                            "LESSON_LIFECYCLE"
                        )
                        this.lessonActivityOpener.onEnteredRoom(this)
                    }
                }
            }
            NotificationEvent.WRECK_DISCONNECT_FROM_JABBER -> {
                // Moves to TryingToPreserveActivityState unless the conduction is already broken,
                // preserving, or finished, so repeated disconnect events cause one transition.
                if ((this.state.state != MelsaNoType.WRECKLY_BROKEN) && (this.state.state != MelsaNoType.TRYING_TO_PRESERVE_ACTIVITY) && (this.state.state != MelsaNoType.LIFECYCLE_FINISHED)) {
                    this.setState(
                        TryingToPreserveActivityState(),
                        "Состояние урока в TryingToPreserveActivity по событию WRECK_DISCONNECT_FROM_JABBER"
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Completes setup once the calendar lesson is known. It adopts its template id and the group,
     * and replaces the saved-state store and command manager based only on whether the user is a
     * teacher or content developer. For teachers it adds the lesson template to the profile if
     * missing.
     */
    fun onRequiredEntitiesAvailable(cl: CalendarLesson, groupId: Int) {
        this.lessonTemplateId = cl.lessonTemplateId
        AppLogger.debug(
            "Необходимые сущности для проведения урока доступны, доинициализируем проведение урока.",
            "LESSON_LIFECYCLE"
        )
        this.groupId = groupId
        val userProfile: UserProfile = this.userProfile
        val forTeacher = UserTypeChecks.isTeacherOrContentDeveloper(userSessionData)
        val dataSource =
            if (forTeacher) LessonSavedStateStore2(cl.lessonTemplateId)
            else LessonSavedStateStore(cl.lessonTemplateId)

        this.dataSource = dataSource
        this.alreadyHandledCommandsManager = AlreadyHandledCommandsManager(dataSource)
        val lessonTemplate = cl.getLessonTemplate()
        if (forTeacher && lessonTemplate != null) {
            // The containment check keeps the same template from being added twice.
            if (!userProfile.containsLessonTemplate(lessonTemplate)) {
                userProfile.addLessonTemplate(lessonTemplate, false)
            }
        }
    }

    /**
     * Рассылает слушателям все необработанные команды, а из команд отображения — только последнюю.
     *
     * @return разосланные команды
     */
    fun propagateLastDisplayCommandAndOtherCommands(): MutableList<MucCommandExtended> {
        synchronized(commands) {
            AppLogger.debug(
                "Propagating last display command and all other commands among: " + commands,
                "IN_LESSON", "LAST_DISPLAY_COMMAND_HANDLER"
            )

            val basicCommands =
                mutableListOf<MucCommandExtended>()
            var lastDisplayCommand: MucCommandExtended? = null

            for (mucCommand in commands) {
                // если команда не взята из списка команд,
                // полученных во время работы,
                // то она могла быть уже обработана,
                // то есть попасть в этот список два раза.
                if (this.preListeningCommands.remove(mucCommand) || (this.alreadyHandledCommandsManager != null && !alreadyHandledCommandsManager!!.isAlreadyHandled(
                        mucCommand
                    ))
                ) {
                    // Display commands overwrite each other, so only the last one in iteration
                    // order survives.
                    if (mucCommand.isDisplayCommand) {
                        lastDisplayCommand = mucCommand
                    } else {
                        basicCommands.add(mucCommand)
                    }
                }
            }

            if (lastDisplayCommand != null) {
                AppLogger.debug(
                    "Propagating last display command: " + lastDisplayCommand,
                    "IN_LESSON",
                    "LAST_DISPLAY_COMMAND_HANDLER"
                )

                basicCommands.add(lastDisplayCommand)
                // basicCommands already follow TreeSet order. Sorting is needed only after the
                // display command was appended at the end.
                basicCommands.sort()
            }

            for (mucCommand in basicCommands) {
                for (mucCommandListener in mucCommandListeners) {
                    mucCommandListener.onMucCommand(mucCommand)
                }
            }

            return basicCommands
        }
    }

    fun registerConductionListener(listener: MelsaNoListener) {
        if (this.conductionListeners.add(listener)) {
            AppLogger.debug(
                "Registered conduction listener: " + listener,
                Throwable(),
                "CONDUCTION_LISTENERS"
            )
        }
    }

    /**
     * Drops both stored and parked commands. Previously added commands will no longer be rejected
     * as duplicates.
     */
    fun resetCommands() {
        AppLogger.debug(
            "Resetting commands in lesson conduction",
            Throwable(), "IN_LESSON"
        )
        this.commands.clear()
        this.preListeningCommands.clear()
    }

    fun isInitiatedLessonStart(): Boolean {
        return initiatedLessonStart
    }

    /**
     * For a preview the value is still assigned after the warning.
     */
    fun setInitiatedLessonStart(initiatedLessonStart: Boolean) {
        if (isPreview) {
            AppLogger.warn(
                "Не имеет смысла сетать initiatedLessonStart в превью урока",
                Throwable(),
                "LESSON_LIFECYCLE"
            )
        }
        this.initiatedLessonStart = initiatedLessonStart
    }

    /**
     * Only OPENING_ACTIVITY moves to ListeningMessagesState. The listed statuses are left as they
     * are, and any other status is logged as unsupported without a change.
     */
    fun setListeningIfNotListeningYet() {
        when (state.state) {
            MelsaNoType.OPENING_ACTIVITY -> {
                setState(
                    ListeningMessagesState(),
                    "Открыли activity урока, начинаем слушать MUC-сообщения"
                )
            }
            MelsaNoType.TRYING_TO_PRESERVE_ACTIVITY,
            MelsaNoType.CHECKING_LESSON_IS_IN_PROGRESS,
            MelsaNoType.FAILED_TO_PERFORM_OPERATION,
            MelsaNoType.ENTERING_ROOM,
            MelsaNoType.LISTENING_MESSAGES -> {}
            else -> AppLogger.error(
                this.state.state.toString() + " is not supported here",
                Throwable(), "LESSON_LIFECYCLE",
                "IN_LESSON"
            )
        }
    }

    /**
     * Persists only the first false-to-true change, through lcmDataSource.
     */
    fun setReceivedInvite() {
        val oldInviteVal = isReceivedInvite
        isReceivedInvite = true
        if (!oldInviteVal) {
            this.lcmDataSource.setReceivedInviteAsync(
                this.userSessionData.profileId,
                this.room,
                true
            )
        }
    }

    fun getRoom(): String {
        return room
    }

    /**
     * Resets the cached calendar lesson id so the getter parses it again from the new room. The
     * roster is moved to the same room.
     */
    fun setRoom(roomName: String) {
        this.room = roomName
        this.calendarLessonId = 0
        this.cl = null
        this.roster.room = roomName
    }

    /**
     * Uses the default log priority Log.DEBUG. The lock on this is reentrant, so calling the
     * three-argument overload inside it is fine.
     */
    @Synchronized
    fun setState(state: MelsaNo, comment: String) {
        setState(state, comment, Log.DEBUG)
    }

    @JvmOverloads
    fun setStateInMainThread(
        state: MelsaNo,
        comment: String,
        priority: Int = Log.DEBUG
    ) {
        // On the main thread the state is set immediately. Otherwise it is posted and applied
        // later, so the caller cannot rely on the state having changed when this returns.
        if (App.isMainThread()) {
            setState(state, comment, priority)
        } else {
            App.getInstance().postToMainThread(Runnable {
                this.setState(
                    state,
                    comment,
                    priority
                )
            })
        }
    }

    /**
     * Logs the transition with the given priority and a stack trace. It then refuses any change
     * once the state is LifecycleFinishedState for MUC_ROOM_DESTROYED, and otherwise swaps the
     * state and calls the controller with isChangingState set.
     */
    @Synchronized
    fun setState(
        state: MelsaNo,
        comment: String,
        priority: Int
    ) {
        AppLogger.log(
            priority, "Transaction, " + this.lessonTemplateId + " - " + this.calendarLessonId
                    + ", " + comment + "\n" + this.state + " -> " + state,
            Throwable(), "LESSON_LIFECYCLE"
        )

        // A re-entrant call from a listener is reported, but the transition still proceeds.
        if (this.isChangingState) {
            AppLogger.error(
                "Нельзя менять состояние GalriVia, когда мы уведомляем слушателей об изменении состояния.",
                Throwable(),
                "LESSON_LIFECYCLE"
            )
            ErrorReporter.logError(
                "Нельзя менять состояние GalriVia (" + getLtIdClId() + "), когда мы уведомляем слушателей об изменении состояния.",
                "LESSON_LIFECYCLE"
            )
        }

        // A conduction finished because the room was destroyed stays in that state; every later
        // setState only logs a warning.
        if ((this.state is LifecycleFinishedState) && CollectionUtils.containsEnum(
                (this.state as LifecycleFinishedState).getReason(),
                LifecycleFinishedState.FinishReason.MUC_ROOM_DESTROYED
            )
        ) {
            AppLogger.warn(
                "Не сетаем состояние " + state + ", потому что проведение урока уже в статусе " + this.state,
                Throwable(), "LESSON_LIFECYCLE"
            )
            return
        }

        isChangingState = true
        val previousState = this.state
        this.state = state

        stateController.onStateSet(this, previousState, state)
        isChangingState = false

    }

    override fun toString(): String {
        return "GalriVia{" +
                "lessonTemplateId=" + lessonTemplateId +
                ", calendarLessonId=" + calendarLessonId +
                ", groupId=" + groupId +
                ", room='" + room + '\'' +
                ", state=" + state +
                ", isPreview=" + isPreview +
                ", scenario=" + scenario +
                '}'
    }

    fun turnOffWaitingInviteTimeout() {
        AppLogger.debug(
            "Выключаем таймаут ожидания получения инвайта.",
            "LESSON_LIFECYCLE"
        )

        // Removes only this instance's Runnable, so other conductions' timeouts on the shared
        // Handler are untouched.
        HANDLER.removeCallbacks(this.waitingInviteTimeoutRunnable)
    }

    fun turnOffWaitingTeacherTimeout() {
        AppLogger.debug(
            getLtIdClId() + " - " + "выключаем таймаут ожидания учителя",
            Throwable(), "LESSON_LIFECYCLE"
        )

        // The flag is cleared before the callback is removed, so the flag is false even if the
        // Runnable was never posted.
        isWaitingTeacherTimeoutAssignedToHandler = false
        HANDLER.removeCallbacks(waitingTeacherTimeout)
    }

    fun turnOnWaitingInviteTimeout() {
        // Reports misuse but posts the timeout anyway.
        if (this.status != MelsaNoType.UPDATING_LESSON_STATUS_WAITING_INVITE) {
            ErrorReporter.logError("Не надо вызывать turnOnWaitingInviteTimeout, если мы уже не ждем инвайта.")
        }

        AppLogger.debug(
            "Включаем таймаут получения инвайта (через " + WAITING_INVITE_TIMEOUT + "мс)",
            "LESSON_LIFECYCLE"
        )

        HANDLER.postDelayed(
            this.waitingInviteTimeoutRunnable,
            WAITING_INVITE_TIMEOUT.toLong()
        )
    }

    fun turnOnWaitingTeacherTimeout() {
        isWaitingTeacherTimeoutAssignedToHandler = true

        // Measured from becameWrecklyBrokenDueToNoTeacherTimestamp, not from now. Example: a
        // timestamp 10 minutes ago gives 900000 - 600000 = 300000 ms left.
        val remainingTime =
            ((becameWrecklyBrokenDueToNoTeacherTimestamp - System.currentTimeMillis())
                    + 900000) // 15 минут
        AppLogger.debug(
            getLtIdClId() + " - " + "включаем таймаут ожидания учителя (через " + remainingTime + "мс)",
            "LESSON_LIFECYCLE"
        )
        HANDLER.postDelayed(waitingTeacherTimeout, remainingTime)
    }

    /**
     * Clears state listeners and MUC listeners, and unsubscribes from the constructor's
     * notification events.
     */
    fun unregisterAllListeners() {
        conductionListeners.clear()
        mucCommandListeners.clear()
        NotificationCenter.removeObservers(this, subscriptionEvents)
    }

    fun unregisterConductionListener(listener: MelsaNoListener) {
        if (this.conductionListeners.remove(listener)) {
            AppLogger.debug(
                "Unregistered conduction listener: " + listener,
                Throwable(),
                "CONDUCTION_LISTENERS"
            )
        }
    }

    /**
     * Является ли команда командой отображения, которая ещё не обработана.
     */
    private fun isDisplayCommandAndNotHandled(mucCommand: MucCommandExtended): Boolean {
        return mucCommand.isDisplayCommand && !alreadyHandledCommandsManager!!.isAlreadyHandled(
            mucCommand
        )
    }

    /**
     * Relies on the constructor having created an entry for every OperationKind.
     */
    fun canRetry(which: OperationKind): Boolean {
        return (retriesLeft.get(which)!! > 0)
    }

    /**
     * Returns null when there is no entry for the kind, and Unit after storing the decremented
     * count.
     */
    fun decrementRetriesLeft(which: OperationKind): Unit? {
        val retries = retriesLeft.get(which)
        return retries?.let {
            retriesLeft[which] = retries - 1
        }

    }
    fun finish(reason: LifecycleFinishedState.FinishReason, comment: String) {
        setState(LifecycleFinishedState(reason), comment)
    }

    /**
     * Returns the state of the entry before the last one, so the history needs at least two
     * entries.
     */
    fun getHistoryItem(): MelsaNo {
        return stateHistory.get(stateHistory.size - 2).first
    }

    fun getLtIdClId(): String {
        return this.lessonTemplateId.toString() + " - " + this.calendarLessonId
    }
    val stage: MelsaNo.Phase
        get() {
            return state.phase
        }
    val status: MelsaNoType
        get() {
            return state.state
        }

    fun isInState(status: MelsaNoType): Boolean {
        return (this.status == status)
    }

    val isFinishing: Boolean
        get() {
            return state.isFinishing
        }

    val isInLesson: Boolean
        get() {
            return state.isActive
        }

    /**
     * True when no group id is stored. It does not consult the calendar lesson, unlike getGroupId.
     */
    val isMono: Boolean
        get() {
            return groupId == 0
        }

    fun isOneOf(vararg statuses: MelsaNoType): Boolean {
        return statuses.contains(status)
    }

    /**
     * True while reconnecting or waiting to reconnect, or while reconnecting after a relogin.
     */
    val isReconnecting: Boolean
        get() {
            return isReconnectingOrWaitingReconnect || isReconnectingAfterRelogin
        }

    val isTeacherWaitingOverdue: Boolean
        get() {
            // True only while waiting for the teacher and more than 900000 ms after the recorded
            // timestamp. Example: timestamp T, now T + 900001 gives true.
            return isWrecklyBrokenDueToNoTeacher && (System.currentTimeMillis() > becameWrecklyBrokenDueToNoTeacherTimestamp + 900000)
        }

    fun isTeacherOnline(): Boolean {
        // The teacher counts as online when the roster has any moderator.
        return roster.hasModeratorsAmongMUCUsers()
    }

    fun onBunchOfCommandsHandled(metaInfos: ArrayList<MucCommandExtended>) {
        // Does nothing while no manager has been created.
        alreadyHandledCommandsManager?.onBunchOfCommandsHandled(metaInfos)
    }
    fun registerMucMessageListener(listener: MucCommandListener) {
        mucCommandListeners.add(listener)
    }

    fun resetRetriesLeft(which: OperationKind) {
        retriesLeft[which] = RETRIES_LEFT_DEFAULT_VALUE
    }

    fun resetRoster() {
        this.roster.clear()
    }

    fun setIsStartedInsteadOfWrecklyFinishedLesson() {
        this.isStartedInsteadOfWrecklyBrokenLesson = true
    }

    fun setLogoutPerformed() {
        this.isLogoutPerformed = true
    }

    companion object {
        /**
         * In milliseconds; 30000 ms is how long the invite timeout waits after being turned on.
         */
        private const val WAITING_INVITE_TIMEOUT: Int = 30000 // время, в течение которого мы ждём инвайт
        const val WAITING_TEACHER_ONLINE_TIMEOUT: Long = 2 * 1000L
        const val ENTER_ROOM_TIMEOUT: Long = 7 * 1000L
        /**
         * The starting retry count for every OperationKind, and the value resetRetriesLeft
         * restores.
         */
        private const val RETRIES_LEFT_DEFAULT_VALUE = 3

        /**
         * Shared by all instances. Each instance posts and removes only its own Runnable objects.
         */
        private val HANDLER: Handler = MainThreadHandler.mainThreadHandler()

        /**
         * Shared across instances and incremented atomically, so concurrent constructions get
         * distinct indexes.
         */
        private val nextInstantiationIndex = AtomicInteger(0)
    }
}
