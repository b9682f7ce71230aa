/*
 * Runs every registered initializer with the application context, lowest priority value first.
 */
package app.filter

import android.content.Context
import app.logging.AppLogger

class AppInitializer(private val initializerList: Set<Initializer>) {

    interface Initializer {
        val priority: Int
        fun init(appContext: Context)
    }

    fun initialize(appContext: Context) {
        AppLogger.debug("INITIALIZE APP $initializerList", "APP_TAG")
        // sortedWith is stable, so equal priorities keep the set's iteration order.
        val sortedInitializers = initializerList.sortedWith(PriorityComparator())
        sortedInitializers.forEach {
            it.init(appContext)
        }
    }

    // Orders initializers by ascending priority
    class PriorityComparator : Comparator<Initializer> {
        /**
         * E.g. priorities 10, 0 and 5 run in the order 0, 5, 10.
         */
        override fun compare(a: Initializer, b: Initializer): Int {
            return compareValues(a.priority, b.priority)
        }
    }
}
