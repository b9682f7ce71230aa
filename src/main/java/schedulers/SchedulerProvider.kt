/*
 * Lets callers obtain each kind of scheduler through one interface, so implementations can be
 * swapped.
 */
package schedulers

import ja.u

interface SchedulerProvider {
    fun getComputationScheduler(): u

    fun getNewThreadScheduler(): u

    fun getMainThreadScheduler(): u

    fun getTrampolineScheduler(): u

    fun getIoScheduler(): u

    fun getSingleScheduler(): u
}
