/*
 * Collects runnables and runs them all in insertion order on the next onResume, then empties the
 * queue.
 */
package app.base

import androidx.viewbinding.ViewBinding
import java.util.ArrayList

abstract class DeferredActionActivity<VB : ViewBinding> : ToolbarEventActivity<VB>() {
    private val pendingActions = ArrayList<Runnable>()

    private fun runPendingActions() {
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        val iterator = actions.iterator()
        while (iterator.hasNext()) {
            iterator.next().run()
        }
    }

    override fun onResume() {
        super.onResume()
        runPendingActions()
    }

    /**
     * Actions queue even while the activity is already resumed and wait for the next onResume.
     */
    fun runWhenResumed(action: Runnable) {
        pendingActions.add(action)
    }
}
