/*
 * Lets callers obtain each kind of scheduler through one interface, so implementations can be
 * swapped.
 */
package schedulers;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
    Scheduler getComputationScheduler();

    Scheduler getNewThreadScheduler();

    Scheduler getMainThreadScheduler();

    Scheduler getTrampolineScheduler();

    Scheduler getIoScheduler();

    Scheduler getSingleScheduler();
}
