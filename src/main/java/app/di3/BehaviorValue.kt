/*
 * Holds one value of type T, starting at initial; writes go into subject, and asObservable hands
 * out that subject itself; changes leaves out the value held when a subscriber joins.
 */
package app.di3

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Value observable.
 */
open class BehaviorValue<T : Any>(initial: T) {

    private val subject: BehaviorSubject<T> = BehaviorSubject.createDefault(initial)

    var value: T
        get() = subject.value!!
        set(value) {
            subject.onNext(value)
        }

    fun asObservable(): Observable<T> = subject

    /**
     * Only the values written after subscribing: the value held at that moment is skipped.
     */
    fun changes(): Observable<T> = subject.skip(1)

}
