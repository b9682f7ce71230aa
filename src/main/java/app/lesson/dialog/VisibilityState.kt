/*
 * Keeps the last visibility flag in a BehaviorSubject, so a new subscriber at once gets the latest
 * value, or nothing before the first setVisible.
 */
package app.lesson.dialog

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class VisibilityState {

    private val subject = BehaviorSubject.create<Boolean>()

    val visibleSubject: Observable<Boolean> get() = subject

    fun setVisible(visible: Boolean) {
        subject.onNext(visible)
    }
}
