/*
 * Holds process-wide preview state for a lesson as a set of subjects, each paired with a setter or
 * trigger and an observe method. Components exchange data through this single object instead of
 * referencing each other: one pushes, and every current subscriber receives. Clear and reset
 * methods push a sentinel that the matching observe method filters out. That replaces the replayed
 * latest value, so later subscribers get no stale data, and no fake item ever reaches subscribers.
 */
package app.preview

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.model.ChildInfo

// Общие потоки данных и событий превью урока

object LessonPreviewState {
    /**
     * No initial value, so observeChildInfo stays silent until setChildInfo is first called.
     */
    private val childInfoSubject: BehaviorSubject<List<ChildInfo>> = BehaviorSubject.create()
    /**
     * Reload, page index and click go through PublishSubject, so they are not replayed to later
     * subscribers.
     */
    private val reloadSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Starts at 0, so a new observeStageIndex subscriber gets an index immediately.
     */
    private val stageIndexSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val isLoadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val pageIndexSubject: PublishSubject<Int> = PublishSubject.create()
    private val clickSubject: PublishSubject<Unit> = PublishSubject.create()
    private val variantPreviewSubject: BehaviorSubject<VariantPreviewData> = BehaviorSubject.create()
    /**
     * No default, so observeVisible emits nothing until the first setVisible.
     */
    private val isVisibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val questionStatSubject: BehaviorSubject<QuestionStatPreviewData> = BehaviorSubject.create()
    private val pupilStatSubject: BehaviorSubject<PupilStatPreviewData> = BehaviorSubject.create()

    private val EMPTY_VARIANT_PREVIEW = VariantPreviewData(
        0,
        DorreTroBookItem()
    )
    /**
     * The question and pupil sentinels are filtered by identity (!==), so a caller-built
     * QuestionStatPreviewData(-1, -1) still passes through. Child info and variant are filtered by
     * equality instead.
     */
    private val EMPTY_QUESTION_PREVIEW = QuestionStatPreviewData(
        -1,
        -1
    )
    private val EMPTY_PUPIL_PREVIEW = PupilStatPreviewData(
        "",
        -1,
        -1
    )
    private val EMPTY_CHILD_INFO_LIST = listOf<ChildInfo>()

    fun observeStageIndex(): Observable<Int> {
        // Returns the subject typed as Observable, as every observe method here does, so callers
        // subscribe but cannot push through the result.
        return stageIndexSubject
    }

    fun observeChildInfo(): Observable<List<ChildInfo>> {
        // Equality check: any empty list is dropped, including one given to setChildInfo, so
        // subscribers never see an empty child list.
        return childInfoSubject.filter { it != EMPTY_CHILD_INFO_LIST }
    }

    fun setChildInfo(childInfo: List<ChildInfo>) {
        childInfoSubject.onNext(childInfo)
    }

    fun clearChildInfo() {
        // Afterwards a new subscriber receives nothing until setChildInfo is called again, instead
        // of getting the previous children replayed.
        childInfoSubject.onNext(EMPTY_CHILD_INFO_LIST)
    }

    fun reload() {
        reloadSubject.onNext(Unit)
    }

    fun observeReload(): Observable<Unit> {
        return reloadSubject
    }

    fun setStageIndex(index: Int) {
        stageIndexSubject.onNext(index)
    }

    fun setLoading(isLoading: Boolean) {
        isLoadingSubject.onNext(isLoading)
    }

    fun setVisible(isVisible: Boolean) {
        isVisibleSubject.onNext(isVisible)
    }

    fun observeVisible(): Observable<Boolean> {
        return isVisibleSubject
    }

    fun setPageIndex(index: Int) {
        pageIndexSubject.onNext(index)
    }

    fun observePageIndex(): Observable<Int> {
        return pageIndexSubject
    }

    fun setPupilStatPreview(data: PupilStatPreviewData) {
        pupilStatSubject.onNext(data)
    }

    fun clearPupilStatPreview() {
        pupilStatSubject.onNext(EMPTY_PUPIL_PREVIEW)
    }

    fun observePupilStatPreview(): Observable<PupilStatPreviewData> {
        return pupilStatSubject.filter { it !== EMPTY_PUPIL_PREVIEW }
    }

    fun setQuestionStatPreview(data: QuestionStatPreviewData) {
        questionStatSubject.onNext(data)
    }

    fun resetQuestionStat() {
        questionStatSubject.onNext(EMPTY_QUESTION_PREVIEW)
    }

    fun observeQuestionStatPreview(): Observable<QuestionStatPreviewData> {
        return questionStatSubject.filter { it !== EMPTY_QUESTION_PREVIEW }
    }

    fun click() {
        clickSubject.onNext(Unit)
    }

    fun observeClick(): Observable<Unit> {
        return clickSubject
    }

    fun setVariantPreview(data: VariantPreviewData) {
        variantPreviewSubject.onNext(data)
    }

    fun resetVariantPreview() {
        variantPreviewSubject.onNext(EMPTY_VARIANT_PREVIEW)
    }

    fun observeVariantPreview(): Observable<VariantPreviewData> {
        // Any VariantPreviewData with variant 0 and a stageItem equal to a fresh
        // DorreTroBookItem() counts as empty and is dropped.
        return variantPreviewSubject.filter { it != EMPTY_VARIANT_PREVIEW }
    }

    /**
     * Data classes, so == compares fields; the != filters depend on that, while the !== filters
     * ignore it.
     */
    data class PupilStatPreviewData(val name: String, val variant: Int, val childPosition: Int)
    data class QuestionStatPreviewData(val variant: Int, val questionIndex: Int)
    data class VariantPreviewData(val variant: Int, val stageItem: DorreTroBookItem)
}
