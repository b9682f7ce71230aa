/*
 * Holds one value of type T, starting at initial; writes go into subject, and asObservable hands
 * out that subject itself.
 */
package app.di3

import ja.p_2
import kb.a_2

/**
 * Value observable.
 */
open class BehaviorValue<T>(initial: T) {

    private val subject: a_2<T> = a_2.n0(initial)

    var value: T
        get() = subject.o0()!!
        set(value) {
            subject.e(value)
        }

    fun asObservable(): p_2<T> = subject

}
