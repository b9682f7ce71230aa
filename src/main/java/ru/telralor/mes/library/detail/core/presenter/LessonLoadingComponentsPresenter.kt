/*
 * Runs a dialog that downloads a lesson's textbook components, reports their progress, and then
 * either launches the lesson or closes. On first attach it indexes the components by baseId and
 * resets any still marked LOADING to NOT_LOADED. It then asks for their combined size, and only
 * after that registers as a downloader listener and processes pending loads. Download callbacks
 * add up progress, wait for NETWORK_CONNECTED after a network failure, and once every component is
 * loaded they may move a teacher's lesson conduction forward before launching. onDestroy undoes
 * the listener, the observer, the subscriptions and the IS_SHOWING_DOWNLOAD_DIALOG flag set on
 * attach.
 */
package ru.telralor.mes.library.detail.core.presenter

import androidx.compose.runtime.internal.StabilityInferred

import app.content.ComponentListener
import app.content3.ProfileManager
import app.di.factory.ComponentSizeUseCase
import app.error.ErrorMapper
import app.melsano.EmptyMelsaNoListener
import app.logging.AppLogger
import app.material.view.DialogView
import app.model.book.TextbookComponent
import app.model.book.TextbookComponent.LoadStatus
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationEvent.LESSON_LOADING_COMPONENTS_DIALOG_FRAGMENT_DISMISSED
import app.notification.NotificationEvent.NETWORK_CONNECTED
import app.notification.NotificationObserver
import app.screenstate.ScreenPropertyStore
import app.screenstate.ScreenPropertyStore.PropertyKey.IS_SHOWING_DOWNLOAD_DIALOG
import lesson.conduction.GalriViaManager
import lesson.launch.LessonLauncher
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.common.access.AccessErrorException
import ru.telralor.mes.http_downloader.DownloadStatus
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.CheckingLessonComponentsState
import ru.telralor.mes.lesson_conduction.states.CheckingLessonInProgressState
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.lesson_conduction.states.LoadingComponentsState
import ru.telralor.mes.lesson_conduction.states.WrecklyBrokenState
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.model.loading_components_data.PupilLoadingComponentsData
import ru.telralor.mes.model.loading_components_data.TeacherLoadingComponentsData
import ru.telralor.mes.utils.ComponentDownloader
import schedulers.SchedulerProvider
import kotlin.math.roundToInt

/**
 * The caller must assign data before the view first attaches. settings, loadingEnabled and
 * preloadBlocked are set from outside and are read only when downloads finish.
 */
@InjectViewState
@StabilityInferred(parameters = 0)
class LessonLoadingComponentsPresenter(
    private val profileManager: ProfileManager,
    private val downloaderFacade: ComponentDownloader,
    private val interactor: ComponentSizeUseCase,
    private val lcm: GalriViaManager,
    private val schedulerProvider: SchedulerProvider,
    private val startLessonController: LessonLauncher,
    private val errorMessageFactory: ErrorMapper,
    private val globalContainer: ScreenPropertyStore
) : MvpPresenter<DialogView>(), ComponentListener, NotificationObserver {

    /**
     * Supplies the component list, and its subtype (teacher, pupil or other) picks the branches
     * taken in start, dismiss and watcher logic.
     */
    lateinit var data: DefaultLoadingComponentsData
    private var settings: EvraLinModel? = null
    /**
     * Every subscription returned by the size and template requests is passed to this object, and
     * onDestroy calls clear on it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Keyed by baseId, so duplicate baseIds keep the last component. Progress callbacks for
     * components not in this map are only logged.
     */
    private val componentsById = mutableMapOf<Long, TextbookComponent>()
    /**
     * Combined size from the size request divided by 1024. It stays 0 until that request succeeds,
     * or when the size is negative, and while it is 0 the progress stays at 0.
     */
    private var totalSizeMb = 0.0
    /**
     * Sum of sizeKb of the components reported done. It is the base to which the current
     * component's downloaded count is added, and it is reset to 0 on a full reload.
     */
    private var loadedBytes = 0.0

    /**
     * Запускать ли урок после загрузки всех компонентов.
     */
    private var loadingEnabled: Boolean = false

    /** Подписка на [GalriVia] в роли ученика для авто-закрытия диалога. */
    private var conductionWatcher: ConductionWatcher? = null

    /** Признак того, что после подключения к сети нужно повторить загрузку */
    private var awaitingNetwork = false

    /**
     * Запрещает запуск урока после загрузки, когда урок запускается не учителем.
     */
    private var preloadBlocked: Boolean = false

    /**
     * Constructing an instance registers it on the conduction at once. Finishing and breaking down
     * both lead to the same teardown.
     */
    private inner class ConductionWatcher(
        private val conduction: GalriVia
    ) : EmptyMelsaNoListener() {

        init {
            conduction.registerConductionListener(this)
        }

        fun unregister() = conduction.unregisterConductionListener(this)

        override fun onLifecycleFinished(
            conduction: GalriVia,
            fromState: MelsaNo?,
            stateDetails: LifecycleFinishedState?
        ) = finishLesson()

        override fun onWrecklyBroken(
            conduction: GalriVia,
            fromState: MelsaNo?,
            stateDetails: WrecklyBrokenState?
        ) = finishLesson()

        /**
         * Restarts the component downloads, hides the dialog and closes the view. It
         * unregisters last, so later conduction callbacks no longer reach this watcher.
         */
        private fun finishLesson() {
            unlockComponents()
            viewState.hideDialog()
            viewState.close()
            unregister()
        }
    }
    /**
     * The role is read on first use and then cached for the presenter's lifetime, so a later
     * profile change is not seen.
     */
    private val previewLazy = lazy { profileManager.isTeacherOrContentDeveloper }
    private val isTeacherMode get() = previewLazy.value

    /**
     * Returns false only for a parent, pupil or guest with pupil data whose conduction, looked up
     * by calendar lesson id, is in progress and not a preview. A missing conduction or any other
     * role gives true.
     */
    fun canShowDialog(): Boolean {
        // Если пользователь ученик, и урок который он загружает уже идет - диалог показывать нельзя
        if ((profileManager.isParentOrPupil || profileManager.isGuest) && data is PupilLoadingComponentsData) {
            val data = data as PupilLoadingComponentsData
            val conduction = lcm.findByCalendarLessonId(data.calendarLessonId)
            if (conduction != null && !conduction.isPreview && conduction.isInLesson) return false
        }
        return true
    }

    /**
     * Возвращает `true` если после дозагрузки компонентов можно стартовать урок.
     */
    private fun shouldStartLesson(): Boolean {
        // Non-teachers, and teachers without teacher data, may start unless preloadBlocked.
        // Teacher data goes on to the preview check and the conduction update.
        if (!isTeacherMode || data !is TeacherLoadingComponentsData) return !preloadBlocked
        val teacherData = data as TeacherLoadingComponentsData

        // В режиме предпросмотра запуск разрешаем сразу
        if (teacherData.isPreview) return true

        // Without a calendar lesson there is no conduction to move on, so the start is allowed.
        return updateConductionState(teacherData.calendarLesson ?: return true)
    }

    /**
     * Переводит проведение урока в следующее состояние после загрузки компонентов.
     * @return true - урок можно запускать
     */
    private fun updateConductionState(lesson: CalendarLesson): Boolean {
        // With no conduction found, the lesson may start.
        val conduction: GalriVia = lcm.findByLesson(lesson, false) ?: return true

        // LoadingComponents moves to CheckingLessonInProgress (AFTER_DOWNLOADING_COMPONENTS) and
        // allows the start. CheckingLessonInProgress moves to CheckingLessonComponents and blocks
        // it. LifecycleFinished allows it. Any other state is logged and blocks it.
        when (conduction.state) {
            is LoadingComponentsState -> {
                conduction.setState(
                    CheckingLessonInProgressState(
                        CheckingLessonInProgressState.LessonCheckStage.AFTER_DOWNLOADING_COMPONENTS
                    ),
                    "Загрузили компоненты для урока, переводим урок в статус проверки, идет ли еще"
                )
                return true
            }
            is CheckingLessonInProgressState -> conduction.setState(
                CheckingLessonComponentsState(),
                "Загрузили компоненты для урока, перепроверяем"
            )
            is LifecycleFinishedState -> return true
            else -> AppLogger.warn(
                "Недопустимое состояние проведение урока: ${conduction.state}",
                TAG_LIFECYCLE
            )
        }
        return false
    }

    override fun onFirstViewAttach() {
        if (!::data.isInitialized) viewState.close()

        data.getComponentsList().forEach {
            componentsById[it.baseId] = it
        }

        // filterTo first copies the matching components into a new list, so statuses are changed
        // outside the iteration over the map values.
        componentsById.values.filterTo(ArrayList()) { it.status == LoadStatus.LOADING }
            .forEach { it.status = LoadStatus.NOT_LOADED }

        // Registered before the size request starts, so the network event is handled for the whole
        // life of the dialog.
        NotificationCenter.addObserver(this, NETWORK_CONNECTED)
        loadComponentSizes(componentsById)
        // Cleared again in onDestroy.
        globalContainer.setProperty(
            IS_SHOWING_DOWNLOAD_DIALOG,
            true
        )
    }

    override fun onNotification(event: NotificationEvent, vararg extra: Any) {
        when(event) {
            NETWORK_CONNECTED -> onNetworkRestored()
            else -> {

            }
        }
    }

    /**
     * Does nothing when canShowDialog is false. Otherwise it runs the dismiss handling, which may
     * finish a teacher's conduction, restarts all downloads and closes.
     */
    fun onLessonStartRequested() {
        if (!canShowDialog()) return
        onDialogDismissed()
        unlockComponents()
        viewState.close()
    }

    fun showRetryIfNeeded() {
        if (!canShowDialog()) return
        viewState.showConfirmDialog()
    }

    /**
     * Calls startDownload for every component in data, whatever its status. It is used after
     * non-network failures, on a lesson start request and when a watched conduction ends.
     */
    fun unlockComponents() = data.getComponentsList().forEach(downloaderFacade::startDownload)

    /**
     * percent = (loadedBytes + downloaded) / totalSizeMb * 100. For example, loadedBytes 1.0,
     * downloaded 1 and totalSizeMb 4.0 give 2/4*100 = 50.
     */
    override fun onComponentProgress(textbookComponent: TextbookComponent, downloaded: Int, status: DownloadStatus) {
        val localComponent = componentsById[textbookComponent.baseId]
        localComponent?.let {
            it.setDownloaded(downloaded.toLong())
            val totalBytesDownloaded = loadedBytes + downloaded
            val percent = if (totalSizeMb > 0) totalBytesDownloaded / totalSizeMb * 100 else 0.0
            viewState.updateProgress(percent.roundToInt())
        } ?: AppLogger.warn("Не найден компонент $textbookComponent", TAG_TEMPLATES)
    }

    override fun onComponentFocused(component: TextbookComponent?) = Unit
    override fun onComponentClosed(component: TextbookComponent?) = Unit
    override fun onComponentSelected(component: TextbookComponent?) = Unit
    /**
     * Each change attempts to attach the pupil conduction watcher, and attachConductionWatcher
     * ignores repeats.
     */
    override fun onComponentChanged(component: TextbookComponent?) = attachConductionWatcher()

    /**
     * On failure it returns before counting anything. NETWORK_UNAVAILABLE sets awaitingNetwork and
     * shows the retry dialog, which onNetworkRestored later resumes. Any other status, including
     * null, restarts every download and shows the load-error dialog, cancelable per canShowDialog.
     */
    override fun onComponentDownloaded(component: TextbookComponent?, done: Boolean, status: DownloadStatus?) {
        AppLogger.debug("updating loading components dialog after loading finished: $component", TAG_DOWNLOADING)
        if (!done) {
            when(status) {
                DownloadStatus.NETWORK_UNAVAILABLE -> {
                    awaitingNetwork = true
                    viewState.showRetryDialog()
                }
                else -> {
                    unlockComponents()
                    viewState.showLoadErrorDialog(canShowDialog())
                }
            }
            return
        }
        // done is always true here. A null component adds 0.
        if (done) loadedBytes += component?.sizeKb?.toDouble() ?: 0.0

        // Without loadingEnabled the dialog just closes. With it, loading is cancelled and
        // shouldStartLesson is called once, because it may change the conduction state as a side
        // effect.
        if (data.areAllComponentsLoaded()) {
            if (loadingEnabled) {
                downloaderFacade.cancelLoading(data)
                if (shouldStartLesson()) {
                    startLesson()
                } else {
                    viewState.close()
                }
            } else {
                viewState.close()
            }
        }
    }

    /**
     * Needs a current profile, otherwise it only logs. isPreview is true unless the presenter is
     * in teacher mode with non-preview teacher data.
     */
    private fun startLesson() {
        ProfileManager.currentProfile?.let { userProfile ->
            val isPreview = if (isTeacherMode) {
                val teacherData = this.data as? TeacherLoadingComponentsData
                teacherData?.isPreview ?: true
            }
            else true
            val lessonTemplateId: Int
            // Only teacher data carries a groupId, and pupil data uses 0. Any other data type
            // closes the view without a request.
            val groupId = when(data) {
                is TeacherLoadingComponentsData -> {
                    val tData = (data as TeacherLoadingComponentsData)
                    lessonTemplateId = tData.lessonTemplateId
                    tData.groupId
                }

                is PupilLoadingComponentsData -> {
                    lessonTemplateId = (data as PupilLoadingComponentsData).lessonTemplateId
                    0
                }
                else -> {
                    AppLogger.warn("Неизвестный тип data: ${data::class.java}")
                    viewState.close()
                    return
                }
            }
            // The template is fetched with results observed on the main thread scheduler, and the
            // lambda passed to doFinally closes the view. On success a preview launches with group 0,
            // otherwise with the teacher's groupId.
            val d = interactor.getLessonTemplate(lessonTemplateId.toLong()).observeOn(schedulerProvider.mainThreadScheduler).doFinally {
                viewState.close()
            }.subscribe({ template: LessonTemplate ->
                val groupIdNotNull = if (isPreview) 0
                else groupId
                startLessonController.launch(template, isPreview, groupIdNotNull, settings)
                }, {
                // An AccessErrorException shows the wrong role message. Every other error shows
                // that the lesson cannot start.
                when(it) {
                    is AccessErrorException -> {
                        AppLogger.error(
                            "Не смоги запустить урок",
                            it,
                            TAG_LIFECYCLE
                        )
                        viewState.showWrongRole()
                    }
                    else -> {
                        AppLogger.error(
                            "При попытке запустить урок, после загрузки его компонентов не смогли получитьэкземпляр LessonTemplate c id $lessonTemplateId",
                            it,
                            TAG_LIFECYCLE
                        )

                        viewState.showUnableToStartLesson()
                    }
                }
            })
            this.disposables.add(d)
        } ?: AppLogger.warn("User logged out", TAG_LOGIN)
    }

    private fun downloadComponents(componentData: DefaultLoadingComponentsData) {
        downloaderFacade.processPendingLoads(componentData)
    }

    /**
     * Both paths clear awaitingNetwork and mark error files for reloading. forceReload only
     * processes pending loads again. Otherwise it zeroes each component's downloaded count and
     * loadedBytes and requests the sizes again, which adds the listener and restarts the
     * downloads.
     */
    private fun reloadComponents(forceReload: Boolean) {
        awaitingNetwork = false
        data.setIsReloadingErrorFiles(true)

        if (forceReload) {
            downloaderFacade.processPendingLoads(data)
        }
        else {
            componentsById.values.forEach { it.setDownloaded(0); }
            loadedBytes = 0.0
            loadComponentSizes(componentsById)
        }
    }

    /**
     * An empty map shows the cancelable load-error dialog and starts no download. The listener is
     * added only once the size is known, so progress is computed against the real total. For
     * example, 3072 kB gives totalSizeMb 3.0. A failed request logs the mapped message and shows
     * the dialog without downloading.
     */
    private fun loadComponentSizes(componentsMap: MutableMap<Long, TextbookComponent>) {
        if (componentsMap.isEmpty()) {
            viewState.showLoadErrorDialog(true)
            return
        }
        val d = interactor
            .calculateComponentsSize(componentsMap.values.toList())
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                { sizeKb: Double ->
                    if (sizeKb <= 0) {
                        AppLogger.warn("Неверный размер компонента урока", TAG_TEMPLATES)
                    }
                    totalSizeMb = if(sizeKb < 0) 0.0 else sizeKb / 1024
                    downloaderFacade.addListener(this)
                    downloadComponents(data)
                }, {
                    AppLogger.warn(
                        errorMessageFactory.toMessage(it),
                        TAG_TEMPLATES
                    )
                    viewState.showLoadErrorDialog(true)
                }
            )
        addDisposable(d)
    }

    /**
     * Acts only in teacher mode with teacher data. It clears awaitingNetwork and posts the
     * dismissed notification. For a non-preview lesson whose conduction is still
     * LoadingComponents, it finishes the lifecycle with FAILED_TO_LOAD_COMPONENTS_AT_RECONNECT,
     * and conductions in other states are left as they are.
     */
    fun onDialogDismissed() {

        if (isTeacherMode && this.data is TeacherLoadingComponentsData) {
            awaitingNetwork = false
            NotificationCenter.postNotification(LESSON_LOADING_COMPONENTS_DIALOG_FRAGMENT_DISMISSED)
            val teacherData = this.data as TeacherLoadingComponentsData

            if (!teacherData.isPreview) {
                val galriVia = teacherData.calendarLesson?.let { lcm.findByLesson(it) }
                // Загрузку компонентов отменили - завершаем проведение урока
                val isLoadingComponents = galriVia?.state is LoadingComponentsState

                if (galriVia != null && isLoadingComponents) {
                    galriVia.setState(
                        LifecycleFinishedState(LifecycleFinishedState.FinishReason.FAILED_TO_LOAD_COMPONENTS_AT_RECONNECT),
                        "При заходе в урок обнаружили, что не было необходимых баз, начали их загружать, но отменили загрузку. Завершаем жизненный цикл ведения урока."
                    )
                }
            }
        }
    }

    /**
     * Acts only after a download failed with NETWORK_UNAVAILABLE. It then resumes the pending
     * loads without recomputing sizes.
     */
    private fun onNetworkRestored() {
        if (awaitingNetwork) {
            viewState.hideDialog()
            reloadComponents(forceReload = true)
        }
    }

    fun reloadAll() {
        reloadComponents(forceReload = false)
    }

    /**
     * Reverses what onFirstViewAttach, loadComponentSizes and attachConductionWatcher set up, and
     * resets the global dialog flag to false.
     */
    override fun onDestroy() {
        downloaderFacade.removeListener(this)
        disposables.clear()
        conductionWatcher?.unregister()
        NotificationCenter.removeObserver(this, NETWORK_CONNECTED)
        globalContainer.setProperty(
            IS_SHOWING_DOWNLOAD_DIALOG,
            false
        )
    }

    private fun addDisposable(disposable: Disposable) =
        disposables.add(disposable)

    fun setSettings(value: EvraLinModel?) { settings = value }

    fun setLoadingEnabled(value: Boolean) { this.loadingEnabled = value }

    /**
     * Привязывает ConductionWatcher к [GalriVia] урока в роли ученика.
     * Нужно, чтобы закрыть диалог, когда проведение урока завершается.
     * Вызывается из [onComponentChanged]. Метод идемпотентен.
     */
    private fun attachConductionWatcher() {
        // Nothing happens if a watcher already exists, the data is not pupil data, or no
        // conduction matches the calendar lesson id.
        if (conductionWatcher != null) return
        val pupilData = data as? PupilLoadingComponentsData ?: return
        val conduction = lcm.findByCalendarLessonId(
            calendarLessonId = pupilData.calendarLessonId
        ) ?: return
        conductionWatcher = ConductionWatcher(conduction)
    }

    fun setPreloadBlocked(value: Boolean) {
        this.preloadBlocked = value
    }

    /**
     * Log tags that group messages by template, lifecycle, login and downloading.
     */
    companion object {
        private const val TAG_TEMPLATES = "LESSON_TEMPLATES"
        private const val TAG_LIFECYCLE = "LESSON_LIFECYCLE"
        private const val TAG_LOGIN = "LOGIN"
        private const val TAG_DOWNLOADING = "BASES_DOWNLOADING"
    }
}
