/*
 * Routes lesson-step events: each of four event kinds has its own stream made by
 * PublishProcessor.create, one method posts to it and a subscribe method attaches a listener,
 * returning a Disposable that the caller must dispose.
 */
package app.lesson.steps

import io.reactivex.processors.PublishProcessor
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object LessonEvents {
    private val notifyEventSubject = PublishProcessor.create<Any>()
    private val setPositionEventSubject = PublishProcessor.create<Int>()
    private val scrollEventSubject = PublishProcessor.create<Int>()
    private val stepClickEventSubject = PublishProcessor.create<Int>()

    fun notifyChanged() {
        // The fragment's listener ignores this value and only reacts to the event itself.
        notifyEventSubject.onNext(1)
    }

    fun scrollTo(position: Int) {
        scrollEventSubject.onNext(position)
    }

    fun setPosition(position: Int) {
        setPositionEventSubject.onNext(position)
    }

    fun stepClick(position: Int) {
        stepClickEventSubject.onNext(position)
    }

    fun subscribeNotify(notifyAction: (Any) -> Unit): Disposable =
        notifyEventSubject.subscribe { notifyAction(it) }

    fun subscribeScroll(scrollAction: (Int) -> Unit): Disposable =
        scrollEventSubject.subscribe { scrollAction(it) }

    fun subscribeSetPosition(setPositionAction: (Int) -> Unit): Disposable =
        setPositionEventSubject.subscribe { setPositionAction(it) }

    /**
     * Shares the step-click stream with subscribeStepClickIndex, but takes a Consumer instead of a
     * Kotlin function.
     */
    fun subscribeStepClick(stepClickAction: Consumer<Int>): Disposable =
        stepClickEventSubject.subscribe(stepClickAction)

    fun subscribeStepClickIndex(stepClickAction: (Int) -> Unit): Disposable =
        stepClickEventSubject.subscribe { stepClickAction(it) }
}
