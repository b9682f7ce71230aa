/*
 * Presenter for a lesson-template detail screen: it loads the template, renders its stages,
 * decides which of the launch and preview buttons to show, and starts a lesson for a chosen group.
 * A successful load stores lessonTemplate, subscribes to conduction starts and network events,
 * then runs a button check on the main thread; later methods read that stored template. One shared
 * conductionListener shows a conduction's status text and is detached when the lifecycle finishes,
 * before a new start, or in onDestroy. Teacher subjects and groups are fetched once and cached.
 */
package ru.telralor.mes.library.detail.core.presenter

import app.actions.AppActions
import android.content.Context
import app.book.toLessonTemplate
import app.book.validateForHudlit
import app.error.ErrorMapper
import io.reactivex.Single
import lesson.launch.LessonLauncher
import lesson.conduction.GalriViaManager
import app.melsano.EmptyMelsaNoListener
import app.material.view.BrateRoView
import app.logging.AppLogger
import melsano.LrsStatisticsSender
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import navigation.AppRouter
import app.optional.of
import app.content3.ProfileManager
import app.material.MaterialRatingSource
import user.roles.UserTypeChecks
import ru.telralor.mes.R
import ru.telralor.mes.common.access.AccessErrorException
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.MelsaNo
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.utils.LessonStartStatus
import schedulers.SchedulerProvider
import app.analytics.screen.AnalyticsTracker
import app.di3.UserSessionData
import app.di.factory.NetworkEventListener
import app.di.factory.TextBookInteractor
import app.viewmodel.detail.DetailedMaterialViewModel
import app.viewmodel.detail.toDorreTroModel

/**
 * Most dependencies only go to MaterialDetailedPresenter; schedulerProvider is also used directly
 * by conductionListener's initializer.
 */
@InjectViewState
class LessonDetailedPresenter(
    context: Context,
    private val interactor: TextBookInteractor,
    schedulerProvider: SchedulerProvider,
    private val profileManager: ProfileManager,
    private val lcm: GalriViaManager,
    private val userSessionData: UserSessionData,
    private val startLessonController: LessonLauncher,
    router: AppRouter,
    private val errorMessageFactory: ErrorMapper,
    menuController: NavigationMenuStore,
    ratingRead: MaterialRatingSource,
    analytics: AppActions,
    private val evaluator: LessonStartStatus.LessonStartResolver,
    private val melsaNoIndicationInteractor: NetworkEventListener,
    lrsStatisticsProvider: LrsStatisticsSender,
    screenViewReporter: AnalyticsTracker,
) : MaterialDetailedPresenter<BrateRoView>(
    context,
    interactor,
    ratingRead,
    schedulerProvider,
    router,
    profileManager,
    errorMessageFactory,
    menuController,
    userSessionData,
    lrsStatisticsProvider,
    screenViewReporter,
    analytics
) {
    /**
     * Cached result of getGroupsOrEmpty; once set, onPlayClicked reuses it instead of
     * fetching again.
     */
    private var subjectGroups: SubjectGroupViewModel? = null
    /**
     * Filters which started conductions get the listener in observeConductionStart and is passed
     * to the launch-parameters screen; the fragment sets it to the group that screen returns. While
     * it is null, conduction starts never register the listener.
     */
    var groupModel: GroupViewModel? = null
    /**
     * The conduction restoreConduction last attached the listener to; releaseConduction checks it
     * before another start.
     */
    private var currentConduction: GalriVia? = null
    /**
     * Set in loadMaterial's doOnSuccess; while null, renderLessonSteps and onDestroy do nothing
     * and startLesson shows an error toast.
     */
    private var lessonTemplate: LessonTemplate? = null

    /**
     * A single instance, so every unregister call removes exactly the object that was registered.
     */
    private val conductionListener = object : EmptyMelsaNoListener() {
        override fun onStatusChanged(
            conduction: GalriVia,
            oldState: MelsaNo,
            newState: MelsaNo
        ) {
            super.onStatusChanged(conduction, oldState, newState)

            // The text is built on the callback's thread; the view is only touched on the main
            // scheduler, whatever thread the state change arrives on.
            addDisposable(
                Single.just(userFriendlyText(newState))
                    .observeOn(schedulerProvider.getMainThreadScheduler())
                    .subscribe({ message ->
                        showStatusText(message)
                    }, { error ->
                        // ignore
                    })
            )
        }

        override fun onLifecycleFinished(
            conduction: GalriVia,
            newState: MelsaNo?,
            lifecycleFinishedState: LifecycleFinishedState?
        ) {
            // The listener removes itself once the lifecycle ends, so a finished conduction keeps
            // no reference to this presenter.
            conduction.unregisterConductionListener(this)
            super.onLifecycleFinished(conduction, newState, lifecycleFinishedState)
        }
    }

    /**
     * A finished lifecycle gives an empty string, which showStatusText turns into hiding the
     * status; otherwise one trailing period is cut, so "Lesson started." becomes "Lesson started"
     * and "Done" stays as is.
     */
    private fun userFriendlyText(state: MelsaNo): String {
        return if (state.state == MelsaNoType.LIFECYCLE_FINISHED) {
            ""
        } else {
            val message = state.text
            if (message.endsWith(".") && message.isNotEmpty()) {
                message.substring(0, message.length - 1)
            } else {
                message
            }
        }
    }

    /**
     * Only teachers get real data: subjects come from the groups' subjects, deduplicated by id,
     * with a null id becoming -1 and a null name an empty string. If no group has a subject, one
     * default subject is used, so the list is never empty. Every group is mapped, a missing
     * subjectId becoming -1. Other users get two empty lists without any request.
     */
    private fun getGroupsOrEmpty(): Single<SubjectGroupViewModel> {
        return if (UserTypeChecks.isTeacher(userSessionData)) {
            interactor.getGroupsByTeacherId(userSessionData.profileId)
                .map { groups ->
                    SubjectGroupViewModel(
                        groups
                            .mapNotNull { dto -> dto.subject }
                            .distinctBy { subject -> subject.id }
                            .map { dto ->
                                SubjectViewModel(
                                    (dto.id ?: -1).toInt(),
                                    dto.name.orEmpty(),
                                    false
                                )
                            }
                            .takeIf(List<SubjectViewModel>::isNotEmpty)
                            ?: listOf(SubjectViewModel.createDefault()),
                        groups.map { group ->
                            GroupViewModel(
                                group.id,
                                group.name.orEmpty(),
                                group.subjectId?.toInt() ?: -1,
                            )
                        }
                    )
                }
        } else {
            Single.fromCallable { SubjectGroupViewModel(emptyList(), emptyList()) }
        }
    }

    /**
     * Returns at once when no template or no stages object is loaded; otherwise the stages are
     * mapped off the main thread and the view is called only when at least one stage results.
     */
    private fun renderLessonSteps(showSteps: Boolean) {
        val brateRo = lessonTemplate?.brateRo ?: return
        addDisposable(
            Single.fromCallable {
                brateRo.stages
                    .map {
                        it.toDorreTroModel()
                    }
            }
                .subscribeOn(schedulers().getIoScheduler())
                .observeOn(schedulers().getMainThreadScheduler())
                .subscribe({ stages ->
                    if (!stages.isNullOrEmpty()) {
                        viewState.renderBrateRo(showSteps, stages)
                    }
                }, {
                    // A mapping failure is only logged and the view gets no stages.
                    AppLogger.error("renderStages error", it, "MATERIAL_LIBRARY")
                })
        )
    }

    override fun onMaterialLoaded(it: DetailedMaterialViewModel) {
        super.onMaterialLoaded(it)
        // Stages are rendered in every case; the flag only controls showing steps, which requires
        // a non-guest viewing their own material.
        val hasLessonSteps = !UserTypeChecks.isGuest(userSessionData) && it.ownMaterial
        renderLessonSteps(hasLessonSteps)
    }

    /**
     * Each successful load maps the DTO with the current user type and adds new subscriptions, so
     * reloading the same presenter adds observers again.
     */
    override fun loadMaterial(id: Long): Single<out DetailedMaterial> {
        return interactor.getLessonTemplate(id)
            .flatMap { loadBookVersionOrJust(it) }
            .doOnSuccess { lessonTemplateDto ->
                val lessonTemplate: LessonTemplate = lessonTemplateDto.toLessonTemplate(
                    userSessionData.type,
                )

                // Must come before the calls below, because the main-thread task in
                // observeConductionStart reads this field.
                this.lessonTemplate = lessonTemplate

                observeConductionStart(id)
                observeMelsaNo(lessonTemplate)

                // Posted to the main scheduler because doOnSuccess runs on whatever thread the
                // load completes on, and the check updates the view.
                schedulers().getMainThreadScheduler().scheduleDirect {
                    checkLaunchAvailability(lessonTemplate)
                }
            }
    }

    override fun typeName() = "LessonTemplate"

    /**
     * The share button of the lesson screen shares the lesson with its cover image.
     */
    fun onShareClicked() = share(withImage = true)

    /**
     * Content developers skip the parameters screen and launch with group 0 and default settings.
     * Others see loading while the cached or freshly fetched subject and group data is obtained,
     * then the launch-parameters screen opens; loading is hidden on both success and failure.
     */
    fun onPlayClicked() {
        if (UserTypeChecks.isContentDeveloper(userSessionData)) {
            launchLesson(groupIdToLaunchWith = 0, lessonParam = EvraLinModel())
        } else {
            viewState.showLoading()

            addDisposable(
                Single.just(of(subjectGroups))
                    .flatMap {
                        if (it.value != null) {
                            Single.just(it.value)
                        } else getGroupsOrEmpty()
                    }
                    .doOnSuccess { subjectGroups = it }
                    .subscribeOn(schedulers().getIoScheduler())
                    .observeOn(schedulers().getMainThreadScheduler())
                    .subscribe({ subjectGroupViewModel ->
                        viewState.hideLoading()

                        viewState.openLaunchLessonParam(
                            subjectGroupViewModel,
                            groupModel,
                        )
                    }, { throwable ->
                        viewState.hideLoading()
                        val errorMessage = errorMessageFactory.toMessage(throwable)
                        viewState.showError(errorMessage)
                    })
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The listener may sit on the conduction of any calendar lesson built from this template,
        // so each one is looked up and the listener removed; nothing happens when no template was
        // loaded or there is no profile.
        lessonTemplate?.let { template ->
            ProfileManager.currentProfile
                ?.getCalendarLessonsByLessonTemplateId(template.id)
                ?.forEach { calendarLesson ->
                    lcm.findByCalendarLessonId(calendarLesson.id, false)
                        ?.unregisterConductionListener(conductionListener)
                }
        }
    }

    /**
     * Guests and content developers get the DTO checked by validateForHudlit, with getBookVersion
     * as the loader; everyone else gets it unchanged.
     */
    private fun loadBookVersionOrJust(it: LessonTemplateDTO): Single<LessonTemplateDTO> {
        return if (UserTypeChecks.isGuestOrContentDeveloper(userSessionData)) {
            it.validateForHudlit(interactor::getBookVersion)
        } else {
            Single.just(it)
        }
    }

    private fun startLesson(groupId: Int, settings: EvraLinModel? = null, autoEnd: Boolean) {
        // Both buttons are shown first, before any early return, so the screen stays usable
        // whatever follows.
        viewState.showLaunchButton()
        viewState.showPreviewButton()
        val lessonTemplate = lessonTemplate
        if (lessonTemplate == null) {
            viewState.showToast(R.string.app_logic_error_unable_to_start_lesson)
            return
        }
        // The listener moves from the previous conduction to any existing one for this material
        // and group, so its status is shown before deciding whether to launch.
        releaseConduction()
        restoreConduction(templateId = materialId().toInt(), groupId = groupId)

        // A new launch happens only when no conduction exists for this template and group;
        // otherwise a warning is logged and nothing starts.
        if (lcm.findByIds(
                lessonTemplateId = lessonTemplate.id,
                groupId = groupId
            ) == null
        ) {
            try {
                startLessonController.launch(lessonTemplate, autoEnd, groupId, settings)
            } catch (e: AccessErrorException) {
                AppLogger.error("Can't start lesson", e, "LESSON_LIFECYCLE")
                viewState.showToast(R.string.only_teacher_role_can_start_lesson)
            }
        } else {
            AppLogger.warn(
                "\u041d\u0435 \u043d\u0430\u0447\u0438\u043d\u0430\u0435\u043c \u043f\u0440\u0435\u0434\u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440 \u0443\u0440\u043e\u043a\u0430, \u0442.\u043a. \u043e\u043d \u0443\u0436\u0435 \u0437\u0430\u043f\u0443\u0449\u0435\u043d",
                Throwable(),
                "LESSON_LIFECYCLE"
            )
        }
    }

    /**
     * No-op when nothing runs for the template and group. Otherwise the listener is attached, the
     * current status is shown at once rather than at the next change, and the conduction is kept
     * for releaseConduction.
     */
    private fun restoreConduction(templateId: Int, groupId: Int) {
        val conduction = lcm.findByTemplateAndGroup(
            lessonTemplateId = templateId,
            groupId = groupId,
        )
        if (conduction == null) {
            return
        }

        conduction.registerConductionListener(conductionListener)
        showStatusText(userFriendlyText(conduction.state))
        currentConduction = conduction
    }

    fun startLessonFromLaunch() {
        // Uses group 0, no settings and autoEnd true, and skips the status check that launchLesson
        // performs.
        startLesson(groupId = 0, autoEnd = true)
    }

    /**
     * Every started conduction updates the status text, but the listener is attached only when the
     * template id matches, groupModel is set, and the conduction's group is 0 or the selected one.
     * For example, with groupModel id 12, a conduction with groupId 0 or 12 registers, but groupId
     * 7 does not.
     */
    private fun observeConductionStart(lessonId: Long) {
        addDisposable(lcm.isConductionStarted
            .observeOn(schedulers().getMainThreadScheduler())
            .subscribe({
                if (it.lessonTemplateId.toLong() == lessonId) {
                    groupModel?.let { group ->
                        if (it.getGroupId() == 0 || group.id == it.getGroupId()) {
                            it.registerConductionListener(conductionListener)
                        }
                    }
                }
                showStatusText(userFriendlyText(it.state))
            }, { throwable ->
                val errorMessage = errorMessageFactory.toMessage(throwable)
                viewState.showError(errorMessage)
            })
        )

        // Initial state: with a current conduction, its status is shown and the buttons rechecked;
        // with none, the launch button is hidden.
        schedulers().getMainThreadScheduler().scheduleDirect {
            val conduction: GalriVia? =
                lcm.currentConduction
            if (conduction != null) {
                showStatusText(userFriendlyText(conduction.state))
                checkLaunchAvailability(lessonTemplate)
            } else {
                viewState.hideLaunchButton()
            }
        }
    }

    @Suppress("EmptyFunctionBlock")
    private fun observeMelsaNo(lessonTemplate: LessonTemplate) {
        addDisposable(
            melsaNoIndicationInteractor.events
                .observeOn(schedulers().getMainThreadScheduler())
                .subscribe({
                    checkLaunchAvailability(lessonTemplate = lessonTemplate)
                }, {
                    // ignore
                })
        )
    }

    /**
     * Launchable shows both buttons. Preview-only shows both when the manager holds a collapsed
     * conduction, otherwise only launch. Any other status shows both. launchLesson resolves with
     * the same arguments, so its decision matches the buttons.
     */
    private fun checkLaunchAvailability(lessonTemplate: LessonTemplate?) {
        val status = evaluator.resolveStatus(lessonTemplate, false)
        when {
            LessonStartStatus.isLessonCanBeLaunched(status) -> showLaunchAndPreviewButtons()

            LessonStartStatus.onlyPreviewAvailable(status) -> {
                if (lcm.hasCollapsedConduction()) {
                    showLaunchAndPreviewButtons()
                } else {
                    viewState.hidePreviewButton()
                    viewState.showLaunchButton()
                }
            }

            else -> showLaunchAndPreviewButtons()
        }
    }

    private fun showLaunchAndPreviewButtons() {
        viewState.showLaunchButton()
        viewState.showPreviewButton()
    }

    fun launchLesson(groupIdToLaunchWith: Int?, lessonParam: EvraLinModel) {
        // Content developers always use 0 and teachers the given id, which may itself be null; any
        // other role gets null, which is logged and aborts the launch.
        val groupId = when {
            UserTypeChecks.isContentDeveloper(userSessionData) -> {
                0
            }
            UserTypeChecks.isTeacher(userSessionData) -> {
                groupIdToLaunchWith
            }
            else -> null
        }
        if (groupId == null) {
            AppLogger.error("GroupIdToLaunchWith id is null", "MATERIAL_LIBRARY")
            return
        }

        // Without a launchable status, the resolver's description of that status is shown instead
        // of starting.
        val status = evaluator.resolveStatus(lessonTemplate, false)
        when {
            LessonStartStatus.isLessonCanBeLaunched(status) -> startLesson(groupId, lessonParam, false)
            else -> {
                viewState.showMessage(evaluator.describe(status))
            }
        }
    }

    private fun showStatusText(message: String?) {
        // Null, empty or whitespace-only text hides the status area.
        if (message == null || message.isBlank()
        ) {
            viewState.hideLessonStatus()
        } else {
            viewState.showLessonStatus(message)
        }
    }

    // A finished conduction has already dropped the listener, so only the reference is cleared.
    private fun releaseConduction() {
        val conductionToRelease = currentConduction
        if (conductionToRelease != null) {
            if (conductionToRelease.status != MelsaNoType.LIFECYCLE_FINISHED) {
                conductionToRelease.unregisterConductionListener(conductionListener)
            } else {
                currentConduction = null
            }
        }
    }
}
