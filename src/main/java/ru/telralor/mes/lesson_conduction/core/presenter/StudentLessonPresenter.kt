/*
 * Drives the pupil's side of a live lesson. It finds the running GalriVia by the model's
 * calendarLessonId, listens to that conduction's state changes and to room commands, and turns
 * each command into navigation through studentLessonFlowRouter or into updates of the view and the
 * PupilLessonModel. Incoming commands pass through a CheckBasesDeferringListener that holds them
 * until checkBasesState reaches OK or NO_REQUIRED_BASES_IN_SAVED_STATE. That state moves through
 * checking book versions, downloading missing components and rechecking. On reconnect or switch, a
 * saved lesson state is read and its last display command is replayed once the bases are
 * confirmed. initLessonModel must run before any other call, because almost everything reads the
 * lateinit model.
 */
package ru.telralor.mes.lesson_conduction.core.presenter

import app.actions.AppActions
import app.model.book.TextbookComponent
import lesson.conduction.GalriViaManager
import app.book.content.BookContentCache
import app.database.cursor.LessonSavedStateStore
import app.event.ShowLessonDownloadDialogEvent
import book.content.nav.BookContentRouter
import io.reactivex.rxkotlin.addTo
import app.di.single.LoadingComponentsInteractor
import io.reactivex.Flowable
import io.reactivex.Single
import app.melsano.EmptyMelsaNoListener
import app.melsano.MelsaNoListener
import app.melsano.TestControlListener
import app.injection.context.ResourceStrings
import app.logging.AppLogger
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import navigation.AppRouter
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import app.error.report.ErrorReporter
import ru.telralor.mes.R
import ru.telralor.mes.api2.jabber.MucCommandListener
import ru.telralor.mes.api2.jabber.QueueHandler
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.api2.jabber.muc.PupilLessonRoomWatcher
import ru.telralor.mes.api2.jabber.muc.listeners.CheckBasesDeferringListener
import ru.telralor.mes.api2.jabber.muc.listeners.MessageListenerAdapter
import ru.telralor.mes.api2.jabber.muc.listeners.MucCommandListenerDecorator
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.book_content.BookContentProvider
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.http_downloader.DownloadStatus
import ru.telralor.mes.jni.ContentType
import ru.telralor.mes.lesson_conduction.lesson_test.core.model.LessonTestData
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.model.ShowLessonDownloadDialogExtra
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.lesson_conduction.states.ListeningMessagesState
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState
import ru.telralor.mes.lesson_conduction.states.WrecklyBrokenState
import ru.telralor.mes.model.PupilLessonModel
import ru.telralor.mes.model.PupilLessonSavedState
import ru.telralor.mes.model.TestSavedState
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.model.loading_components_data.PupilLoadingComponentsData
import ru.telralor.mes.model.muc.MucCommandExtended
import ru.telralor.mes.model.muc.MucCommandType
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded
import ru.telralor.mes.model.muc.commands.ContentControl
import ru.telralor.mes.model.muc.commands.MucCommand
import ru.telralor.mes.model.muc.commands.SelfDistributionVariants
import ru.telralor.mes.model.muc.commands.ShowContent
import ru.telralor.mes.model.muc.commands.StopContent
import ru.telralor.mes.model.muc.commands.SyncTime
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics
import ru.telralor.mes.model.muc.commands.TestControl
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics
import ru.telralor.mes.model.muc.commands.TimerControlCommand
import ru.telralor.mes.utils.ComponentDownloader
import ru.telralor.mes.utils.ModalDialogController
import ru.telralor.mes.utils.VariantUrls
import ru.telralor.mes.utils.WakeLockManager
import schedulers.SchedulerProvider
import lesson.launch.LessonTimer
import app.lesson.timer.LessonTimerView
import java.util.concurrent.TimeUnit

/**
 * Moxy presenter bound to LessonTimerView, and also a NotificationObserver for connection and room
 * events. onFirstViewAttach wires everything up and onDestroy tears it down. The subscriptions,
 * listeners and wake lock acquired in between are released there, or earlier when the lesson ends
 * or breaks.
 */
@InjectViewState
class StudentLessonPresenter(
        private val resourceStrings: ResourceStrings,
        internal val interactor: LoadingComponentsInteractor,
        private val powerController: WakeLockManager,
        private val downloaderFacade: ComponentDownloader,
        private val galriViaManager: GalriViaManager,
        private val schedulerProvider: SchedulerProvider,
        private val mucCommandHandler: MUCCommandHandler,
        private val router: AppRouter,
        private val analytics: AppActions,
        private val studentLessonFlowRouter: BookContentRouter,
        private val menuController: NavigationMenuStore,
        private val handler: QueueHandler
) : MvpPresenter<LessonTimerView>(), NotificationObserver {

    /**
     * Downloader callback that is registered when LOADING is entered and removed on OK, on wreck
     * and on destroy. It moves checkBasesState forward as components arrive.
     */
    private val downloaderListener : ComponentStateAdapter = object: ComponentStateAdapter() {
        override fun onComponentChanged(component: TextbookComponent) {
            // Any component change means a download is under way. The guard avoids setting LOADING
            // to itself, which the setter would log as an error.
            if (checkBasesState != CheckBasesState.LOADING) {
                checkBasesState = CheckBasesState.LOADING
            }
        }

        override fun onComponentDownloaded(component: TextbookComponent, success: Boolean, status: DownloadStatus?) {
            // Download reports are ignored until checkUnloadedComponents has built
            // loadingComponentsData.
            val data = loadingComponentsData ?: return
            val sAcc: String? = data.getStatusesString()
            // needsBaseCheck is set when LOADING begins, so the first time all components are
            // loaded the state goes back to CHECKING, and that recheck sets OK itself if nothing
            // is missing. A later report with everything loaded, arriving while the flag is
            // already false, sets OK directly.
            if (data.areComponentsLoaded()) {
                if (needsBaseCheck) {
                    AppLogger.debug(
                        "Все компоненты загружены, надо проверить, нормальные ли версии книг. $sAcc",
                        "IN_LESSON"
                    )
                    // The flag is cleared before the state change, because setting CHECKING runs
                    // the change listener synchronously.
                    needsBaseCheck = false
                    checkBasesState = CheckBasesState.CHECKING
                } else {
                    AppLogger.debug(
                        "Все компоненты загружены, проверка/загрузка необходимых баз завершена. $sAcc",
                        "IN_LESSON"
                    )
                    checkBasesState = CheckBasesState.OK
                }
            }
        }
    }

    /**
     * Assigned only by initLessonModel. Reading it earlier throws
     * UninitializedPropertyAccessException, and findConduction reads it, so initLessonModel must
     * come before every other call.
     */
    lateinit var model: PupilLessonModel
    /**
     * Paths from the first accepted book list, with epub entries removed. Each entry into CHECKING
     * queries versions for these paths again.
     */
    private var unloadedBookPaths: List<CheckBaseLoaded.BookPath>? = null

    /**
     * Outer listener registered with mucCommandHandler. Saved commands are replayed through it, so
     * they are deferred in the same way as live ones.
     */
    private var decorator: MucCommandListenerDecorator? = null
    /**
     * Inner deferring listener, kept so its held commands can be released when the bases become
     * OK.
     */
    private var checkBasesListener: CheckBasesDeferringListener? = null
    /**
     * Built from the version fetch in checkUnloadedComponents. The LOADING branch and the
     * downloader callback both read it.
     */
    private var loadingComponentsData: PupilLoadingComponentsData? = null
    /**
     * Sum of the addTime durations in test control commands that were propagated while
     * reconnecting.
     */
    private var reconnectTestTime: Long = 0
    /**
     * Set on entering LOADING, so that finishing the downloads triggers one more CHECKING pass
     * instead of going straight to OK.
     */
    private var needsBaseCheck = false
    /**
     * True from the saved-state read, whether it succeeded or failed, until
     * processLastDisplayCommand consumes it. The OK and NO_REQUIRED_BASES_IN_SAVED_STATE
     * transitions replay the saved command only while it is true.
     */
    private var savedStateRestored = false
    /**
     * Whether the commands propagated on entering LISTENING_MESSAGES contained a display command.
     * When true, the saved last display command is not replayed, because live content already
     * replaced it.
     */
    private var hasDisplayCommands = false
    /**
     * Kept from the read until processLastDisplayCommand clears it, so the saved command is
     * replayed at most once.
     */
    private var savedState: PupilLessonSavedState? = null
    /**
     * Set only after the first question statistics are shown. A following statistics message that
     * differs only by pupil names then shows the finish screen. Every other navigation clears it.
     */
    private var awaitingTestStatistics = false
    /**
     * Created by attachRoomWatcher. Room join and leave notifications are dropped while it is
     * null.
     */
    private var roomWatcher: PupilLessonRoomWatcher? = null
    /**
     * Extra test time accumulated from addTime commands. openTestScreen hands it to the test and
     * then resets it to zero.
     */
    var testAddedTime: Long = 0
        private set

    /**
     * Volatile makes each write visible to other threads, but the setter itself is not
     * synchronized. Every assignment goes through the setter, which runs the matching branch of
     * stateChangeListener. Assigning this field therefore has side effects such as version
     * fetches, dialogs and navigation.
     */
    @Volatile
    private var checkBasesState: CheckBasesState = CheckBasesState.DIDNT_CHECK
        set(newState) {
            AppLogger.trace("checkBasesState: $field -> $newState", Throwable(), "IN_LESSON")
            try {
                // verifyStateToSet runs against the current value before anything changes. An
                // IllegalStateException thrown from it skips the change and is logged in the catch
                // below.
                newState.verifyStateToSet(field)
                // Setting the same state counts as an error and calls no listener. Callers that
                // may repeat a state check the current value first, as the downloader callback
                // does.
                if (field != newState) {
                    val oldState = field
                    field = newState
                    // The listener runs after the field is updated, so code that reads
                    // checkBasesState during the callback, such as the deferral condition, already
                    // sees the new value.
                    stateChangeListener.onStatusChanged(oldState, newState)
                } else {
                    AppLogger.error("Хотели поменять статус на тот же самый, такого быть не должно.", Throwable(), "IN_LESSON")
                }
            } catch (e: IllegalStateException) {
                AppLogger.error("Не удалось поменять состояние checkbasesState: $field -> $newState", e, "IN_LESSON")
            }
        }

    /**
     * Steps in confirming that the lesson's book bases are present. Each entry lists the states it
     * may be entered from: CHECKING may follow DIDNT_CHECK, LOADING, COULD_LOAD_NOTHING or
     * NO_REQUIRED_BASES_IN_SAVED_STATE, while COULD_LOAD_NOTHING may follow only CHECKING. The
     * lists are lambdas read through lazy because an entry's constructor arguments are evaluated
     * while later entries are still unassigned. Deferring them lets DIDNT_CHECK refer to LOADING.
     */
    private enum class CheckBasesState constructor(validToSetFrom: () -> List<CheckBasesState>) {
        /**
         * Initial value of the field. verifyStateToSet reports any attempt to set it again, even
         * though it lists itself.
         */
        DIDNT_CHECK(
                validToSetFrom = {
                    listOf(
                            DIDNT_CHECK,
                            NO_REQUIRED_BASES_IN_SAVED_STATE,
                            LOADING)
                }
        ),
        CHECKING(
                validToSetFrom = {
                    listOf(
                            DIDNT_CHECK,
                            COULD_LOAD_NOTHING,
                            NO_REQUIRED_BASES_IN_SAVED_STATE,
                            LOADING)
                }
        ),
        /**
         * Entered only after a version check finds missing components.
         */
        LOADING(validToSetFrom = {listOf(CHECKING)}),
        /**
         * Reached from DIDNT_CHECK when an accepted path list is empty or holds only epub entries,
         * from CHECKING when nothing is missing, and from LOADING when the downloads finish.
         */
        OK(validToSetFrom = {
            listOf(
                    CHECKING,
                    LOADING,
                    DIDNT_CHECK)
        }),

        /**
         * Entered when a reconnect finds no saved book list or cannot read the saved state.
         * Commands then stop being deferred.
         */
        NO_REQUIRED_BASES_IN_SAVED_STATE(
                validToSetFrom = {
                    listOf(
                            DIDNT_CHECK
                    )
                }
        ),

        /**
         * Set when the version fetch fails. From here only a new CHECKING is a valid transition.
         */
        COULD_LOAD_NOTHING(
                validToSetFrom = {
                    listOf(
                            CHECKING
                    )
                }
        );

        // States from which a transition to this one is allowed
        val validForChange: List<CheckBasesState> by lazy { validToSetFrom() }

        /**
         * Reports through ErrorReporter an attempt to set DIDNT_CHECK, or to enter this state from
         * one that is not in validForChange. For example, OK followed by LOADING is reported,
         * because LOADING lists only CHECKING.
         */
        fun verifyStateToSet(currentState: CheckBasesState) {
            if (this == DIDNT_CHECK) {
                ErrorReporter.logError("DIDNT_CHECK сетать нельзя, это исходное состояние", "IN_LESSON")
            }
            if (!validForChange.contains(currentState)) {
                ErrorReporter.logError("$this нельзя сетать в $currentState", "IN_LESSON")
            }
        }
    }

    /**
     * Single-method interface, so a lambda returning Boolean can be passed wherever one is
     * expected.
     */
    fun interface ConditionCheck {
        fun isSatisfied(): Boolean
    }

    /**
     * Reacts to each checkBasesState change. It does nothing when no conduction is found for the
     * model.
     */
    private val stateChangeListener = object {
        fun onStatusChanged(oldStatus: CheckBasesState, newStatus: CheckBasesState) {
            val conduction = findConduction() ?: return

            when(newStatus){
                // OK releases the deferred commands through the outer decorator and stops
                // listening to downloads. It also replays the saved display command if a saved
                // state was just restored.
                CheckBasesState.OK -> {
                    checkBasesListener?.executePendingCommands(decorator)
                    unregisterDownloadListener()

                    if (savedStateRestored) {
                        processLastDisplayCommand(conduction)
                    }
                }

                // No book list was saved, so the deferral condition already lets commands through.
                // Only the saved display command is replayed here.
                CheckBasesState.NO_REQUIRED_BASES_IN_SAVED_STATE -> {
                    AppLogger.trace("Пробуем отобразить предыдущие команды после возвращения в урок",
                        Throwable(),
                        "LESSON_SAVED_STATE"
                    )
                    if (savedStateRestored) {
                        processLastDisplayCommand(conduction)
                    }
                }

                // Each entry into CHECKING queries versions for the remembered paths. With no
                // remembered paths, nothing is queried.
                CheckBasesState.CHECKING -> {
                    unloadedBookPaths?.takeIf { it.isNotEmpty() }?.let { checkUnloadedComponents(it) }
                }

                // LOADING marks that a recheck is needed after the downloads, starts listening to
                // the downloader, and then shows the download dialog with loadingComponentsData.
                // Without loadingComponentsData the error is reported and neither step happens.
                CheckBasesState.LOADING ->{
                    needsBaseCheck = true
                    if (loadingComponentsData == null) {
                        ErrorReporter.logError(
                            "loadingComponentsData не может быть null, когда мы меняем статус на LOADING",
                            "IN_LESSON"
                        )
                    }
                    loadingComponentsData?.let {
                        registerDownloadListener()
                        // The chain started from Single.just with the data hands it to showDownloadDialog.
                        // Its error callback is empty, and the subscription joins subscriptions so
                        // that onDestroy disposes it.
                        Single.just(it).observeOn(schedulerProvider.mainThreadScheduler)
                            .subscribe(
                                { data -> showDownloadDialog(data) },
                                { })
                            .addTo(subscriptions)
                    }
                }

                else -> {}
            }
        }

        // Opening the dialog counts as leaving any statistics screen, so awaitingTestStatistics is
        // cleared first.
        private fun showDownloadDialog(it: PupilLoadingComponentsData) {
            awaitingTestStatistics = false

            val extra = ShowLessonDownloadDialogExtra(-1, it, false, -1, true)
            router.postComponents(ShowLessonDownloadDialogEvent(extra))
        }
    }

    fun collapse() {
        galriViaManager.collapsePreviews()
    }

    fun onEmptyHook() {
    }

    fun unregisterDownloadListener() {
        downloaderFacade.removeListener(downloaderListener)
    }

    /**
     * Registered when LOADING begins and removed again on OK, on wreck and in unregisterListeners.
     */
    fun registerDownloadListener() {
        downloaderFacade.addListener(downloaderListener)
    }

    /**
     * Leaves the test. It clears the added time in memory and, when the conduction's data source
     * is a LessonSavedStateStore, schedules zero there too. It then returns the flow to the lesson
     * screen. Both processTestState and the stop command end here.
     */
    fun exitTest() {
        val conduction = findConduction() ?: return
        setAddedTime(0)
        (conduction.dataSource as? LessonSavedStateStore)?.scheduleTestAddedTime(0)
        awaitingTestStatistics = false
        studentLessonFlowRouter.startLesson()
    }

    /**
     * Detaches what onFirstViewAttach and subscribeToConduction attached. decorator is skipped
     * when null, which is the case when setup returned early for lack of a conduction.
     */
    private fun unregisterListeners() {
        downloaderFacade.removeListener(downloaderListener)
        galriViaManager.unregisterConductionListener(conductionListener)
        decorator?.let { mucCommandHandler.unregisterListener(it) }
        findConduction()?.unregisterConductionListener(conductionListener)
    }

    /**
     * Ends the lesson with PRESSED_BACK_FOR_PUPIL_IN_DEBUG_MODE. ConductionListener does not act
     * on this reason, so the finish is handled here and not through the listener.
     */
    fun onBack(){
        findConduction()?.let {
            handleLifecycleFinished(it, LifecycleFinishedState.FinishReason.PRESSED_BACK_FOR_PUPIL_IN_DEBUG_MODE)
        }
    }

    /**
     * Called on each timer tick. With the lesson timer hidden or no end time known, it shows the
     * lesson-in-progress hint. Before the end it shows the remaining time through setRemainingTime;
     * an end 90,000 ms away gives formatTime(90000, true). After the end it shows the conduction
     * state's displayText.
     */
    private fun updateLessonTimer(lessonEndTime: Long) {
        if (!model.showingLessonTimer || lessonEndTime == 0L) {
            viewState.showHint(resourceStrings.getString(R.string.lesson_in_progress))
            return
        }

        val now = System.currentTimeMillis()

        if (now < lessonEndTime) {
            val remained = lessonEndTime - now
            val text = LessonTimer.timeUtils.format(remained, true)
            viewState.setRemainingTime(text)
        } else {
            val conduction = findConduction() ?: return
            val text = conduction.state.displayText
            viewState.showHint(text)
        }
    }

    /**
     * Same pattern for the stage. An end time 30,000 ms ahead shows formatTime(30000, true)
     * through updateTimer. A hidden timer, a zero end time or a passed end time calls
     * clearStageTimer instead.
     */
    private fun updateStageTimer(stageEndTime: Long) {
        if (!model.showingStageTimer || stageEndTime == 0L) {
            viewState.clearStageTimer()
            return
        }

        val nowTime = System.currentTimeMillis()

        if (nowTime < stageEndTime) {
            val timeLeft = stageEndTime - nowTime
            viewState.updateTimer(LessonTimer.timeUtils.format(timeLeft, true))
        } else {
            viewState.clearStageTimer()
        }
    }

    /**
     * Single handler for room commands. subscribeToConduction wraps it in TestControlListener, and
     * replayLastDisplayCommand calls it directly for saved test commands.
     */
    private val messageListener = PresenterMessageListener()

    /**
     * Copies the conduction's timer visibility flags into the model and publishes the model, so
     * updateTimers uses them from the first tick.
     */
    private fun saveShowTimerSettings(conduction: GalriVia) {
        val pupilLessonModel = model
        pupilLessonModel.showingLessonTimer = conduction.showLessonTime
        pupilLessonModel.showingStageTimer = conduction.showStageTime

        interactor.setPupilLessonModel(pupilLessonModel)
    }

    /**
     * Registers for conduction state changes and builds the command chain: mucCommandHandler calls
     * TestStateResetListener, which wraps CheckBasesDeferringListener, which wraps
     * TestControlListener around messageListener. It must run before resumeLesson, because
     * replaying a saved command goes through decorator.
     */
    private fun subscribeToConduction() {
        val conduction = findConduction() ?: return

        conduction.registerConductionListener(conductionListener)

        val testControlListener: MucCommandListener = TestControlListener(model, messageListener)

        // Commands are deferred while the required bases are not confirmed as available
        val decorator = CheckBasesDeferringListener(
                testControlListener
        ) {
            AppLogger.trace(
                "Текущий статус баз: $checkBasesState",
                Throwable(),
                "MUC_MESSAGE_LISTENERS",
                "IN_LESSON"
            )
            // True means defer. Commands are held while the state is CHECKING or LOADING, and pass
            // through once it is OK or NO_REQUIRED_BASES_IN_SAVED_STATE.
            checkBasesState !in listOf(CheckBasesState.OK, CheckBasesState.NO_REQUIRED_BASES_IN_SAVED_STATE)
        }

        this.checkBasesListener = decorator
        // this.decorator is the outer wrapper that the OK branch passes to executePendingCommands
        // and that onDestroy unregisters. checkBasesListener keeps the inner one.
        this.decorator = TestStateResetListener(decorator, this)

        mucCommandHandler.registerListener(this.decorator!!)
    }

    /**
     * Lifecycle callbacks of the conduction that close the pupil screen or push on queued
     * commands. notifyConductionStatus also calls it directly, with a null previous state.
     */
    private inner class ConductionListener : EmptyMelsaNoListener() {

        override fun onLifecycleFinished(conduction: GalriVia, prevState: MelsaNo?, newState: LifecycleFinishedState?) {
            super.onLifecycleFinished(conduction, prevState, newState)
            // A missing new state or reason does nothing.
            val reason = newState?.reason ?: return
            when (reason) {
                // These reasons close the lesson. Any other reason, including
                // PRESSED_BACK_FOR_PUPIL_IN_DEBUG_MODE, is ignored here.
                LifecycleFinishedState.FinishReason.MUC_COMMAND,
                LifecycleFinishedState.FinishReason.MUC_ROOM_DESTROYED,
                LifecycleFinishedState.FinishReason.LESSON_NOT_IN_PROGRESS,
                LifecycleFinishedState.FinishReason.FAILED_TO_ENTER_ROOM,
                LifecycleFinishedState.FinishReason.FAILED_TO_CHECK_LESSON_IN_PROGRESS,
                LifecycleFinishedState.FinishReason.ERROR_IN_APP_LOGIC,
                LifecycleFinishedState.FinishReason.CANNOT_LOAD_BASES -> {
                    AppLogger.debug(
                        "Завершаем урок, $newState",
                        "LESSON_LIFECYCLE", "IN_LESSON"
                    )

                    handleLifecycleFinished(conduction, reason)
                }
                else -> {}
            }
        }

        override fun onListeningMessages(conduction: GalriVia, lastState: MelsaNo, newState: ListeningMessagesState) {
            super.onListeningMessages(conduction, lastState, newState)
            // Commands queued while not listening are pushed on now. The returned list decides
            // whether a live display command has replaced the saved one.
            val otherCommands = conduction.propagateLastDisplayCommandAndOtherCommands()
            AppLogger.debug("При переводе статуса проведения урока в LISTENING_MESSAGES прокинули команды на выполнение: $otherCommands",
                "IN_LESSON")
            hasDisplayCommands = otherCommands.isNotEmpty() && otherCommands.any { it.isDisplayCommand }
            // On reconnect, the addTime durations in that list are summed. Two commands of 60,000
            // ms and 120,000 ms give reconnectTestTime 180,000. Other actions are skipped.
            if (conduction.isReconnecting) {
                otherCommands.filter { it.type == MucCommandType.TEST_CONTROL_COMMAND }.forEach {
                    val control = it.mucCommand as? TestControl ?: return@forEach
                    when (control.action) {
                        TestControl.Action.addTime -> {
                            reconnectTestTime += control.time
                            AppLogger.debug("Добавим время в тест: $reconnectTestTime", "IN_LESSON")
                        }
                        else -> { }
                    }
                }
            }
        }

        /**
         * An emergency end. The wake lock and the download listener are released and the opening
         * screen is shown, without the provider release or state change that
         * handleLifecycleFinished performs.
         */
        override fun onWrecklyBroken(conduction: GalriVia, prevState: MelsaNo?, newState: WrecklyBrokenState?) {
            super.onWrecklyBroken(conduction, prevState, newState)
            powerController.releaseWakeLock()
            unregisterDownloadListener()
            router.openOpening()
        }
    }

    /**
     * Runs on each tick from startTimerUpdates. It reads the end times that onShowContentCommand,
     * onSyncTime and initLessonModel write into the model.
     */
    private fun updateTimers() {

        val lessonEndTime = model.lessonEndTime
        val stageEndTime = model.stageEndTime

        updateLessonTimer(lessonEndTime)
        updateStageTimer(stageEndTime)
    }

    /**
     * Entry point for saved book paths on reconnect. Without a saved list it moves DIDNT_CHECK to
     * NO_REQUIRED_BASES_IN_SAVED_STATE, and leaves the state alone if a CHECK_BASE_LOADED command
     * already moved it on. Otherwise the saved list gets the same handling as the command.
     */
    private fun checkSavedBookPaths(savedState: PupilLessonSavedState?) {
        if (savedState == null || savedState.bookPaths == null) {
            AppLogger.warn("Не вызываем onCheckBaseLoaded, " +
                    "т.к. нет сохраненного списка необходимых для урока учебников.",
                "IN_LESSON", "LESSON_SAVED_STATE")
            when (checkBasesState) {
                CheckBasesState.DIDNT_CHECK -> checkBasesState = CheckBasesState.NO_REQUIRED_BASES_IN_SAVED_STATE
                else -> AppLogger.debug(
                    "Не выставляем checkBasesState = NO_REQUIRED_BASES_IN_SAVED_STATE, " +
                            "т.к., видимо, уже получили команду на проверку баз из MUCCommandHandler'a.",
                    "IN_LESSON", "LESSON_SAVED_STATE"
                )
            }
        } else {
            AppLogger.debug(
                "Проверяем наличие баз, взятых из сохраненного состояния урока: ${savedState.bookPaths}",
                "IN_LESSON"
            )
            checkSavedBookPaths_realRowMethod(savedState.bookPaths)
        }
    }

    /**
     * Accepts a book path list only while the state is DIDNT_CHECK, so whichever arrives first,
     * the saved state or the CHECK_BASE_LOADED command, is used. When called from the command with
     * paramTypeIsCommand false, the paths are also stored through saveRequiredBasePaths. Epub
     * paths are dropped: [epub, db1, db2] keeps two paths and goes to CHECKING, while [epub] alone
     * goes straight to OK.
     */
    private fun checkSavedBookPaths_realRowMethod(newPaths: List<CheckBaseLoaded.BookPath>, paramTypeIsCommand: Boolean = true) {
        val conduction = findConduction() ?: return

        if (checkBasesState == CheckBasesState.DIDNT_CHECK) {
            if (!paramTypeIsCommand) {
                (conduction.dataSource as? LessonSavedStateStore)
                        ?.scheduleRequiredBaseIds(newPaths)
            }

            unloadedBookPaths = newPaths.filterNot { it.isEpub }

            // The !! holds because the list is assigned on the line above.
            if (unloadedBookPaths!!.isEmpty()) {
                AppLogger.debug("Получили CheckBaseIds, не требуется ни 1й базы, ставим состояние доступности баз OK",
                    "IN_LESSON")
                checkBasesState = CheckBasesState.OK
            } else {
                AppLogger.debug("Получили CheckBaseIds, ставим состояние CHECKING и проверяем доступность баз",
                    "IN_LESSON")
                checkBasesState = CheckBasesState.CHECKING
            }

        } else {
            AppLogger.debug(
                "Похоже, получили CHECK_BASE_LOADED более 1 раза, больше не обрабатываем",
                "IN_LESSON"
            )
        }
    }

    /**
     * Asks the interactor which components are missing for the given bases, keyed by baseId and
     * valued by baseVersion, with nulls turned into empty strings. When baseIds repeat, the last
     * version wins. The answer becomes loadingComponentsData and selects OK when nothing is
     * missing, or LOADING otherwise. A failure sets COULD_LOAD_NOTHING and shows a loading error.
     */
    private fun checkUnloadedComponents(unloadedPaths: List<CheckBaseLoaded.BookPath>) {
        val actualPaths = unloadedPaths.filterNot { it.isEpub }
        val booksFilesNamesAndVersions = actualPaths.associate { it.baseId.orEmpty() to it.baseVersion.orEmpty() }

        Single.fromPublisher(interactor.loadRequiredComponents(booksFilesNamesAndVersions).toFlowable())
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                        { currentVersions: DefaultLoadingComponentsData ->
                            val loadableComponents = currentVersions.componentsMap
                            val lessonTemplateId = model.lessonTemplateId
                            val calendarLessonId = model.calendarLessonId
                            // Stored before the state change, so the LOADING branch and the
                            // downloader callback find it. The materialIds come from the same
                            // epub-free paths.
                            loadingComponentsData = PupilLoadingComponentsData(
                                loadableComponents,
                                lessonTemplateId,
                                calendarLessonId,
                                actualPaths.map { it.materialId }.toList())

                            if (currentVersions.isEmpty) {
                                AppLogger.debug(
                                    "Незагруженных компонентов нет",
                                    "IN_LESSON"
                                )
                                checkBasesState = CheckBasesState.OK
                            } else {
                                AppLogger.debug("Есть незагруженные компоненты, " + currentVersions.componentsList, "IN_LESSON")
                                checkBasesState = CheckBasesState.LOADING
                            }
                        },
                        {
                            AppLogger.error(
                                "Не смогли получить информацию о незагруженных " +
                                        "компонентах для урока", it, "LESSON_LIFECYCLE"
                            )
                            checkBasesState = CheckBasesState.COULD_LOAD_NOTHING
                            viewState.showLoadingError()
                        })
                .addTo(subscriptions)
    }

    /**
     * Handles a terminal state whose notification was missed. A WRECKLY_BROKEN or
     * LIFECYCLE_FINISHED conduction is fed to conductionListener directly, with null as the
     * previous state.
     */
    private fun notifyConductionStatus() {
        val conduction = findConduction() ?: return
        if (conduction.status === MelsaNoType.WRECKLY_BROKEN) {
            AppLogger.critical(
                "Закрываем активити с уроком ученика вручную, потому что пропустили уведомление о том, что урок аварийно прерван.",
                Throwable(),
                "LESSON_LIFECYCLE"
            )
            conductionListener.onWrecklyBroken(
                conduction,
                null,
                conduction.state as? WrecklyBrokenState
            )
        } else if (conduction.status === MelsaNoType.LIFECYCLE_FINISHED) {
            AppLogger.critical(
                "Закрываем активити с уроком ученика вручную, потому что пропустили уведомление о том, что урок завершен.",
                Throwable(),
                "LESSON_LIFECYCLE"
            )
            conductionListener.onLifecycleFinished(
                conduction,
                null,
                conduction.state as? LifecycleFinishedState
            )
        }
    }

    /**
     * Holds the LessonSavedStateStore class lock, the same one handleLifecycleFinished takes, so
     * starting the saved-state read and finishing the lesson do not interleave. The read itself
     * completes later, outside the lock. Saved state is read only when reconnecting or switching;
     * after that the method checks for a missed end of lesson and applies the timer flags.
     */
    private fun resumeLesson() {
        synchronized(LessonSavedStateStore::class.java) {
            val conduction = findConduction()
            if (conduction != null) {
                loadSavedState(
                    LessonSavedStateStore(model.lessonTemplateId),
                    conduction.isReconnecting || conduction.isSwitchingTo
                )
                notifyConductionStatus()
                saveShowTimerSettings(conduction)
            }
        }
    }

    /**
     * Rebuilds the saved last display command from its string and type and runs it. Test commands
     * go to messageListener, except start, which first checks whether the test time has run out;
     * addTime and other actions are ignored. Any other command is wrapped with zero, empty and
     * pupil-tablet values and sent through decorator, so it is still held while bases are missing.
     * A failure is logged and the screen stays as it is.
     */
    private fun replayLastDisplayCommand(savedState: PupilLessonSavedState) {
        val conduction = findConduction() ?: return
        val mucString = savedState.lastDisplayCommand
        AppLogger.debug(
            "Сохраненное состояние урока: $savedState",
            "IN_LESSON",
            "LAST_DISPLAY_COMMAND_HANDLER"
        )
        AppLogger.debug("Восстановление урока, " + "выполняем последнюю сохраненную команду: " + mucString,
            "LESSON_SAVED_STATE",
            "IN_LESSON",
            "LAST_DISPLAY_COMMAND_HANDLER")

        try {
            val type = savedState.lastDisplayMucCommandType
            val mucCommand = MucCommand.deserialize(mucString, type)
            // A null type or a string that cannot be deserialized skips the replay silently.
            if (mucCommand == null || type == null) return
            when (type) {
                MucCommandType.TEST_CONTROL_COMMAND -> {
                    val testControlCommand = mucCommand as? TestControl
                    if (testControlCommand != null) {
                        when (testControlCommand.action) {
                            TestControl.Action.prepareToStart -> messageListener.onTestControlCommand(
                                    testControlCommand, DorreTroBookItem.DeviceType.PUPIL_TABLET)
                            TestControl.Action.start -> processTestState(savedState, testControlCommand, conduction)
                            TestControl.Action.stop -> messageListener.onTestControlCommand(
                                    testControlCommand, DorreTroBookItem.DeviceType.PUPIL_TABLET
                            )
                            else -> { }
                        }
                    }
                }
                else -> {
                    val command = MucCommandExtended(mucCommand,
                            0L,
                            0,
                            "",
                            DorreTroBookItem.DeviceType.PUPIL_TABLET,
                            model.calendarLessonId)
                    decorator?.onMucCommand(command)
                }
            }
        } catch (e: Exception) {

            AppLogger.error("Не удалось отобразить контент из сохраненного состояния урока.", e,
                    "LESSON_SAVED_STATE",
                    "IN_LESSON",
                    "LAST_DISPLAY_COMMAND_HANDLER")
        }
    }

    /**
     * Replays the saved display command at most once, because the flag and savedState are cleared
     * on every call. The saved command is skipped when a live display command was already handled,
     * or when the deferred commands contain one that LISTENING_MESSAGES will deliver.
     */
    private fun processLastDisplayCommand(conduction: GalriVia) {

        AppLogger.debug("Обрабатываем последнюю команду на показ контента, либо покажем сохраненную команду.",
            "LESSON_SAVED_STATE",
            "IN_LESSON")

        savedStateRestored = false
        if (!hasDisplayCommands) {
            if (conduction.hasDisplayCommandsInDeferredCommands()) {
                AppLogger.debug("Есть необработанные команды на показ контента в отложенных, обработаем их через сет состояния в LISTENING_MESSAGES",
                    "IN_LESSON", "LESSON_LIFECYCLE", "LAST_DISPLAY_COMMAND_HANDLER")
            } else {
                AppLogger.debug("Нет необработанных команд на показ контента в отложенных, покажем последнюю команду из сохраненного состояния)",
                    "LESSON_SAVED_STATE", "IN_LESSON", "LAST_DISPLAY_COMMAND_HANDLER")
                savedState?.let { replayLastDisplayCommand(it) }
            }
        } else {
            AppLogger.debug("Команда на показ контента уже обработана, не используем сохраненное состояние",
                "LESSON_SAVED_STATE", "IN_LESSON", "LAST_DISPLAY_COMMAND_HANDLER")
        }
        savedState = null
    }

    /**
     * Only for reconnect or switch: the read is chained with the io and main-thread schedulers. On
     * success it starts the book path check. If the state is already OK, for instance because an
     * earlier CHECK_BASE_LOADED finished or all saved paths were epub, the saved command is
     * replayed now unless the lesson is finishing or broken. When the OK transition already
     * replayed it, savedState is null by then and nothing repeats.
     */
    private fun loadSavedState(melsaNo: LessonSavedStateStore, isReconnect: Boolean) {
        if (isReconnect) {
            Single.fromCallable { melsaNo.loadState() }
                    .subscribeOn(schedulerProvider.ioScheduler)
                    .observeOn(schedulerProvider.mainThreadScheduler)
                    .subscribe(
                            { savedState:PupilLessonSavedState ->
                                val conduction = findConduction() ?: return@subscribe
                                // Stored before the path check, because reaching OK during that
                                // check replays it immediately.
                                this.savedState = savedState
                                savedStateRestored = true

                                checkSavedBookPaths(savedState)

                                if (checkBasesState == CheckBasesState.OK) {
                                    val phase = conduction.stage
                                    if (phase !== MelsaNo.Phase.FINISHING && phase !== MelsaNo.Phase.WRECKLY_BROKEN) {
                                        processLastDisplayCommand(conduction)
                                    }
                                }
                            },
                            {
                                // A failed read still unblocks commands unless a base check has
                                // already started. The state then becomes
                                // NO_REQUIRED_BASES_IN_SAVED_STATE with savedStateRestored set,
                                // and that branch runs processLastDisplayCommand with no saved
                                // state to replay. This transition is valid only from DIDNT_CHECK.
                                AppLogger.critical(
                                    "Не удалось восстановить сохраненное состояние урока", it,
                                    "LESSON_LIFECYCLE"
                                )
                                val conduction = findConduction()
                                if (conduction == null) {
                                    AppLogger.error(
                                        "Нет активного урока, возможно, нужно закрыть урок и выдать ошибку", it,
                                        "LESSON_LIFECYCLE"
                                    )
                                } else {
                                    AppLogger.error("Пытаемся получить состояние баз и инициировать запуск последних команд", it, "LESSON_LIFECYCLE")
                                    savedStateRestored = true
                                    if (checkBasesState == CheckBasesState.DIDNT_CHECK) {
                                        checkBasesState = CheckBasesState.NO_REQUIRED_BASES_IN_SAVED_STATE
                                    }
                                }
                            }
                    ).addTo(subscriptions)
        }
    }

    /**
     * Decides whether a restored test can be reopened. The deadline is the begin time plus the
     * command's duration plus the added time, for example 1,000,000 + 600,000 + 120,000 =
     * 1,720,000 ms. The test reopens with its saved answers only if now is at or before the
     * deadline, a begin time was saved, and no deferred display command is waiting. Otherwise the
     * model is marked not in test and exitTest runs.
     */
    private fun processTestState(savedState: PupilLessonSavedState, testControlCommand: TestControl, conduction: GalriVia) {
        var canOpenTest = false
        val startTime = savedState.testBeginTime + testControlCommand.time + savedState.testAddedTime

        if (System.currentTimeMillis() <= startTime
                && savedState.testBeginTime > 0) {
            val pupilIsInTest = conduction.hasDisplayCommandsInDeferredCommands()

            AppLogger.debug(
                "Тест не завершился по времени, " +
                        if (pupilIsInTest)
                            "но есть команды на показ контента, не открываем тест"
                        else
                            "команд на показ контента нет, открываем тест", "IN_LESSON",
                "LESSON_SAVED_STATE"
            )

            canOpenTest = !pupilIsInTest
        } else {
            AppLogger.debug(
                "Тест завершился по времени, показываем AfterTestFragment", "IN_LESSON",
                "LESSON_SAVED_STATE"
            )
        }

        if (canOpenTest) {
            val pupilLessonModel = model
            pupilLessonModel.inTestState = PupilLessonModel.InTestState.IN_TEST
            interactor.setPupilLessonModel(pupilLessonModel)
            val testSavedState = TestSavedState(
                    savedState.testAnswers,
                    savedState.testAddedTime,
                    savedState.testBeginTime)
            awaitingTestStatistics = false

            openTestScreen(testControlCommand, testSavedState)
        } else {
            val pupilLessonModel = model
            pupilLessonModel.inTestState = PupilLessonModel.InTestState.NOT_IN_TEST
            interactor.setPupilLessonModel(pupilLessonModel)

            exitTest()
        }
    }

    /**
     * Picks the title by how the conduction started. Reconnect takes priority over switch, and
     * neither means a fresh start.
     */
    private fun showStartingTitle() {
        val conduction = findConduction() ?: return
        val resourceId = if (conduction.isReconnecting)
                R.string.restarting_lesson
            else if (conduction.isSwitchingTo)
                R.string.switched_to_lesson
            else
                R.string.starting_lesson
        viewState.showMessage(resourceId)
    }

    /**
     * The current testAddedTime is copied into LessonTestData before it is reset to zero, so extra
     * time granted before the start goes to this test. Swapping the two steps would lose it.
     */
    private fun openTestScreen(command: TestControl, resumeState: TestSavedState? = null) {
        findConduction() ?: return
        val data = LessonTestData(model.lessonTemplateId.toLong(),
                model.calendarLessonId.toLong(),
                command,
                testAddedTime,
                resumeState)
        setAddedTime(0)
        router.openLessonTest(data)
        viewState.showStageInfo()
    }

    /**
     * Forces CHECKING from outside, which reruns the version check for unloadedBookPaths. The
     * setter reports the change when the current state does not allow it.
     */
    fun setCheckBasesStateOf(){
        checkBasesState = CheckBasesState.CHECKING
    }
    /**
     * The Flowable.interval chain with a 500 ms period calls updateTimers from its first callback.
     * The second callback is empty, and the subscription joins subscriptions so onDestroy ends it.
     */
    private fun startTimerUpdates() {

        Flowable.interval(500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                        { updateTimers() },
                        { }
                )
                .addTo(subscriptions)
    }

    /**
     * Turns each room command into model updates and navigation. Most handlers publish the changed
     * model through interactor.setPupilLessonModel and clear awaitingTestStatistics before
     * navigating.
     */
    private inner class PresenterMessageListener : MessageListenerAdapter() {

        override fun onMucCommand(command: MucCommandExtended) {
            super.onMucCommand(command)

            val mucCommand = command.getMucCommand()
            AppLogger.debug("Обрабатываем $mucCommand в PLA", "IN_LESSON")

            // A display command not related to the test means the pupil has left the test
            if (command.isDisplayCommand && mucCommand !is TestControl && mucCommand !is SelfDistributionVariants) {
                model.inTestState = PupilLessonModel.InTestState.NOT_IN_TEST
                interactor.setPupilLessonModel(model)
            }
        }

        /**
         * Self-distributed variants put the pupil into PREPARING_FOR_TEST and open the page for
         * the given variant count.
         */
        override fun onSelfDistributionVariants(command: SelfDistributionVariants) {
            model.inTestState = PupilLessonModel.InTestState.PREPARING_FOR_TEST
            interactor.setPupilLessonModel(model)
            awaitingTestStatistics = false
            studentLessonFlowRouter.openPage(command.variantCount)
        }

        /**
         * Moves the model to the next stage and opens its content. A stageId of 2 gives stage
         * number 3, and a null stageId gives 1. stageFinishesIn is a duration that becomes an
         * absolute end time, for example now plus 300,000 ms.
         */
        override fun onShowContentCommand(command: ShowContent, deviceType: DorreTroBookItem.DeviceType) {
            val baseIdString = command.baseId
            val objectIdString = command.objectId
            val pathType = command.pathType
            val nextStageNumber = (command.stageId ?: 0) + 1
            val nextStageName = command.stageName
            val nextStageTime = command.stageFinishesIn ?: 0L

            model.let {
                it.stageNum = nextStageNumber
                it.stageName = nextStageName
                it.stageEndTime = nextStageTime + System.currentTimeMillis()
                interactor.setPupilLessonModel(it)
            }
            AppLogger.trace("Отображение текущего этапа {$command}", Throwable(), "IN_LESSON")


            val entry: ContentEntry? = when (pathType) {
                DorreTroBookItem.PathType.PARAGRAPH -> {
                    // The paragraph id is the text after the last '/', so 'a/b/p42' gives 'p42'.
                    // With no '/', lastIndexOf returns -1, which is coerced to 0, and the whole id
                    // is kept. A null or blank id gives an empty string.
                    val paragraphId: String = objectIdString?.takeIf { it.isNotBlank() }?.let {
                        it.substring(it.lastIndexOf('/').coerceAtLeast(0)).replace("/", "")
                    } ?: ""
                    try {
                        // The base id is parsed as hexadecimal, so '1f' becomes 31. If parsing or
                        // the lookup throws, a plain text entry with the same 'base.paragraph' id
                        // is built instead. A null provider or a missing entry yields null, which
                        // opens the dictionary route.
                        val provider: BookContentProvider? = BookContentCache.openProvider(baseIdString?.toLong(16), false)
                        provider?.findEntry("$baseIdString.$paragraphId")
                    } catch (e: Exception) {
                        ContentEntry("", "$baseIdString.$paragraphId", null, ContentType.text)
                    }
                }
                // URL stages open the object id as a link entry. Other path types are reported and
                // also fall back to openDictionary.
                DorreTroBookItem.PathType.URL -> ContentEntry.createUrlContentEntry(objectIdString)
                else -> {
                    ErrorReporter.logError("Unsupported yet.", "IN_LESSON")
                    null
                }
            }

            awaitingTestStatistics = false
            showContentEntry(entry)
        }

        /**
         * The isInitialized check guards the lateinit model. Without a model, the stage progress
         * view is shown instead of the stage info.
         */
        private fun showContentEntry(entry: ContentEntry?) {
            if (entry != null) {
                studentLessonFlowRouter.openEntry(entry)
            } else {
                studentLessonFlowRouter.openDictionary()
            }
            if (this@StudentLessonPresenter::model.isInitialized) {
                viewState.showStageProgress(model.stageNum, model.stageName.orEmpty())
            } else {
                viewState.showStageInfo()
            }
        }

        /**
         * Two-step statistics display. The first message opens the question details and sets
         * awaitingTestStatistics. A following message whose previous statistics differ from it
         * only in pupil names shows the finish screen instead. Testing-system statistics open a
         * URL built from the variant and task ids; others open a question entry named
         * 'baseId.objectId'.
         */
        override fun onShowQuestionStatistics(statistics: TestQuestionStatistics, type: DorreTroBookItem.DeviceType) {
            AppLogger.debug("Получили ShowQuestionStatistics", "IN_LESSON")
            val oldTqs = model.testQuestionStatistics
            val needsToShowFinishScreen = awaitingTestStatistics && oldTqs != null && oldTqs.differsOnlyByPupilNames(statistics)

            model.testQuestionStatistics = statistics
            interactor.setPupilLessonModel(model)

            if (awaitingTestStatistics && needsToShowFinishScreen) {
                viewState.showFinishScreen()
            } else {
                val entry = if (statistics.isTestingSystem()) {
                    val url = VariantUrls.getVariantTaskAnswersUrl(statistics.variantId, statistics.taskId)
                    ContentEntry.createUrlContentEntryForTest(url)
                } else {
                    val objectId = statistics.baseId + "." + statistics.objectId
                    ContentEntry("", objectId, null, ContentType.question)
                }
                awaitingTestStatistics = true
                studentLessonFlowRouter.openEntryDetails(entry)
            }
        }

        /**
         * Respondent statistics and answer statistics each store their data in the model and open
         * their own route.
         */
        override fun onShowRespondentStatistics(statistics: TestRespondentStatistics, type: DorreTroBookItem.DeviceType) {
            AppLogger.debug("Получили ShowRespondentStatistics", "IN_LESSON")
            model.testRespondentStatistics = statistics
            interactor.setPupilLessonModel(model)
            awaitingTestStatistics = false
            studentLessonFlowRouter.openGlossary()
        }

        override fun onShowTestAnswerStatistics(statistics: TestAnswerStatistics, type: DorreTroBookItem.DeviceType) {
            AppLogger.debug("Получили ShowTestAnswerStatistics", "IN_LESSON")
            model.testAnswerStatistics = statistics
            interactor.setPupilLessonModel(model)
            awaitingTestStatistics = false
            studentLessonFlowRouter.openSearch()
        }

        /**
         * Returns to the dictionary route, the same route opened on first attach and when no
         * content entry is found.
         */
        override fun onStopContentCommand(command: StopContent, type: DorreTroBookItem.DeviceType) {
            awaitingTestStatistics = false
            studentLessonFlowRouter.openDictionary()
        }

        /**
         * Server durations become absolute times: lessonFinishesIn of 600,000 received at local
         * time T gives lessonEndTime T + 600,000. The lesson end is also passed on to the
         * conduction.
         */
        override fun onSyncTime(command: SyncTime) {
            AppLogger.trace("Синхронизация времени ученика onSyncTime {$command}", Throwable(), "IN_LESSON")
            model.let {
                it.lessonEndTime = command.lessonFinishesIn + System.currentTimeMillis()
                it.stageEndTime = command.stageFinishesIn + System.currentTimeMillis()

                findConduction()?.lessonEndTime = model.lessonEndTime
                interactor.setPupilLessonModel(model)
            }
        }

        /**
         * prepareToStart shows the home route, start opens the test screen, addTime accumulates
         * extra time, and stop deletes saved answers and leaves the test. Nothing happens without
         * a conduction.
         */
        override fun onTestControlCommand(command: TestControl, type: DorreTroBookItem.DeviceType) {
            AppLogger.debug("Получили TestControlCommand: $command", "LESSON_LIFECYCLE")
            val conduction = findConduction() ?: return

            when (command.action) {
                TestControl.Action.prepareToStart -> {
                    model.inTestState = PupilLessonModel.InTestState.PREPARING_FOR_TEST
                    interactor.setPupilLessonModel(model)
                    awaitingTestStatistics = false
                    studentLessonFlowRouter.openHome()
                    viewState.showStageInfo()
                }
                TestControl.Action.start -> {
                    model.let {
                        it.inTestState = PupilLessonModel.InTestState.IN_TEST
                        interactor.setPupilLessonModel(it)
                    }
                    awaitingTestStatistics = false
                    openTestScreen(command)
                }
                TestControl.Action.addTime -> {
                    val addedTime = testAddedTime + command.time
                    setAddedTime(addedTime)
                    // isWrittenToDB marks the command, so a repeated delivery of the same object
                    // does not schedule the sum again. The in-memory time is still increased on
                    // every delivery.
                    if (!command.isWrittenToDB) {
                        (conduction.dataSource as? LessonSavedStateStore)?.scheduleTestAddedTime(addedTime)
                        command.isWrittenToDB = true
                    }
                }
                TestControl.Action.stop -> {
                    model.inTestState = PupilLessonModel.InTestState.NOT_IN_TEST
                    interactor.setPupilLessonModel(model)
                    (conduction.dataSource as? LessonSavedStateStore)?.deleteTestAnswers()
                    exitTest()
                }
                else -> {}
            }
        }

        /**
         * Only commands for the pupil tablet change timer visibility. The flags go to both the
         * model and the conduction.
         */
        override fun onTimerControlCommand(command: TimerControlCommand, type: DorreTroBookItem.DeviceType) {
            when (type) {
                DorreTroBookItem.DeviceType.PUPIL_TABLET -> {
                    model.let {
                        it.showingLessonTimer = command.showingLessonTimer
                        it.showingStageTimer = command.showingStageTimer
                        interactor.setPupilLessonModel(it)
                    }
                    findConduction()?.let {
                        it.showLessonTime = command.showingLessonTimer
                        it.showStageTime = command.showingStageTimer
                    }
                }
                else -> {}
            }
        }

        /**
         * A path list supplied by a command. Passing false makes the paths be stored, and the list
         * is ignored if one was already accepted.
         */
        override fun onCheckBaseLoaded(command: CheckBaseLoaded) {
            checkSavedBookPaths_realRowMethod(command.bookPaths.toList(), paramTypeIsCommand = false)
        }

        override fun onContentControlCommand(command: ContentControl) {
            viewState.showContentControl(command)
        }
    }

    /**
     * Refreshes the conduction view on every attach, including after recreation, whereas
     * onFirstViewAttach runs only for the first attach.
     */
    override fun attachView(view: LessonTimerView) {
        super.attachView(view)
        updateViewState()
    }

    /**
     * Looks up the running conduction by the model's calendar lesson id on every call instead of
     * caching it. A null result is logged with a stack trace, and callers treat null as no active
     * lesson.
     */
    fun findConduction(): GalriVia? {
        val conduction = galriViaManager.findByCalendarLessonId(
            model.calendarLessonId,
            false
        )
        if (conduction == null) {
            AppLogger.trace(
                "Не найден экземпляр урока",
                Throwable(),
                "LESSON_LIFECYCLE"
            )
        }
        return conduction
    }

    private fun updateViewState() {
        val conduction = findConduction() ?: return

        // A broken conduction is not shown; the wreck path opens the opening screen instead.
        if (conduction.state !is WrecklyBrokenState) {
            viewState.showLesson(conduction)
        }
    }

    /**
     * Ends the lesson under the same lock as resumeLesson. It releases the wake lock and all book
     * providers, sets LifecycleFinishedState only if the lesson is not already finished, and then
     * opens the opening screen. When called from ConductionListener the state is already finished,
     * so setState is skipped.
     */
    private fun handleLifecycleFinished(conduction: GalriVia, reason: LifecycleFinishedState.FinishReason) {
        synchronized(LessonSavedStateStore::class.java) {
            AppLogger.debug(
                "Завершаем урок",
                "LESSON_LIFECYCLE", "LESSON_SAVED_STATE"
            )
            powerController.releaseWakeLock()
            BookContentCache.releaseAllProviders()

            if (conduction.status !== MelsaNoType.LIFECYCLE_FINISHED) {
                conduction.setState(LifecycleFinishedState(reason), "Завершаем ведение урока.")
            }
            router.openOpening()
        }
    }

    /**
     * Queued handler actions are dropped first, so a pending openOpening from onFirstViewAttach
     * does not run. Then the wake lock, all subscriptions, the listeners and the notification
     * observers are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeAllActions()
        powerController.releaseWakeLock()
        subscriptions.dispose()
        unregisterListeners()
        NotificationCenter.removeObservers(this, observedEvents)
    }

    /**
     * Holds every subscription made in this presenter; it is disposed once, in onDestroy.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()
    /**
     * Registered with the conduction in subscribeToConduction and removed in unregisterListeners.
     * notifyConductionStatus also calls it directly.
     */
    private var conductionListener: MelsaNoListener = ConductionListener()

    /**
     * Without a conduction, the opening screen is posted through handler instead of being opened
     * at once, and no setup happens. Otherwise the order matters: the command chain is registered
     * before resumeLesson, so a replayed command has a decorator. Listening is switched on last,
     * and only when the lesson is neither finishing nor broken.
     */
    override fun onFirstViewAttach() {
        val conduction = findConduction()
        if (conduction == null) {
            AppLogger.critical(
                "Завершаем, т.к. нет экземпляра проведения урока (единственная валидная причина - " + "если обработали FINISH_LESSON в состоянии OpeningActivity).",
                Throwable(),
                "LESSON_LIFECYCLE"
            )
            handler.post {
                router.openOpening()
            }
            return
        }

        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
        powerController.acquireWakeLock()
        studentLessonFlowRouter.openDictionary()
        subscribeToConduction()
        NotificationCenter.addObservers(this, this.observedEvents)
        resumeLesson()
        showStartingTitle()
        startTimerUpdates()

        val phase = conduction.stage
        if (phase !== MelsaNo.Phase.FINISHING && phase !== MelsaNo.Phase.WRECKLY_BROKEN) {
            conduction.setListeningIfNotListeningYet()

            viewState.hideAlertBar()
        }
    }

    /**
     * Builds a new set on each read; adding and removing observers use the same contents.
     */
    private val observedEvents: Set<NotificationEvent>
        get() = setOf(
            NotificationEvent.WRECK_DISCONNECT_FROM_JABBER,
            NotificationEvent.JABBER_USER_ENTERED_ROOM,
            NotificationEvent.JABBER_USER_ENTERED_ROOM_WITH_1_MORE_RESOURCE,
            NotificationEvent.JABBER_USER_LEFT_ROOM,
            NotificationEvent.JABBER_USER_LEFT_ROOM_WITH_1_MORE_RESOURCE,
            NotificationEvent.LESSON_CONDUCTION_SWITCH_PERFORMED,
            NotificationEvent.LESSON_CONDUCTION_COLLAPSE_PERFORMED
        )

    /**
     * A lost connection shows the wreck view only while the model is not in a test. Room events
     * expect extra[0] to be the role as an Int and extra[1] to be the occupant as a String,
     * falling back to -1 and an empty string when the types differ. These events are ignored until
     * attachRoomWatcher has run. Switching or collapsing the lesson returns to the opening screen.
     */
    override fun onNotification(event: NotificationEvent, vararg extra: Any) {
        AppLogger.debug("StudentLessonFragment.onNotification($event, ${extra.contentToString()})", "IN_LESSON")
        when (event) {
            NotificationEvent.WRECK_DISCONNECT_FROM_JABBER ->
                if (model.inTestState != PupilLessonModel.InTestState.IN_TEST) {
                    viewState.showStage(TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION)
                }
            NotificationEvent.JABBER_USER_ENTERED_ROOM, NotificationEvent.JABBER_USER_ENTERED_ROOM_WITH_1_MORE_RESOURCE -> {
                roomWatcher?.let { watcher ->
                    val occupantId = extra[1] as? String ?: ""
                    val role = extra[0] as? Int ?: -1
                    watcher.onUserEnteredRoom(occupantId, role)
                }
            }
            NotificationEvent.JABBER_USER_LEFT_ROOM -> {
                roomWatcher?.let { watcher ->
                    val occupantId = extra[1] as? String ?: ""
                    val role = extra[0] as? Int ?: -1
                    watcher.onUserLeftRoom(occupantId, role)
                }
            }
            // For a departed resource, extra[1] is read as the full JID; a value that is not a
            // String gives an empty string.
            NotificationEvent.JABBER_USER_LEFT_ROOM_WITH_1_MORE_RESOURCE -> {
                roomWatcher?.let { watcher ->
                    val fullJid = extra[1] as? String
                    watcher.onResourceLeft(fullJid ?: "")
                }
            }
            NotificationEvent.LESSON_CONDUCTION_SWITCH_PERFORMED -> {
                AppLogger.debug(
                    "Закрываем активити ученика при ручном переходе в другой урок (${extra[0]} -> ${extra[1]})",
                    "LESSON_LIFECYCLE",
                    "IN_LESSON"
                )
                router.openOpening()
            }
            NotificationEvent.LESSON_CONDUCTION_COLLAPSE_PERFORMED -> {
                AppLogger.debug(
                    "Ученик свернул урок, выходим (${extra[0]})",
                    "LESSON_LIFECYCLE",
                    "IN_LESSON"
                )
                router.openOpening()
            }
            else -> {

            }
        }
    }

    /**
     * Only writer of testAddedTime. It logs a stack trace so each reset or increase can be traced.
     */
    fun setAddedTime(addedTime: Long) {
        AppLogger.trace("Setting addedTime = $addedTime", Throwable(), "IN_LESSON")
        testAddedTime = addedTime
    }

    /**
     * Needs an active conduction. Without one the watcher stays null and room notifications are
     * ignored.
     */
    fun attachRoomWatcher(modalDialogController: ModalDialogController) {
        val conduction = findConduction() ?: return
        roomWatcher = PupilLessonRoomWatcher(modalDialogController, conduction)
    }

    /**
     * Must be the first call: it creates the lateinit model and then reads the conduction to set a
     * default end time. The ids are narrowed with toInt, which keeps the low 32 bits. With start
     * time S the end is S + 2,700,000 ms. Without a conduction or a start time the end is 0, which
     * updateLessonTimer treats as unknown, showing the hint.
     */
    fun initLessonModel(calendarLessonId: Long, pupilId: Long) {
        model = PupilLessonModel(calendarLessonId.toInt(), pupilId.toInt())
        analytics.unmuteItem(pupilId)
        // Default lesson length is 45 minutes from its start
        model.lessonEndTime = findConduction()?.lessonStartTime?.plus(2_700_000L) ?: 0
        findConduction()?.lessonEndTime = model.lessonEndTime
        interactor.setPupilLessonModel(model)
    }
}
