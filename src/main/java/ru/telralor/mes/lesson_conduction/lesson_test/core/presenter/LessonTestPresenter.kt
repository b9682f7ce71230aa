/*
 * Runs the screen where a pupil takes a test during a lesson, from receiving the test command to
 * closing the screen. setTestData must be called before the view attaches. onFirstViewAttach then
 * finds the lesson conduction, picks the first content entry, registers the MUC command listener
 * and the conduction-state listener, fills the start params, subscribes to Jabber room events and
 * computes the test end time. The end time is published through lessonTestInteractor and moves
 * forward on addTime commands. A stop command, the end of the conduction lifecycle, a destroyed
 * room or a broken conduction all lead to finishTest. onDestroy undoes every registration and
 * disposes pending loads.
 */
package ru.telralor.mes.lesson_conduction.lesson_test.core.presenter

import lesson.conduction.GalriViaManager
import lesson.conduction.LessonStartParams
import talrerio.StateChangeListener
import app.database.cursor.LessonSavedStateStore
import java.util.Arrays
import app.melsano.EmptyMelsaNoListener
import app.logging.AppLogger
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import app.network2.ServerTimeSync
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.provider.LongStateHolder
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.api2.jabber.muc.PupilLessonRoomWatcher
import ru.telralor.mes.api2.jabber.muc.listeners.MessageListenerAdapter
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.book_content.BookContentProvider
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.jni.ContentType
import ru.telralor.mes.lesson_conduction.lesson_test.core.model.LessonTestData
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.lesson_conduction.states.MucRoomDestroyedState
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState
import ru.telralor.mes.lesson_conduction.states.WrecklyBrokenState
import ru.telralor.mes.model.muc.commands.TestControl
import ru.telralor.mes.utils.VariantUrls
import schedulers.SchedulerProvider
import test.GalriViaView

@InjectViewState
class LessonTestPresenter(
    private val lessonTestInteractor: LongStateHolder,
    private val galriViaManager: GalriViaManager,
    private val tsQueryParamsManager: LessonStartParams,
    private val mucCommandHandler: MUCCommandHandler,
    private val contentProvider: BookContentProvider,
    private val differenceWithServerManager: ServerTimeSync,
    private val router: AppRouter,
    private val schedulerProvider: SchedulerProvider
) : MvpPresenter<GalriViaView>(), NotificationObserver {

    /**
     * Assigned only in setTestData; findConduction and onFirstViewAttach check isInitialized
     * before using it.
     */
    private lateinit var testData: LessonTestData

    private lateinit var firstContentEntry: ContentEntry

    private var roomWatcher: PupilLessonRoomWatcher? = null
    /**
     * Replaced in initTestTimes on first attach; addTime commands then shift it by the same amount
     * they add to addedTime.
     */
    private var endTime: Long = 54000L
    /**
     * Total extra time for the test, including time restored from a saved state; this cumulative
     * value, not a single delta, is what gets written to the saved-state store.
     */
    private var addedTime: Long = 0

    private val disposables = CompositeDisposable()

    private fun resolveFirstContentEntry() {
        // Variant 0 yields a book-content entry whose base file is opened later in
        // loadTestContent; any other variant yields a URL entry built from the variant id.
        firstContentEntry = testData.command.let { command ->
            // Without a variant the test is opened from the book content
            if (command.variantId == 0) {
                ContentEntry(
                    command.testName, command.contentPath ?: "",
                    null, ContentType.question
                )
            } else {
                ContentEntry.createUrlContentEntryForTest(VariantUrls.getControlTestTaskUrl(command.variantId, 0))
            }
        }
    }

    private val messageListener = object : MessageListenerAdapter() {
        override fun onTestControlCommand(command: TestControl, type: DorreTroBookItem.DeviceType) {
            when (command.action) {
                TestControl.Action.addTime -> {
                    // Example: endTime 1000 and command.time 300 give endTime 1300, and addedTime
                    // grows by 300.
                    addedTime += command.time
                    endTime += command.time
                    lessonTestInteractor.setValue(endTime)
                    // The flag lives on the command object itself, so a command handled a second
                    // time is not persisted again.
                    if (!command.isWrittenToDB) {
                        command.isWrittenToDB = true
                        val conduction = findConduction() ?: return
                        (conduction.dataSource as? LessonSavedStateStore)?.scheduleTestAddedTime(addedTime)
                    }
                }
                TestControl.Action.stop -> {
                    AppLogger.debug("Завершаем тест, получив $command", "IN_LESSON")
                    finishTest()
                }
                else -> {
                    AppLogger.warn("Unknown action ${command.action}", Throwable(), "IN_LESSON")
                }
            }
        }
    }

    /**
     * Each of these three conduction states is terminal for the test, so each one closes the
     * screen.
     */
    private val conductionListener = object : EmptyMelsaNoListener() {
        override fun onLifecycleFinished(conduction: GalriVia, oldState: MelsaNo?, newState: LifecycleFinishedState?) {
            finishTest()
        }

        override fun onMucRoomDestroyed(conduction: GalriVia, oldState: MelsaNo, newState: MucRoomDestroyedState) {
            finishTest()
        }

        override fun onWrecklyBroken(conduction: GalriVia, oldState: MelsaNo?, newState: WrecklyBrokenState?) {
            finishTest()
        }
    }

    private fun registerListeners() {
        mucCommandHandler.registerListener(messageListener)
        findConduction()?.registerConductionListener(conductionListener)
    }

    private fun showConduction() {
        val conduction = findConduction() ?: return
        viewState.showConduction(conduction)
    }

    /**
     * Mirrors registerListeners and is called from onDestroy.
     */
    private fun unregisterListeners() {
        mucCommandHandler.unregisterListener(messageListener)
        findConduction()?.unregisterConductionListener(conductionListener)
    }

    /**
     * Several listeners can trigger this, so it may run more than once; each call clears the view
     * and asks the router to finish.
     */
    fun finishTest() {
        viewState.showEmpty()
        router.exit()
    }

    fun loadTestContent() {
        // The base file name is the entry's hex base id plus ".datf".
        val disposable = contentProvider.openBaseAsync(firstContentEntry.baseIdHexStr + ".datf")
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ isOpened ->
                if (isOpened) {
                    viewState.showEntry(
                        firstContentEntry,
                        testData.savedState
                    )
                } else viewState.showStart()
            },
                {
                    AppLogger.error("Ошибка при открытии учебника для проведения теста", it, "TEST")
                    viewState.showStart()
                }

            )
        // The subscription is tracked in disposables so that onDestroy cancels it.
        disposable.addTo(disposables)
    }

    override fun onDestroy() {
        // Clears the params filled in onFirstViewAttach.
        tsQueryParamsManager.clear()
        unregisterListeners()
        NotificationCenter.removeObservers(this, JABBER_ROOM_EVENTS)
        roomWatcher?.onActivityDestroy()
        disposables.dispose()
    }

    override fun onFirstViewAttach() {
        // Leaves the screen if setTestData never supplied data or if no conduction matches the
        // lesson.
        if (!this::testData.isInitialized) {
            finishTest()
            return
        }

        val conduction = findConduction()
        if (conduction == null) {
            finishTest()
            return
        }

        resolveFirstContentEntry()
        showConduction()
        // Listeners are registered before the times are computed, so addTime commands arriving
        // afterwards adjust the computed endTime.
        registerListeners()

        tsQueryParamsManager.fill(
            conduction,
            testData.command.specId,
            testData.command.specUserId,
            testData.command.specProfileId,
            testData.command.specName,
            testData.command.variantId,
            testData.command.questionCount
        )

        NotificationCenter.addObservers(this, JABBER_ROOM_EVENTS)
        initTestTimes()

        // A variant entry is a URL and needs no base file, so it is shown directly; a variant of 0
        // or below goes through loadTestContent.
        if (testData.command.variantId > 0) viewState.showEntry(firstContentEntry, testData.savedState)
        else loadTestContent()
    }

    /**
     * Extras are read as extra[0] = Int and extra[1] = String; values of the wrong type fall back
     * to -1 and an empty string.
     */
    override fun onNotification(event: NotificationEvent, vararg extra: Any) {
        AppLogger.debug("StudentLessonFragment.onNotification($event, ${Arrays.toString(extra)})", "IN_LESSON")
        when (event) {
            NotificationEvent.WRECK_DISCONNECT_FROM_JABBER -> {
                viewState.showState(TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION)
            }

            NotificationEvent.JABBER_USER_ENTERED_ROOM,
            NotificationEvent.JABBER_USER_ENTERED_ROOM_WITH_1_MORE_RESOURCE -> {
                // Until attachRoomWatcher is called, roomWatcher is null and room events are
                // ignored.
                roomWatcher?.onUserEnteredRoom(extra[1] as? String ?: "", extra[0] as? Int ?: -1)
            }

            NotificationEvent.JABBER_USER_LEFT_ROOM -> {
                roomWatcher?.onUserLeftRoom(extra[1] as? String ?: "", extra[0] as? Int ?: -1)
            }

            NotificationEvent.JABBER_USER_LEFT_ROOM_WITH_1_MORE_RESOURCE -> {
                roomWatcher?.onResourceLeft(extra[1] as? String ?: "")
            }

            else -> {}
        }
    }

    /**
     * Does nothing if no conduction is found, which includes the case where test data has not been
     * set yet.
     */
    fun attachRoomWatcher(controller: StateChangeListener) {
        val conduction = findConduction() ?: return
        roomWatcher = PupilLessonRoomWatcher(controller, conduction)
    }

    private fun findConduction(): GalriVia? {
        if (!this::testData.isInitialized) return null
        // calendarLessonId is narrowed with toInt() before the lookup.
        return galriViaManager.findByCalendarLessonId(testData.calendarLessonId.toInt(), true)
    }

    fun setTestData(data: LessonTestData?) {
        // Null data closes the screen at once.
        if (data != null) testData = data else finishTest()
    }

    private fun initTestTimes() {
        val conduction = findConduction() ?: return

        viewState.showTestControl(testData.command)

        // Shifts the command's begin time by the server time difference. Example: testBeginTime
        // 10000 and difference 500 give timeBegin 10500; with time 2000 and savedAddedTime 0,
        // endTime is 12500.
        val timeBegin = testData.command.testBeginTime + differenceWithServerManager.difference
        val savedStateStore = conduction.dataSource as? LessonSavedStateStore
        savedStateStore?.scheduleTestBeginTime(timeBegin)

        // A saved state means the test was already running before
        val savedTestState = testData.savedState
        if (savedTestState != null) {
            // When resuming, the saved begin time is used without the server shift. Example: saved
            // begin 10000, time 2000, saved testAddedTime 300 and savedAddedTime 100 give
            // addedTime 400 and endTime 12400.
            addedTime = savedTestState.testAddedTime + testData.savedAddedTime
            endTime = savedTestState.testBeginTime + testData.command.time + addedTime
        } else {
            addedTime = testData.savedAddedTime
            endTime = timeBegin + testData.command.time + addedTime
        }
        lessonTestInteractor.setValue(endTime)

        // addedTime is written back only when savedAddedTime is positive.
        if (savedStateStore != null && testData.savedAddedTime > 0) {
            savedStateStore.scheduleTestAddedTime(addedTime)
        }
    }

    companion object {
        /**
         * These are subscribed in onFirstViewAttach, removed in onDestroy and handled in
         * onNotification.
         */
        private val JABBER_ROOM_EVENTS = setOf(
            NotificationEvent.WRECK_DISCONNECT_FROM_JABBER,
            NotificationEvent.JABBER_USER_ENTERED_ROOM,
            NotificationEvent.JABBER_USER_ENTERED_ROOM_WITH_1_MORE_RESOURCE,
            NotificationEvent.JABBER_USER_LEFT_ROOM,
            NotificationEvent.JABBER_USER_LEFT_ROOM_WITH_1_MORE_RESOURCE
        )
    }
}
