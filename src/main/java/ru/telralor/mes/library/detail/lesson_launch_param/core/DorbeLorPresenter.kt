/*
 * Runs the screen where a subject, a group and time-control settings are chosen before a lesson is
 * launched. init stores the subject and group data, picks the first subject, and starts loading
 * the lesson template. The launch button is shown or hidden from the template's start status,
 * which is checked again at first view attach, after loading and after a group change. Settings
 * changed on another screen come back through setSettings and are passed on by launchLesson.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.core

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.book.toLessonTemplate
import app.di.factory.TextBookInteractor
import app.di3.UserSessionData
import app.error.ErrorMapper
import app.filters.view2.SubjectGroupView
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.utils.LessonStartStatus
import schedulers.SchedulerProvider

@InjectViewState
class DorbeLorPresenter(
    private val evaluator: LessonStartStatus.LessonStartResolver,
    private val interactor: TextBookInteractor,
    private val router: AppRouter,
    private val userSessionData: UserSessionData,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper
) : MvpPresenter<SubjectGroupView>() {

    private val disposables = CompositeDisposable()

    /**
     * Set only in init, so filterGroups and showSubjects need init to have run first.
     */
    private lateinit var subjectGroups: SubjectGroupViewModel
    // Stays null until the lesson template is loaded
    private var lessonTemplate: LessonTemplate? = null
    private var selectedSubject: SubjectViewModel? = null
    private var selectedGroup: GroupViewModel? = null
    /**
     * By default, both the lesson and stage settings show the timer and the notification.
     */
    private var settings = createDefaultSettings()
    /**
     * Stays -1 until init stores the real lesson id.
     */
    private var lessonId = -1

    private fun createDefaultSettings(): EvraLinModel {
        val lessonDisplaySettings = EvraLinModel.TimeControlSetting(allowTeacher = true, allowPupil = true)
        val stageDisplaySettings = EvraLinModel.TimeControlSetting(allowTeacher = true, allowPupil = true)
        return EvraLinModel(
            stageDisplaySettings = lessonDisplaySettings, lessonDisplaySettings = stageDisplaySettings)
    }

    private fun updateLaunchState(template: LessonTemplate?) {
        // The resolver is always asked with false as its second argument. Before loading it
        // receives a null template.
        if (LessonStartStatus.isLessonCanBeLaunched(evaluator.resolveStatus(template, false))) {
            viewState.enableLaunchButton()
        } else {
            viewState.disableLaunchButton()
        }
    }

    fun init(subjectGroups: SubjectGroupViewModel, lessonId: Int) {
        this.lessonId = lessonId
        this.subjectGroups = subjectGroups

        // With an empty subject list nothing is selected, so the default group is not set either.
        subjectGroups.subjects.firstOrNull()
            ?.let { selectSubject(it) }

        val disposable = interactor.getLessonTemplate(lessonId.toLong())
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                {
                    // Mapped with the current user type and kept so later group changes can check
                    // the launch status again.
                    this@DorbeLorPresenter.lessonTemplate =
                        it.toLessonTemplate(userSessionData.type)
                    updateLaunchState(lessonTemplate)
                },
                {
                    viewState.showError(errorMessageFactory.toMessage(it))
                    // A failed load shows the error and leaves the screen.
                    router.exit()
                })

        disposable.addTo(disposables)
    }

    fun filterGroups() {
        // With no subject selected the id is -1, so no group with a non-negative count is listed.
        val subjectId = selectedSubject?.id ?: -1
        // The "no group" entry comes first, then the groups of the selected subject
        val groups = (createNoGroupList() + subjectGroups.groups.filter { it.count == subjectId })
        // A selected id of 0 matches the "no group" entry.
        viewState.showGroupDialog(groups, selectedGroup?.id ?: 0)
    }

    fun showSubjects() {
        viewState.showSubjectDialog(subjectGroups.subjects, selectedSubject?.id ?: -1)
    }

    fun selectGroup(group: GroupViewModel) {
        // Data-class equality is used, so an equal group with the same id, name and count causes
        // no redraw and no status check.
        if (group == selectedGroup) return

        this.selectedGroup = group
        viewState.showGroup(group)
        updateLaunchState(lessonTemplate)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        updateLaunchState(lessonTemplate)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    fun selectSubject(subject: SubjectViewModel) {
        // Picking a new subject resets the group to "no group". If that entry is already selected,
        // the group and launch state are not refreshed.
        if (subject == selectedSubject) return

        this.selectedSubject = subject
        viewState.showSubject(subject)
        selectDefaultGroup()
    }

    private fun selectDefaultGroup() {
        selectGroup(createNoGroupList().first())
    }

    private fun createNoGroupList(): List<GroupViewModel> {
        // Id 0 and count 0 make this entry equal to any other instance built here.
        return listOf(GroupViewModel(0, "Без группы", 0))
    }

    fun showSettings() {
        viewState.closeWithResult(selectedGroup, settings)
    }

    fun goBack() {
        router.exit()
    }

    fun setSettings(settings: EvraLinModel) {
        // This only stores the settings, which launchLesson and showSettings use later.
        this.settings = settings
    }

    fun launchLesson() {
        router.openEvraLin(settings)
    }
}
