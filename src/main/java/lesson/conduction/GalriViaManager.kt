/*
 * Keeps every lesson conduction (GalriVia) of the logged-in session. It creates a conduction when
 * the teacher presses "start lesson" or when a room invite arrives, finds conductions by calendar
 * lesson, template, group, room or instantiation index, and holds the active conduction, the one
 * whose lesson screen is shown. The manager listens to the state of each conduction it holds:
 * every transition is published on stateSubject, and a conduction that reaches LIFECYCLE_FINISHED
 * is dropped (and its saved room deleted). Before a room is entered, the manager does the server
 * work of each state: it creates the calendar lesson, checks the teacher's components, asks whether
 * the lesson is in progress and sets it in progress, and an invite then takes the conduction into
 * its room; an invite first loads the calendar lesson (and, for a teacher, the lesson template)
 * that the profile lacks, and a lesson that its teacher finishes is set finished on the server.
 * Every conduction it holds is announced with LESSON_CONDUCTION_CREATED. Listeners registered on the manager are attached to
 * every conduction it holds, present and future. Preview conductions can be collapsed into the
 * lesson bar and resumed from it; isCollapsedLesson tells the bar whether one is collapsed.
 * Conductions saved for the profile (GalriViaDao) are restored after a relogin or restart: saved
 * rooms that never got entered are deleted, rooms whose calendar lesson the profile no longer
 * knows are dropped, and the rest come back in the reconnect scenario of the user's role.
 */
package lesson.conduction

import app.content3.ProfileManager
import app.database.cursor.GalriViaDao
import app.di3.BooleanValue
import app.di3.UserSessionData
import app.journal.groups.GroupsLoader
import ru.telralor.mes.api2.model.Group
import app.lesson.dialog.VisibilityState
import app.logging.AppLogger
import app.melsano.EmptyMelsaNoListener
import app.melsano.MelsaNoListener
import app.textbook.TextbookCache
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import melsano.LessonStatusListener
import provider.LessonRepository
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.api2.jabber.JClient
import ru.telralor.mes.api2.jabber.JabberMessageParser
import ru.telralor.mes.api2.jabber.messages.InvitationMessage
import ru.telralor.mes.api2.util.JabberUtils
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.model.RestoredConduction
import ru.telralor.mes.lesson_conduction.report.LessonStatisticsProvider
import ru.telralor.mes.lesson_conduction.states.CheckingLessonComponentsState
import ru.telralor.mes.lesson_conduction.states.CheckingLessonInProgressState
import ru.telralor.mes.lesson_conduction.states.CreatingCalendarMelsaNo
import ru.telralor.mes.lesson_conduction.states.EnteringRoomState
import ru.telralor.mes.lesson_conduction.states.FailedToPerformOperationState
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.lesson_conduction.states.UpdatingLessonStatusWaitingInviteState
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.model.muc.MucCommandExtended
import ru.telralor.mes.utils.BookComponentsLoader
import ru.telralor.mes.utils.GalriViaController
import schedulers.SchedulerProvider
import user.roles.isPupil

/** Менеджер проведений урока текущей сессии. */
class GalriViaManager(
    private val lessonRepository: LessonRepository,
    private val groupsLoader: GroupsLoader,
    private val lessonStatusListener: LessonStatusListener,
    private val jabberUtils: JabberUtils,
    private val schedulerProvider: SchedulerProvider,
    private val userSessionData: UserSessionData,
    private val reportSink: BooleanValue,
    private val statisticsProvider: LessonStatisticsProvider,
    private val visibilityState: VisibilityState,
    private val profileManager: ProfileManager,
    private val textbookCache: TextbookCache,
    private val galriViaDao: GalriViaDao,
    private val jClientProvider: Provider<JClient>,
    private val lessonActivityOpener: GalriViaController,
    private val componentsLoader: BookComponentsLoader
) : Iterable<GalriVia> {

    /**
     * What a conduction was asked to do when it started: the room, how it started and which
     * template and group it belongs to. States that wait before the room is entered keep it (it is
     * written to JSON with them).
     */
    class ConductionRequest @JsonCreator constructor(
        @JsonProperty("room") val room: String,
        @JsonProperty("scenario") val scenario: GalriVia.Scenario,
        @JsonProperty("lessonTemplateId") val lessonTemplateId: Int,
        @JsonProperty("groupId") val groupId: Int
    ) {
        override fun toString(): String =
            "ConductionRequest(room=$room, scenario=$scenario, lessonTemplateId=$lessonTemplateId, groupId=$groupId)"
    }

    /** Read-only view of the conductions that have not finished yet. */
    inner class ConductionHolder {
        val activeConductions: List<GalriVia>
            get() = conductions.filter { it.status != MelsaNoType.LIFECYCLE_FINISHED }
    }

    /** Stores, per profile and room, when a conduction was left without its teacher. */
    inner class Clock {
        fun setTimestamp(profileId: Int, room: String, timestamp: Long) {
            galriViaDao.setBecameBrokenTimeAsync(profileId, room, timestamp)
        }
    }

    private val conductions = CopyOnWriteArrayList<GalriVia>()
    private val globalListeners = CopyOnWriteArrayList<MelsaNoListener>()

    @Volatile
    private var active: GalriVia? = null

    val conductionHolder = ConductionHolder()
    val clock = Clock()

    /** Emits each conduction that the manager starts holding (started, invited or restored). */
    val activeConductionSubject: PublishSubject<GalriVia> = PublishSubject.create()

    /** Emits a conduction each time its state changes. */
    val stateSubject: PublishSubject<GalriVia> = PublishSubject.create()

    private val conductionStarted: PublishSubject<GalriVia> = PublishSubject.create()
    private val collapsed: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** Emits each conduction started with the start-lesson button. */
    val isConductionStarted: Observable<GalriVia>
        get() = conductionStarted

    /** Whether some conduction is collapsed into the lesson bar; replays the latest value. */
    val isCollapsedLesson: Observable<Boolean>
        get() = collapsed

    /** The active conduction: the one that took the lesson screen. */
    val activeConductionOrNull: GalriVia?
        get() = active

    /** The conduction the user is in now; the same as the active one. */
    val currentConduction: GalriVia?
        get() = active

    /** A snapshot of every conduction held, finished ones excluded once dropped. */
    val allConductions: List<GalriVia>
        get() = ArrayList(conductions)

    /**
     * Follows every held conduction: publishes its transitions and drops it when its lifecycle
     * ends. It also does the server work of the states before the room is entered: it creates the
     * calendar lesson, checks the teacher's components, asks the server whether the lesson is in
     * progress and, for a lesson the teacher starts, sets it in progress and waits for the invite;
     * the lesson its teacher finishes is set finished.
     */
    private val stateListener = object : EmptyMelsaNoListener() {
        override fun onStatusChanged(galriVia: GalriVia, oldState: MelsaNo, melsaNo: MelsaNo) {
            super.onStatusChanged(galriVia, oldState, melsaNo)
            stateSubject.onNext(galriVia)
            if (melsaNo.state == MelsaNoType.LIFECYCLE_FINISHED) {
                remove(galriVia)
            }
        }

        override fun onCreatingCalendarLesson(galriVia: GalriVia, from: MelsaNo, state: CreatingCalendarMelsaNo) {
            lessonRepository.getLessonForDate(galriVia.lessonTemplateId, state.groupId, galriVia.getSubjectId())
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe({ calendarLesson ->
                    profileManager.profile2?.addCalendarLesson(calendarLesson)
                    galriVia.setRoom(JabberMessageParser.getRoomNameByLessonId(calendarLesson.id))
                    galriVia.setState(CheckingLessonComponentsState(), "Создали календарный урок ${calendarLesson.id}, проверим компоненты.")
                }, { error ->
                    galriVia.finish(LifecycleFinishedState.FinishReason.FAILED_TO_CREATE_CALENDAR_LESSON_ON_SERVER, "Не удалось создать календарный урок: $error")
                })
        }

        override fun onCheckingLessonComponentsForTeacher(galriVia: GalriVia, from: MelsaNo, state: CheckingLessonComponentsState) {
            // The lesson's group and its pupils (the profile's contacts) are loaded first: the lesson allocates them to
            // the test's variants.
            groupsLoader.getGroups(galriVia.getGroupId().toLong())
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe({ group ->
                    profileManager.profile2?.addGroups(listOf(Group.createForGalriVia(group)))
                    checkComponents(galriVia)
                }, { error ->
                    AppLogger.warn("Не удалось загрузить учеников группы ${galriVia.getGroupId()}: $error", "LESSON_LIFECYCLE")
                    checkComponents(galriVia)
                })
        }

        private fun checkComponents(galriVia: GalriVia) {
            val template = galriVia.getLessonTemplate(true)
            if (template != null) {
                componentsLoader.loadLesson(template, LessonLoadingCallback(galriVia, template))
                return
            }
            // An invite that came before the teacher opened the lesson: its template is loaded first.
            lessonRepository.getLessonTemplate(galriVia.lessonTemplateId, true)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe({ loaded ->
                    profileManager.profile2?.addLessonTemplate(loaded, false)
                    componentsLoader.loadLesson(loaded, LessonLoadingCallback(galriVia, loaded))
                }, { error ->
                    val operation = FailedToPerformOperationState.OperationKind.CHECKING_LESSON_COMPONENTS_FOR_TEACHER
                    galriVia.setState(FailedToPerformOperationState(operation, null), "Не удалось загрузить шаблон урока: $error")
                })
        }

        override fun onCheckingLessonIsInProgress(galriVia: GalriVia, from: MelsaNo, state: CheckingLessonInProgressState) {
            lessonRepository.getCalendarLessonById(galriVia.calendarLessonId)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe({ calendarLesson ->
                    val next = when {
                        calendarLesson.status != CalendarLesson.Status.IN_PROGRESS ->
                            if (galriVia.scenario == GalriVia.Scenario.START_LESSON_BUTTON) UpdatingLessonStatusWaitingInviteState()
                            else LifecycleFinishedState(LifecycleFinishedState.FinishReason.LESSON_NOT_IN_PROGRESS)
                        galriVia.scenario == GalriVia.Scenario.RECEIVED_INVITE_TEACHER -> CheckingLessonComponentsState()
                        else -> EnteringRoomState.create()
                    }
                    galriVia.setState(next, "Статус календарного урока: ${calendarLesson.status}.")
                }, { error ->
                    val operation = FailedToPerformOperationState.OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_BEFORE_ENTERED_ROOM
                    galriVia.setState(FailedToPerformOperationState(operation, null), "Не удалось проверить, идет ли урок: $error")
                })
        }

        override fun onUpdatingLessonStatusWaitingInvite(galriVia: GalriVia, from: MelsaNo, state: UpdatingLessonStatusWaitingInviteState) {
            galriVia.setInitiatedLessonStart(true)
            lessonRepository.updateLessonStatus(galriVia.calendarLessonId, CalendarLesson.Status.IN_PROGRESS)
            galriVia.turnOnWaitingInviteTimeout()
        }

        override fun onLifecycleFinished(galriVia: GalriVia, from: MelsaNo, state: LifecycleFinishedState) {
            // The teacher finished the lesson: the server learns it, and the next launch makes a new one.
            if (state.reason == LifecycleFinishedState.FinishReason.PERFORM_FINISH_LESSON && !galriVia.isPreview) {
                lessonRepository.updateLessonStatus(galriVia.calendarLessonId, CalendarLesson.Status.FINISHED)
            }
        }
    }

    init {
        instance = this
    }

    @JvmName("findActiveConductionOrNull")
    fun getActiveConductionOrNull(): GalriVia? = active

    @JvmName("findCurrentConduction")
    fun getCurrentConduction(): GalriVia? = active

    @JvmName("activeConductionObservable")
    fun getActiveConductionSubject(): Observable<GalriVia> = activeConductionSubject

    /** Gives the lesson screen to the conduction; null frees it. */
    fun setActiveConduction(conduction: GalriVia?) {
        AppLogger.debug("Активное проведение урока: $conduction", "LESSON_LIFECYCLE")
        active = conduction
    }

    override fun iterator(): Iterator<GalriVia> = conductions.iterator()

    fun isEmpty(): Boolean = conductions.isEmpty()

    /**
     * Starts a conduction of the template for the group from the start-lesson button. Its room is
     * the calendar lesson's room when the profile already has that calendar lesson; otherwise the
     * room stays empty until the calendar lesson is created.
     */
    fun startConduction(
        lessonTemplateId: Int,
        isPreview: Boolean,
        groupId: Int,
        profile: UserProfile
    ): GalriVia {
        val calendarLesson = profile.getCalendarLessonByLessonTemplateIdAndGroupId(lessonTemplateId, groupId)
        val room = calendarLesson?.let { JabberMessageParser.getRoomNameByLessonId(it.id) } ?: ""
        val conduction = GalriVia(
            room,
            lessonTemplateId,
            isPreview,
            GalriVia.Scenario.START_LESSON_BUTTON,
            groupId,
            profile,
            userSessionData,
            jabberUtils,
            lessonActivityOpener
        )
        add(conduction)
        conductionStarted.onNext(conduction)
        return conduction
    }

    /**
     * An invite to a room that a held conduction already uses is recorded on that conduction. An
     * invite to a new room creates a conduction for it once the profile knows the room's calendar
     * lesson (one it lacks is loaded first); it starts in the invite scenario of the user's role.
     */
    fun onInvitationReceived(invitation: InvitationMessage) {
        val room = invitation.room
        val existing = findByKey(room)
        if (existing != null) {
            AppLogger.debug("Инвайт в комнату $room, проведение уже есть: $existing", "LESSON_LIFECYCLE")
            existing.setReceivedInvite()
            if (existing.state is UpdatingLessonStatusWaitingInviteState) {
                existing.turnOffWaitingInviteTimeout()
                existing.setState(EnteringRoomState.create(), "Получили инвайт в комнату урока, который начали, входим.")
            }
            return
        }

        val profile = profileManager.profile2
        if (profile == null) {
            AppLogger.warn("Получили инвайт в комнату $room, но мы не залогинены", "LESSON_LIFECYCLE")
            return
        }
        val calendarLessonId = JabberMessageParser.parseCalendarLessonIdFromRoom(room)
        val calendarLesson = calendarLessonId?.let { profile.getCalendarLessonByCalendarLessonId(it) }
        if (calendarLesson == null) {
            if (calendarLessonId == null) {
                AppLogger.warn("Получили инвайт в комнату $room, календарный урок не найден", "LESSON_LIFECYCLE")
                return
            }
            // A lesson planned after the sign-in: its calendar lesson is loaded, then the invite is taken.
            lessonRepository.getCalendarLessonById(calendarLessonId)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe({ loaded ->
                    profile.addCalendarLesson(loaded)
                    onInvitationReceived(invitation)
                }, { error ->
                    AppLogger.warn("Получили инвайт в комнату $room, календарный урок не загрузился: $error", "LESSON_LIFECYCLE")
                })
            return
        }

        val scenario = if (userSessionData.isPupil()) {
            GalriVia.Scenario.RECEIVED_INVITE_PUPIL
        } else {
            GalriVia.Scenario.RECEIVED_INVITE_TEACHER
        }
        val conduction = GalriVia(
            room,
            calendarLesson.lessonTemplateId,
            false,
            scenario,
            calendarLesson.groupId,
            profile,
            userSessionData,
            jabberUtils,
            lessonActivityOpener
        )
        add(conduction)
        // The calendar lesson is known: a teacher's conduction gets its saved-state store, as a launched one does.
        if (scenario == GalriVia.Scenario.RECEIVED_INVITE_TEACHER) conduction.onRequiredEntitiesAvailable(calendarLesson, calendarLesson.groupId)
        conduction.setReceivedInvite()
        conduction.setState(
            CheckingLessonInProgressState(CheckingLessonInProgressState.LessonCheckStage.DEFAULT),
            "Получили инвайт в комнату $room, проверим, идет ли урок."
        )
    }

    /** Hands a room command to the conduction of that room; a command for an unknown room is dropped. */
    fun addCommandToRoom(room: String?, command: MucCommandExtended) {
        val conduction = findByKey(room)
        if (conduction == null) {
            AppLogger.warn("Команда для комнаты $room, проведения урока нет: $command", "LESSON_LIFECYCLE")
            return
        }
        conduction.addCommand(command)
    }

    /** The conduction of the room, case ignored. */
    fun findByKey(room: String?): GalriVia? {
        if (room == null) {
            return null
        }
        return conductions.firstOrNull { it.getRoom().equals(room, ignoreCase = true) }
    }

    /**
     * The conduction of the calendar lesson. A missing one is logged as an error unless canBeNull.
     */
    @JvmOverloads
    fun findByCalendarLessonId(calendarLessonId: Int, canBeNull: Boolean = false): GalriVia? {
        val conduction = conductions.firstOrNull { it.calendarLessonId == calendarLessonId }
        if (conduction == null && !canBeNull) {
            AppLogger.error("Не найдено проведение урока для calendarLessonId $calendarLessonId", Throwable(), "LESSON_LIFECYCLE")
        }
        return conduction
    }

    @JvmOverloads
    fun getConductionByLessonId(calendarLessonId: Int, canBeNull: Boolean = false): GalriVia? =
        findByCalendarLessonId(calendarLessonId, canBeNull)

    @JvmOverloads
    fun findByLesson(lesson: CalendarLesson, canBeNull: Boolean = false): GalriVia? =
        findByCalendarLessonId(lesson.id, canBeNull)

    /** The conduction of the template for the group; group 0 (mono) matches by template alone. */
    fun findByTemplateAndGroup(lessonTemplateId: Int, groupId: Int): GalriVia? =
        conductions.firstOrNull {
            it.lessonTemplateId == lessonTemplateId && (groupId == 0 || it.getGroupId() == 0 || it.getGroupId() == groupId)
        }

    fun findByIds(lessonTemplateId: Int, groupId: Int): GalriVia? =
        findByTemplateAndGroup(lessonTemplateId, groupId)

    fun findByLessonTemplateId(lessonTemplateId: Int): List<GalriVia> =
        conductions.filter { it.lessonTemplateId == lessonTemplateId }

    fun findByInstantiationIndex(instantiationIndex: Int): GalriVia? =
        conductions.firstOrNull { it.instantiationIndex == instantiationIndex }

    fun hasCollapsedConduction(): Boolean = conductions.any { it.isCollapsed }

    /** Collapses every preview conduction into the lesson bar. */
    fun collapsePreviews() {
        for (conduction in conductions) {
            if (conduction.isPreview) {
                conduction.isCollapsed = true
            }
        }
        collapsed.onNext(hasCollapsedConduction())
    }

    /** Expands the active conduction out of the lesson bar. */
    fun resumeActiveConduction() {
        active?.isCollapsed = false
        collapsed.onNext(hasCollapsedConduction())
    }

    /** Expands the current conduction out of the lesson bar. */
    fun resumeCurrent() {
        currentConduction?.isCollapsed = false
        collapsed.onNext(hasCollapsedConduction())
    }

    /**
     * A switch to another conduction is possible when nothing is current, or the current one is a
     * preview or is already finishing.
     */
    fun canSwitch(current: GalriVia?, target: GalriVia): Boolean {
        if (current == null || current == target) {
            return true
        }
        return current.isPreview || current.isFinishing
    }

    /**
     * Moves the lesson screen to the conduction: the current one is finished and the target
     * becomes active.
     */
    fun switchTo(conduction: GalriVia) {
        val current = active
        if (!canSwitch(current, conduction)) {
            AppLogger.warn("Нельзя переключиться с $current на $conduction", "LESSON_LIFECYCLE")
            return
        }
        conduction.isSwitchingTo = true
        if (current != null && current != conduction) {
            current.finish(LifecycleFinishedState.FinishReason.COLLAPSE, "Переключаемся на другое проведение урока: $conduction")
        }
        setActiveConduction(conduction)
        stateSubject.onNext(conduction)
    }

    /** Attaches the listener to every held conduction and to each one added later. */
    fun registerConductionListener(listener: MelsaNoListener) {
        if (globalListeners.addIfAbsent(listener)) {
            conductions.forEach { it.registerConductionListener(listener) }
        }
    }

    /** Detaches the listener from the manager and from every held conduction. */
    fun unregisterConductionListener(listener: MelsaNoListener) {
        globalListeners.remove(listener)
        conductions.forEach { it.unregisterConductionListener(listener) }
    }

    fun removeConductionListener(listener: MelsaNoListener) = unregisterConductionListener(listener)

    /**
     * Writes the state of every conduction still running, so that the lessons are loaded again
     * when the app starts next time.
     */
    fun reloadLessons() {
        val profileId = userSessionData.profileId
        for (conduction in conductions) {
            if (conduction.status != MelsaNoType.LIFECYCLE_FINISHED && !conduction.isPreview) {
                galriViaDao.saveStateAsync(profileId, conduction)
            }
        }
    }

    /**
     * Restores the conductions saved for the profile. When reading them fails, the user is asked
     * (SHOW_FAILED_TO_RESTORE_CONDUCTIONS_DIALOG) whether to try again.
     */
    fun restoreConductions() {
        restore(askOnFailure = true)
    }

    /**
     * Restores the conductions saved for the profile without asking again: when reading them
     * fails, the saved records are cleared so that the next start does not stumble on them.
     */
    fun restoreSavedConductions() {
        restore(askOnFailure = false)
    }

    private fun restore(askOnFailure: Boolean) {
        val profileId = userSessionData.profileId
        Completable.fromAction { galriViaDao.deleteNotEntered() }
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe(NoOpRunnable, DeleteNotEnteredLessonsErrorHandler())

        Single.fromCallable { galriViaDao.loadConductions(profileId) }
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ saved -> restoreFrom(saved) }, { error ->
                AppLogger.error("Не удалось восстановить проведения уроков", error, "LESSON_LIFECYCLE")
                if (askOnFailure) {
                    NotificationCenter.postNotification(NotificationEvent.SHOW_FAILED_TO_RESTORE_CONDUCTIONS_DIALOG)
                } else {
                    Completable.fromAction { galriViaDao.deleteProfile(profileId) }
                        .subscribeOn(schedulerProvider.ioScheduler)
                        .subscribe(NoOpRunnable, ClearSavedLessonsErrorHandler())
                }
            })
    }

    private fun restoreFrom(saved: List<RestoredConduction>) {
        val profile = profileManager.profile2
        if (profile == null) {
            AppLogger.warn("Восстанавливаем проведения уроков, но мы не залогинены", "LESSON_LIFECYCLE")
            return
        }
        val scenario = if (userSessionData.isPupil()) {
            GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_PUPIL
        } else {
            GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER
        }
        val invalidRooms = ArrayList<String>()
        for (restored in saved) {
            if (restored.state.state == MelsaNoType.NOT_ENTERED_YET || findByKey(restored.room) != null) {
                continue
            }
            val calendarLesson = JabberMessageParser.parseCalendarLessonIdFromRoom(restored.room)
                ?.let { profile.getCalendarLessonByCalendarLessonId(it) }
            if (calendarLesson == null) {
                invalidRooms.add(restored.room)
                continue
            }
            val conduction = GalriVia(
                restored.room,
                restored.lessonTemplateId,
                scenario,
                calendarLesson.groupId,
                restored,
                profile,
                userSessionData,
                jabberUtils,
                lessonActivityOpener
            )
            // Its room is already saved, so it is not written again.
            add(conduction, persist = false)
        }

        if (invalidRooms.isNotEmpty()) {
            val profileId = userSessionData.profileId
            Completable.fromAction { invalidRooms.forEach { galriViaDao.deleteRoom(profileId, it) } }
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe(NoOpRunnable, InvalidRoomsErrorHandler(invalidRooms))
        }
    }

    private fun add(conduction: GalriVia, persist: Boolean = true) {
        conduction.registerConductionListener(stateListener)
        conduction.registerConductionListener(lessonStatusListener)
        globalListeners.forEach { conduction.registerConductionListener(it) }
        // JClient joins the room of a non-preview conduction once it enters ENTERING_ROOM.
        jClientProvider.get().onConductionCreated(conduction)
        NotificationCenter.postNotification(NotificationEvent.LESSON_CONDUCTION_CREATED, conduction)
        conductions.add(conduction)
        if (persist && !conduction.isPreview) {
            galriViaDao.insertAsync(userSessionData.profileId, conduction)
        }
        activeConductionSubject.onNext(conduction)
    }

    private fun remove(conduction: GalriVia) {
        conductions.remove(conduction)
        if (active == conduction) {
            setActiveConduction(null)
        }
        if (!conduction.isPreview) {
            galriViaDao.deleteRoomAsync(userSessionData.profileId, conduction.getRoom())
        }
        collapsed.onNext(hasCollapsedConduction())
    }

    companion object {
        @Volatile
        private var instance: GalriViaManager? = null

        /** The manager of the current session, or null outside it. */
        @JvmStatic
        fun getInstance2(): GalriViaManager? = instance
    }
}
