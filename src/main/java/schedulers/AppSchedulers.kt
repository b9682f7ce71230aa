/*
 * Implements SchedulerProvider by returning a scheduler from Schedulers or AndroidSchedulers for each kind.
 */
package schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.schedulers.TrampolineScheduler
import io.reactivex.schedulers.Schedulers

class AppSchedulers : SchedulerProvider {
    override fun getComputationScheduler(): Scheduler {
        return Schedulers.computation()
    }

    override fun getNewThreadScheduler(): Scheduler {
        return Schedulers.newThread()
    }

    override fun getMainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    override fun getIoScheduler(): Scheduler {
        return Schedulers.io()
    }

    override fun getSingleScheduler(): Scheduler {
        return Schedulers.single()
    }

    /**
     * Returns the shared TrampolineScheduler, and the override narrows the return type to it.
     */
    override fun getTrampolineScheduler(): TrampolineScheduler {
        return TrampolineScheduler.instance()
    }
}
