/*
 * Initializer reporting priority 1 that passes the injected set of Logs.SharingOption values, as a
 * list, to AppLogger.plantTrees.
 */
package di.set

import android.content.Context
import app.filter.AppInitializer
import app.logging.AppLogger
import logs.Logs

class TreePlantingInitializer(
    private val trees: Set<@JvmSuppressWildcards Logs.SharingOption>
) : AppInitializer.Initializer {

    override fun init(appContext: Context) {
        AppLogger.plantTrees(trees.toList())
    }

    override fun getPriority(): Int = 1
}
