/*
 * Lets a listener say which wreck reasons it can handle and be notified when a state for a reason
 * is entered or exited.
 */
package talrerio

import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState

interface StateChangeListener {
    fun onStateEntered(wreckReason: TryingToPreserveActivityState.WreckReason)
    fun onStateExited(wreckReason: TryingToPreserveActivityState.WreckReason)
    fun canHandleState(wreckReason: TryingToPreserveActivityState.WreckReason): Boolean
}
