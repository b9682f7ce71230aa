/*
 * Lets callers obtain each kind of scheduler through one interface, so implementations can be
 * swapped.
 */
package schedulers

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun getComputationScheduler(): Scheduler

    fun getNewThreadScheduler(): Scheduler

    fun getMainThreadScheduler(): Scheduler

    fun getTrampolineScheduler(): Scheduler

    fun getIoScheduler(): Scheduler

    fun getSingleScheduler(): Scheduler
}
