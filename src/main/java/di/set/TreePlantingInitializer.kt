/*
 * Initializer reporting priority 1 that passes the injected set of Timber.Tree values, as a
 * list, to AppLogger.plantTrees.
 */
package di.set

import android.content.Context
import app.filter.AppInitializer
import app.logging.AppLogger
import timber.log.Timber

class TreePlantingInitializer(
    private val trees: Set<@JvmSuppressWildcards Timber.Tree>
) : AppInitializer.Initializer {

    override fun init(appContext: Context) {
        AppLogger.plantTrees(trees.toList())
    }

    override val priority: Int = 1
}
