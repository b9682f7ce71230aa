/*
 * Keeps a single Long in a BehaviorValue, starting at zero, with a getter and a setter.
 */
package app.provider

import app.di3.BehaviorValue

class LongStateHolder {

    private val state = BehaviorValue<Long>(0L)

    val value: Long
        get() = state.value

    fun setValue(value: Long) {
        state.value = value
    }
}
