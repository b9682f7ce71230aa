/*
 * Drives the list of lesson conductions shown to the user, leaving out previews. On first view
 * attach it registers one shared listener on every listed conduction and subscribes to the
 * manager's active-conduction and state streams. Each listener callback and each stream emission
 * rebuilds the whole item list from the manager and pushes it to the view on the main thread.
 * Opening a lesson switches the manager to that conduction only when it is waiting in the room
 * while another lesson runs. onDestroy removes the listener from the conductions listed at that
 * moment and disposes all subscriptions.
 */
package ru.telralor.mes.lesson_conduction.conductions_list.core.presenter

import conduction.mapToItems
import app.lesson.refresh.LessonRefreshBus
import app.melsano.EmptyMelsaNoListener
import app.list2.ConductionListItemViewModel
import app.list2.ConductionListView
import io.reactivex.rxkotlin.addTo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import lesson.conduction.GalriViaManager
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import schedulers.SchedulerProvider

@InjectViewState
class GalriViaListPresenter
    (
    private val galriViaManager: GalriViaManager,
    private val schedulerProvider: SchedulerProvider,
) : MvpPresenter<ConductionListView>()
{
    private val disposables = CompositeDisposable()
    // Conductions that received the listener from the active-conduction stream.
    private val streamRegisteredConductions = mutableSetOf<GalriVia>()
    // Shared by every conduction. Both a finished lifecycle and any status change trigger a full
    // list refresh.
    private val conductionListener = object : EmptyMelsaNoListener() {
        override fun onPostLifecycleFinished(
            conduction: GalriVia,
            oldState: MelsaNo?,
            newState: LifecycleFinishedState?
        ) {
            refreshViewState()
        }

        override fun onStatusChanged(
            conduction: GalriVia,
            oldState: MelsaNo,
            newState: MelsaNo
        ) {
            refreshViewState()
        }
    }

    // True only for a conduction other than the current one that the manager allows switching to
    // and whose status is IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS.
    private fun isWaitingForAnotherLesson(conduction: GalriVia): Boolean {
        val current = galriViaManager.getCurrentConduction()
        return galriViaManager.canSwitch(current, conduction)
                && conduction != current
                && conduction.status === MelsaNoType.IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS
    }

    private val presentableConductions: List<GalriVia>
        get() = galriViaManager.allConductions.filterNot { it.isPreview }

    /** Подписывает слушатель на каждое новое активное проведение урока и показывает список заново. */
    private fun subscribeToConductionChanges() {
        // The error handler is empty, so a stream error ends this subscription without any report.
        galriViaManager.activeConductionSubject
            .subscribeOn(schedulerProvider.trampolineScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ conduction ->
                conduction.registerConductionListener(conductionListener)
                streamRegisteredConductions.add(conduction)
                viewState.showItems(viewModel)
            }, {}).addTo(disposables)
    }

    /** Подписка на живые обновления списка уроков. При каждом новом значении показываем заново весь список. */
    private fun subscribeToLessonsUpdates() {
        galriViaManager.stateSubject
            .subscribeOn(schedulerProvider.trampolineScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ viewState.showItems(viewModel) }, {}).addTo(disposables)
    }

    // Wraps the freshly computed list in a Single so the view is updated on the main thread,
    // whatever thread the listener callback ran on.
    private fun refreshViewState() {
        Single.just(viewModel)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ viewState.showItems(it) }, {})
            .addTo(disposables)
    }

    override fun onDestroy() {
        // Listed conductions and every conduction registered from the active-conduction stream
        // are unregistered here.
        (presentableConductions + streamRegisteredConductions).distinct().forEach { conduction ->
            conduction.unregisterConductionListener(conductionListener)
        }
        // dispose, unlike clear, makes the container dispose anything added later, so no
        // subscription outlives the presenter.
        disposables.dispose()
    }

    override fun onFirstViewAttach() {
        presentableConductions.forEach { conduction ->
            conduction.registerConductionListener(conductionListener)
        }
        subscribeToConductionChanges()
        subscribeToLessonsUpdates()
        viewState.showItems(viewModel)
    }

    fun openConductionByLessonId(lessonId: Int) {
        // An unknown lesson id, or a conduction that is not waiting, does nothing.
        val conduction = presentableConductions.find { it.calendarLessonId == lessonId }
        if (conduction != null) {
            if (isWaitingForAnotherLesson(conduction)) {
                galriViaManager.switchTo(conduction)
            }
        }
    }

    // Recomputed on every read from the manager's current state. The mapper also receives the
    // current conduction.
    private val viewModel: List<ConductionListItemViewModel>
        get() {
            val current = galriViaManager.getCurrentConduction()
            val all = presentableConductions
            return all.mapToItems(current)
        }

    fun initAnalytics() {
        // Only emits a refresh on LessonRefreshBus; no state of this presenter is touched.
        LessonRefreshBus.emitRefresh()
    }

}
