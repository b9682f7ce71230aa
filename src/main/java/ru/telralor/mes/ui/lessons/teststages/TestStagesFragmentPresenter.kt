/*
 * Presenter for the test stages screen that loads test specifications, generated variants and the
 * lesson model, and sends distributions of children across variants. Each request calls
 * showLoading and moves its result onto the main-thread scheduler. It then calls hideLoading
 * through doFinally and reports failures as ErrorMapper messages. Every subscription is added to
 * disposables. loadLesson has to run before the view attaches, because attachView
 * calls isConductionActive, which reads lessonModel.
 */
package ru.telralor.mes.ui.lessons.teststages

import api.MesApiService
import app.error.ErrorMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import moxy.InjectViewState
import moxy.MvpPresenter
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.preview.LessonPreviewState
import ru.telralor.mes.api2.model.VariantGenBody
import ru.telralor.mes.model.TeacherLessonModel
import ru.telralor.mes.model.testing_system.Specification
import app.migration.mos.mes.mvp.models.DistributionDTO
import schedulers.SchedulerProvider
import lesson.teststages.TestStagesView

@InjectViewState
class TestStagesFragmentPresenter(
    private val api: MesApiService,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper
) : MvpPresenter<TestStagesView>() {
    private val disposables = CompositeDisposable()
    private var lessonModel: TeacherLessonModel? = null

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Chains two requests. The binding for id yields a specification whose id selects the player
     * specification, and that id is then set on the result. For example, a binding with id 42
     * fetches player spec 42 and shows it with id 42. The empty flag is passed through unchanged,
     * and TEST_SPEC_LOADED is posted only after a successful show.
     */
    fun loadTestSpec(id: Int, empty: Boolean = false) {
        viewState.showLoading()
        var pid: Int = 0
        api
            .getBindingSpecification(id)
            .flatMap<Specification> { v ->
                pid = v.id
                api.getPlayerSpecification(pid)
            }
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doFinally(viewState::hideLoading)
            .subscribe({ v -> viewState.showSpecification(v.apply{this.id = pid}, empty)
                NotificationCenter.postNotification(NotificationEvent.TEST_SPEC_LOADED)
            }, { e -> viewState.showError(errorMessageFactory.toMessage(e)) })
            .addTo(disposables)
    }

    /**
     * Variants with no child ids are removed before sending; for example, three variants where one
     * has none sends two.
     */
    fun saveDistribution(id: Int, distribution: DistributionDTO) {
        viewState.showLoading()
        api.postVariantDistribution(id, filterNonEmptyVariants(distribution))
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doFinally(viewState::hideLoading)
            .subscribe({ viewState.onDistributionSent() }) { e -> viewState.showError(errorMessageFactory.toMessage(e)) }
            .addTo(disposables)
    }

    /**
     * Child info is passed to showChildren, and each reload signal triggers startTestClick; errors
     * on either stream become messages.
     */
    override fun onFirstViewAttach() {
        LessonPreviewState.observeChildInfo()
            .subscribe(
                { viewState.showChildren(it) },
                { viewState.showError(errorMessageFactory.toMessage(it)) }
            )
            .addTo(disposables)

        LessonPreviewState.observeReload()
            .subscribe(
                { viewState.startTestClick() },
                { viewState.showError(errorMessageFactory.toMessage(it)) }
            )
            .addTo(disposables)
    }

    /**
     * True only when lessonModel exists, isPreview is false, and conduction exists with isMono
     * false. A null lessonModel makes the `!= false` check true, so the result is false.
     */
    fun isConductionActive() = !(lessonModel?.isPreview != false || lessonModel?.conduction?.isMono != false)

    override fun attachView(view: TestStagesView?) {
        super.attachView(view)
        // Without an active conduction, such as before loadLesson or in preview, the view is asked
        // to retry on every attach.
        if(!isConductionActive())
            viewState.onRetryRequested()
    }

    /**
     * Only the id of the generated group reaches the view, through onGeneratedVariantsIdReceived.
     */
    fun generateVariants(numTypes: Int, variantsPerType: Int) {
        viewState.showLoading()
        api.generateVariantGroup(VariantGenBody(numTypes, variantsPerType))
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doFinally(viewState::hideLoading)
            .subscribe({ viewState.onGeneratedVariantsIdReceived(it.id) }) { e -> viewState.showError(errorMessageFactory.toMessage(e)) }
            .addTo(disposables)
    }

    fun loadGeneratedVariants(groupId: Int) {
        viewState.showLoading()
        api.generateVariant(groupId)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doFinally(viewState::hideLoading)
            .subscribe({ viewState.showGeneratedVariants(it.variants) }) { e -> viewState.showError(errorMessageFactory.toMessage(e)) }
            .addTo(disposables)
    }

    fun loadLesson(selectedLessonId: Int?) {
        // A null id is passed on as -1.
        lessonModel = TeacherLessonModel.getInstanceForLessonId(selectedLessonId ?: -1)
    }

    private fun filterNonEmptyVariants(distributionDTO: DistributionDTO): DistributionDTO {
        // Builds a new DTO, so the caller's variants list is not modified; only variants are
        // carried over.
        return DistributionDTO(
            distributionDTO.variants
                .filter { it.childIds.isNotEmpty() }
        )
    }
}
