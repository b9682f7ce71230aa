/*
 * Implements SchedulerProvider by returning a scheduler from jb.a_2 or ma.a_2 for each kind.
 */
package schedulers

import bb.o_2
import ja.u

class AppSchedulers : SchedulerProvider {
    override fun getComputationScheduler(): u {
        return jb.a_2.a()
    }

    override fun getNewThreadScheduler(): u {
        return jb.a_2.d()
    }

    override fun getMainThreadScheduler(): u {
        return ma.a_2.a()
    }

    override fun getIoScheduler(): u {
        return jb.a_2.c()
    }

    override fun getSingleScheduler(): u {
        return jb.a_2.e()
    }

    /**
     * Creates a new o_2 on every call, and the override narrows the return type to o_2.
     */
    override fun getTrampolineScheduler(): o_2 {
        return o_2()
    }
}
